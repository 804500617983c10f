/*
 * Builds a two-section form (new email and current password, then a Continue row), checks the
 * typed values and, when they pass, sends the change through RetrofitManager. The form values
 * the_email, the_email_original and current_password, along with the is_loading flag, are fields
 * shared with the base form. submitNow runs the checks and only then calls sendChange. The
 * observer in sendChange either updates the stored user or clears loading and shows a message.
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
 * Changes the logged-in user's email (started from the account screen's email row): the new
 * email and the current password, checked before sending.
 */
public class UserChange_Email extends UserChangeActivity {

    @Override
    protected void setupBar() {
        setTitle(getResources().getString(R.string.EMAIL));
        start();
    }

    @Override
    protected void setupArray() {
        array = new ArrayList<>();

        ArrayList<SectionItem> items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));
        items.add(new SectionItem(this, R.string.CURRENT_PASSWORD, UserDetailsRow.row_current_password, true));
        array.add(new SectionObject(this, R.string.USER_ACCESS_INFORMATION, items));

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.CONTINUE, UserDetailsRow.row_continue_button));
        // Second section has no header and holds only the Continue button.
        array.add(new SectionObject(null, items));
    }

    @Override
    protected void submitNow() {
        // Taps during a request are ignored, so one change is never sent twice.
        if (is_loading) return;

        // Checks run in order and the first failure wins: an unchanged, valid email gets
        // SAME_EMAIL even when the password is empty.
        validation_error = "";
        if (the_email == null || !Helper.isValidEmail(the_email)) {
            validation_error = getResources().getString(R.string.PROMPT_ENTER_VALID_EMAIL);
        } else if (the_email.equals(the_email_original)) {
            validation_error = getResources().getString(R.string.SAME_EMAIL);
        } else if (current_password == null || current_password.length() == 0) {
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
        }
        // A non-empty message means a check failed: it is shown and nothing is sent.
        if (validation_error.length() > 0) {
            Helper.showToast(validation_error);
            return;
        }

        Helper.hideKeyboard(this);
        sendChange();
    }

    /**
     * userUpdateEmail with the current password; on success the stored user takes the new email
     * and logs in again (afterSuccessfulSubmission). A server error shows as it is.
     */
    private void sendChange() {
        showLoading(true);
        // Copied at send time, so onNext stores the email that was actually sent even if the field
        // changes while the request runs.
        final String email = the_email;
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse failure, loading is turned off so the form can be used
                // again.
                showLoading(false);
                Log.e("userUpdateEmail ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse response) {
                String error = response.getError();
                // Success needs both an empty error and a success value of "1".
                if (error.length() == 0 && response.getSuccess().equals("1")) {
                    UserObject.get().setEmail(email);
                    afterSuccessfulSubmission();
                } else {
                    showLoading(false);
                    // The one server code turned into local text is the wrong-current-password
                    // case.
                    if (error.equals("invalid_credentials")) error = getString(R.string.LOGIN_PASSWORD_INVALID);
                    Helper.showToast(error, Toast.LENGTH_SHORT);
                }
            }
        }).userUpdateEmail(UserObject.get(), email, current_password);
    }
}
