/*
 * Asks for a PIN and compares it with the message text of the server reply in theData. Callers
 * fill the public fields theData, successBlock and cancelBlock before showing it. onCreateView
 * themes the views and wires the two buttons. OK either runs successBlock or marks the field with
 * an error, while Cancel always closes the dialog.
 */
package gr.brarofen.lodge.fragments.user_login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserObject;

/**
 * Asks theUser for the PIN that the server's reply theData carries (its message). The right PIN
 * closes the dialog and runs successBlock; Cancel closes it and runs cancelBlock. In debug builds
 * DBG_SHOW_PIN shows the PIN as the hint and DBG_BYPASS_CONFIRMATION_PIN accepts any entry.
 */
public class PINConfirmationDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.field_pin) EditText field_pin;
    @BindView(R.id.btn_ok) AppCompatButton btn_ok;
    @BindView(R.id.btn_cancel) AppCompatButton btn_cancel;

    public UserObject theUser;
    public SimpleResponse theData;
    public Runnable successBlock;
    public Runnable cancelBlock;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pin_confirmation_dialog, container, false);
        ButterKnife.bind(this, v);

        v.setBackgroundColor(Helper.bg1_color());
        lbl_title.setTextColor(Helper.text1_color());
        field_pin.setTextColor(Helper.text1_color());
        // In this debug mode the expected PIN is shown as the field's hint.
        if (Helper.DBG_SHOW_PIN) field_pin.setHint(thePIN());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is trimmed, so surrounding spaces don't cause a mismatch. An empty
                // entry is never accepted, even when thePIN() is "" because theData is null,
                // unless the bypass flag is set.
                String pin = field_pin.getText().toString().trim();
                if (Helper.DBG_BYPASS_CONFIRMATION_PIN || (pin.length() > 0 && pin.equals(thePIN()))) {
                    // The dialog closes before the callback runs. Both callbacks may be null and
                    // are then skipped.
                    dismiss();
                    if (successBlock != null) successBlock.run();
                } else {
                    // A wrong PIN keeps the dialog open so the user can try again.
                    field_pin.setError(getString(R.string.PIN_WRONG));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (cancelBlock != null) cancelBlock.run();
            }
        });
        return v;
    }

    /**
     * A null theData gives "", which the non-empty check on OK can never match.
     */
    private String thePIN() { return theData == null ? "" : Helper.safeString(theData.getMessage()); }
}
