package gr.brarofen.lodge.custom_views;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText for amounts: decimal number input, and one watcher at a time set by the screen,
 * which replaces the one set before.
 */
public class CurrencyEditText extends AppCompatEditText {

    private TextWatcher addedWatcher;

    public CurrencyEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setAddedWatcher(TextWatcher watcher) {
        if (addedWatcher != null) removeTextChangedListener(addedWatcher);
        addedWatcher = watcher;
        if (addedWatcher != null) addTextChangedListener(addedWatcher);
    }
}
