/*
 * Inflates the PIN dialog, binds its views with Butter Knife, colours them with the current theme
 * and wires two buttons. OK compares the typed text with the stored password and hands a match to
 * the caller's block_result. Cancel only dismisses. The caller must set block_result before OK can
 * be tapped.
 */
package gr.brarofen.lodge.fragments.admin;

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
import gr.brarofen.lodge.utilities.RunnableArg;

/**
 * Asks for the admin's password before an admin screen is left. The password of the logged-in
 * admin (Helper.getStoredKwd()) runs block_result, which closes the dialog; a wrong one shows an
 * error. In debug builds DBG_BYPASS_ADMIN_DIALOG accepts any entry.
 */
public class AdminEnterPINDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.field_pin) EditText field_pin;
    @BindView(R.id.btn_ok) AppCompatButton btn_ok;
    @BindView(R.id.btn_cancel) AppCompatButton btn_cancel;

    /**
     * Set by the caller after creating the dialog; OK calls run() on it with no null check.
     */
    public RunnableArg block_result;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_admin_enter_pin_dialog, container, false);
        // Binding must come before the colour calls below, which use the bound fields.
        ButterKnife.bind(this, v);

        v.setBackgroundColor(Helper.bg1_color());
        lbl_title.setTextColor(Helper.text1_color());
        field_pin.setTextColor(Helper.text1_color());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String entered = field_pin.getText().toString();
                String kwd = Helper.safeString(Helper.getStoredKwd());
                // An empty stored password matches nothing, so an empty entry never passes unless
                // the debug flag skips the check. The comparison is exact and case-sensitive.
                if (Helper.DBG_BYPASS_ADMIN_DIALOG || (kwd.length() > 0 && entered.equals(kwd))) {
                    // The dialog is not dismissed here; it stays open unless the callback closes
                    // it.
                    block_result.run();
                } else {
                    // The typed text is kept, so the admin can correct it and tap OK again.
                    field_pin.setError(getString(R.string.LOGIN_PASSWORD_INVALID));
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dismiss(); }
        });
        return v;
    }
}
