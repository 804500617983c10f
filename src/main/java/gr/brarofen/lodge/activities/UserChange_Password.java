package gr.brarofen.lodge.activities;

import android.view.Menu;
import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.UserDetailsRow;

import java.util.ArrayList;

import trikita.log.Log;

/**
 * Changes the logged-in user's password (started from the account screen's password row): the
 * current password, the new one and its confirmation, checked before sending.
 */
public class UserChange_Password extends UserMyAccountActivity {

    @Override
    protected void setupBar() {
        setTitle(getResources().getString(R.string.PASSWORD));
        start();
    }

    @Override
    protected void setupArray() {
        array = new ArrayList<>();

        ArrayList<SectionItem> items = new ArrayList<>();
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
        if (type == UserDetailsRow.row_password) {
            return the_password;
        }
        return super.getTextFieldText(type);
    }

    @Override
    protected boolean enableTextField() {
        return true;
    }

    @Override
    protected boolean textFieldDisabled(UserDetailsRow type) {
        return false;
    }

    @Override
    protected View.OnClickListener clickListener(SectionItem item) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void submitNow() {
        if (is_loading) return;

        validation_error = "";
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

        Helper.hideKeyboard(this);
        sendChange();
    }

    /**
     * The change needs a server call RetrofitManager does not have yet (a password update taking
     * the user, the current and the new password, answering a SimpleResponse; on success
     * afterSuccessfulSubmission logs in again with the new password). Until it is there the change
     * is not sent and the general error shows.
     */
    private void sendChange() {
        Log.e("UserChange_Password: no server call for a password change");
        Helper.showGeneralError();
    }
}
