package gr.brarofen.lodge.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A spinner of plain strings in the app's text colours. An optional placeholder is shown as the
 * first entry, in the second text colour.
 */
public class CustomSpinner extends AppCompatSpinner {

    protected boolean has_placeholder = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the spinner. itemLayout is a layout whose root is a TextView, used for the shown entry
     * and for the popup rows. A null placeholder adds no entry, so positions match values.
     */
    public void initializeStringValues(String[] values, String placeholder, @LayoutRes int itemLayout, final int textColor, final int textColor2) {
        ArrayList<String> entries = new ArrayList<>();
        has_placeholder = placeholder != null;
        if (has_placeholder) entries.add(placeholder);
        entries.addAll(Arrays.asList(values));

        setAdapter(new ArrayAdapter<String>(getContext(), itemLayout, entries) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return colored(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                return colored(super.getDropDownView(position, convertView, parent), position);
            }

            private View colored(View view, int position) {
                ((TextView) view).setTextColor(has_placeholder && position == 0 ? textColor2 : textColor);
                return view;
            }
        });
    }
}
