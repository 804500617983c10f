/*
 * Checks the form, asks the server which accounts match the username, then logs into the single
 * match or into the account picked in the dialog, whose choice comes back through OnUserSelected.
 * One flag, set while either request runs, makes further taps on the login button do nothing until
 * a reply or error arrives. On success the shared current user is updated and the screen closes.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.fragments.user_login.User_SelectAccountDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.UserLoginCheck;
import gr.brarofen.lodge.objects.UserObject;
import rx.Observer;
import trikita.log.Log;

/**
 * The login screen, opened by gotoUserView when no user is logged in. While it is open it is
 * Statics.login_parent. The user is found by email, or by mobile and its country when the page's
 * login type is "mobile" (userCheckExists); several accounts are offered to pick from and mark the
 * device as having multiple accounts. The chosen account logs in with the password (userLogin),
 * becomes the current user and is stored with its password.
 */
public class LoginActivity extends BaseActivity implements User_SelectAccountDialog.OnUserSelectedInterface {

    @BindView(R.id.ccp) CountryCodePicker ccp;
    @BindView(R.id.field_username) EditText field_username;
    @BindView(R.id.field_password) EditText field_password;
    @BindView(R.id.btn_login) AppCompatButton btn_login;
    @BindView(R.id.loading_view) ProgressBar loading_view;

    /**
     * True from the start of a request until its reply or error; login reads it to ignore taps
     * meanwhile.
     */
    private boolean is_loading = false;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBackButton();
        setTitle(getString(R.string.LOGIN));
        Statics.login_parent = this;

        // The country picker shows only for mobile login; the field's hint and keyboard switch
        // between phone and email to match.
        boolean mobile = isMobileLogin();
        Helper.setVisibilityTo(ccp, mobile);
        if (mobile) { Helper.setupCountryPicker(ccp, false); }
        field_username.setHint(mobile ? R.string.MOBILE : R.string.EMAIL);
        field_username.setInputType(mobile ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        field_username.setTextColor(clr_text1);
        field_password.setTextColor(clr_text1);
        btn_login.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { login(); } });
    }

    @Override protected void onDestroy() {
        // Clears the static only while it still points here, so a newer login screen that set it
        // in its own onCreate keeps it.
        if (Statics.login_parent == this) { Statics.login_parent = null; }
        super.onDestroy();
    }

    private boolean isMobileLogin() { return Statics.login_type() == Statics.LOGIN_TYPE_MOBILE; }

    private void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
    }

    private void login() {
        // Ignores taps while a check or login request is in flight.
        if (is_loading) { return; }
        boolean mobile = isMobileLogin();
        // The username is trimmed; the password is only checked for being non-empty and is later
        // sent as typed.
        String username = field_username.getText().toString().trim();
        if (username.length() == 0 || field_password.getText().length() == 0) {
            Helper.showToast(getString(R.string.COMPLETE_FIELDS_PROMPT));
            return; }
        // The email format is checked only for email login; a mobile number goes to the server
        // unchecked.
        if (!mobile && !Helper.isValidEmail(username)) {
            Helper.showToast(getString(R.string.PROMPT_ENTER_VALID_EMAIL));
            return; }
        Helper.hideKeyboard(this);
        showLoading(true);
        // Exactly one of mobile and email is sent, the other as null, and the country code goes
        // only with a mobile number.
        new RetrofitManager(this, new Observer<UserLoginCheck>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) {
                showLoading(false);
                Log.e("userCheckExists - ERROR: " + e.toString());
                Helper.showGeneralError();
            }
            @Override public void onNext(UserLoginCheck check) {
                String error = check.getError();
                // A non-empty error ends the flow: "invalid_user" shows the localized not-found
                // text, any other error is shown as the server sent it.
                if (error.length() > 0) {
                    showLoading(false);
                    Helper.showToast(error.equals("invalid_user") ? getString(R.string.ERR_EMAIL_NOT_FOUND) : error, Toast.LENGTH_LONG);
                } else if (check.getSingle() != null) {
                    Helper.storeValueInPrefs(Statics.USER_MULTIPLE_ACCOUNTS, null);
                    userLogin(check.getSingle());
                } else {
                    showLoading(false);
                    Helper.storeValueInPrefs(Statics.USER_MULTIPLE_ACCOUNTS, "1");
                    User_SelectAccountDialog dialog = new User_SelectAccountDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("data", check);
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "select_account");
                }
            }
        }).userCheckExists(mobile ? username : null, mobile ? null : username, mobile ? ccp.getSelectedCountryNameCode() : null);
    }

    /**
     * Called by the account dialog with the account the user picked.
     */
    @Override public void OnUserSelected(UserObject user) { userLogin(user); }

    private void userLogin(UserObject user) {
        showLoading(true);
        // The password is read once, so the same text is sent to the server and stored with the
        // credentials.
        final String kwd = field_password.getText().toString();
        new RetrofitManager(this, new Observer<UserObject>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) {
                showLoading(false);
                Log.e("userLogin - ERROR: " + e.toString());
                Helper.showGeneralError();
            }
            @Override public void onNext(UserObject userObject) {
                showLoading(false);
                String error = userObject.getError();
                if (error.length() > 0) {
                    // "invalid_credentials" maps to the localized wrong-password text; the screen
                    // stays open so the user can try again.
                    Helper.showToast(error.equals("invalid_credentials") ? getString(R.string.LOGIN_PASSWORD_INVALID) : error, Toast.LENGTH_LONG);
                    return; }
                // Only after a reply without error is the shared user filled from the returned
                // data and the credentials saved, before the screen closes.
                UserObject.get().loginFromData(userObject);
                Helper.storeCredentials(userObject, kwd);
                finish();
            }
        }).userLogin(user, kwd, false);
    }
}
