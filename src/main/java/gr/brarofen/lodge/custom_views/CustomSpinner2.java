package gr.brarofen.lodge.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;

/**
 * A CustomSpinner whose listener gets positions in the values list: the placeholder entry is
 * reported as position -1.
 */
public class CustomSpinner2 extends CustomSpinner {

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean from_arrows);
        void onNothingSelected(AdapterView<?> parent);
    }

    public CustomSpinner2(Context context) {
        super(context);
    }

    public CustomSpinner2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initializeStringValues(ArrayList<String> values, String placeholder, @LayoutRes int itemLayout, int textColor, int textColor2) {
        initializeStringValues(values.toArray(new String[values.size()]), placeholder, itemLayout, textColor, textColor2);
    }

    public void setCustomItemSelectListener(final OnItemSelectedListener listener) {
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A choice in the popup; only arrows would set from_arrows, and this spinner has none.
                listener.onItemSelected(parent, view, has_placeholder ? position - 1 : position, id, false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}
