/*
 * Builds a form with the current password, the new password and its confirmation, then a Continue
 * row. submitNow requires all three fields and a matching confirmation, and only then calls
 * sendChange. The typed values live in fields shared with the base form (current_password,
 * the_password, the_password_confirm). The is_loading flag keeps a second tap from starting
 * another request. The observer either hands off to afterSuccessfulSubmission or clears loading
 * and shows the message.
 */
package gr.brarofen.lodge.activities;

import android.widget.Toast;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserDetailsRow;
import gr.brarofen.lodge.objects.UserObject;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

/**
 * Changes the logged-in user's password (started from the account screen's password row): the
 * current password, the new one and its confirmation, checked before sending.
 */
public class UserChange_Password extends UserChangeActivity {

    @Override
    protected void setupBar() {
        setTitle(getResources().getString(R.string.PASSWORD));
        start();
    }

    @Override
    protected void setupArray() {
        array = new ArrayList<>();

        ArrayList<SectionItem> items = new ArrayList<>();
        // Rows appear in this order: current, new, confirm.
        items.add(new SectionItem(this, R.string.CURRENT_PASSWORD, UserDetailsRow.row_current_password));
        items.add(new SectionItem(this, R.string.PASSWORD_NEW, UserDetailsRow.row_password));
        items.add(new SectionItem(this, R.string.PASSWORD_NEW_CONFIRM, UserDetailsRow.row_password_confirm, true));
        array.add(new SectionObject(this, R.string.PASSWORD, items));

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.CONTINUE, UserDetailsRow.row_continue_button));
        array.add(new SectionObject(null, items));
    }

    /**
     * The new password row shows what was typed, not the masked stored password.
     */
    @Override
    protected String getTextFieldText(UserDetailsRow type) {
        // Every other row, including the confirmation, falls back to the base form's text.
        if (type == UserDetailsRow.row_password) {
            return the_password;
        }
        return super.getTextFieldText(type);
    }

    @Override
    protected void submitNow() {
        // Taps during a request are ignored.
        if (is_loading) return;

        validation_error = "";
        // The empty-field check runs before the match check, so a new password "abc" with an empty
        // confirmation gives COMPLETE_FIELDS_PROMPT, not a mismatch.
        if (current_password == null || current_password.length() == 0
                || the_password == null || the_password.length() == 0
                || the_password_confirm == null || the_password_confirm.length() == 0) {
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
        } else if (!the_password.equals(the_password_confirm)) {
            validation_error = getResources().getString(R.string.PASSWORDS_DO_NOT_MATCH);
        }
        if (validation_error.length() > 0) {
            Helper.showToast(validation_error);
            return;
        }

        // The keyboard is hidden before the loading view appears.
        Helper.hideKeyboard(this);
        sendChange();
    }

    /**
     * userUpdatePassword with the current and the new password; on success the user logs in
     * again with the new one (afterSuccessfulSubmission), which stores it. A server error shows
     * as it is.
     */
    private void sendChange() {
        showLoading(true);
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("userUpdatePassword ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse response) {
                String error = response.getError();
                // Success needs both an empty error and a success value of "1".
                if (error.length() == 0 && response.getSuccess().equals("1")) {
                    // Loading is not turned off on this path; showLoading(false) is called only on
                    // the failure paths.
                    afterSuccessfulSubmission();
                } else {
                    showLoading(false);
                    // A rejected current password arrives as "invalid_credentials" and is shown as
                    // the local wrong-password text.
                    if (error.equals("invalid_credentials")) error = getString(R.string.LOGIN_PASSWORD_INVALID);
                    Helper.showToast(error, Toast.LENGTH_SHORT);
                }
            }
        }).userUpdatePassword(UserObject.get(), current_password, the_password);
    }
}
