package gr.brarofen.lodge.custom_views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

/**
 * An EditText that keeps the TextWatchers added to it, so a recycled row can drop them all at once
 * with clearTextChangedListeners.
 */
public class EditTextWithTextWatchers extends AppCompatEditText {

    private ArrayList<TextWatcher> watchers = new ArrayList<>();

    public EditTextWithTextWatchers(Context context) {
        super(context);
    }

    public EditTextWithTextWatchers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // watchers is still null while the superclass constructor runs; watchers added by the
        // framework then are not ours to clear.
        if (watchers != null) watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) watchers.remove(watcher);
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        for (TextWatcher watcher : watchers) {
            super.removeTextChangedListener(watcher);
        }
        watchers.clear();
    }
}
