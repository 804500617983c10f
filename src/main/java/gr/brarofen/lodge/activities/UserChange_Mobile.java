package gr.brarofen.lodge.activities;

import android.widget.Toast;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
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
 * Changes the logged-in user's mobile number and its country prefix (started from the account
 * screen's mobile row). Continue sends it with userUpdateMobile; on success the PIN sent to the new
 * number is asked for, and the right PIN updates the stored user and logs in again.
 */
public class UserChange_Mobile extends UserChangeActivity {

    @Override
    protected void setupBar() {
        setTitle(getResources().getString(R.string.MOBILE));
        start();
    }

    @Override
    protected void setupArray() {
        array = new ArrayList<>();

        ArrayList<SectionItem> items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.MOBILE, UserDetailsRow.row_mobile, true));
        array.add(new SectionObject(this, R.string.USER_ACCESS_INFORMATION, items));

        items = new ArrayList<>();
        items.add(new SectionItem(this, R.string.CONTINUE, UserDetailsRow.row_continue_button));
        array.add(new SectionObject(null, items));
    }

    @Override
    protected void submitNow() {
        if (is_loading) return;

        validation_error = "";
        focus_row = UserDetailsRow.row_none;
        boolean should_accept = true;

        if (the_mobile == null || the_mobile.length() == 0) {
            should_accept = false;
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
            focus_row = UserDetailsRow.row_mobile;
        } else if (the_mobile.equals(the_mobile_original) && tmp_user.getMobilePrefixId().equals(mobile_prefix_original)) {
            should_accept = false;
            validation_error = getResources().getString(R.string.SAME_MOBILE);
            focus_row = UserDetailsRow.row_mobile;
        }

        if (!should_accept) {
            Helper.showToast(validation_error);
            setupData();
            return;
        }

        Helper.hideKeyboard(this);
        showLoading(true);

        // The server takes the country code of the prefix; the user keeps the prefix's country id.
        final String prefix_code = Statics.getMobilePrefixCountryCodeString(tmp_user);
        final String prefix_id = tmp_user.getMobilePrefixId();
        final String mobile = the_mobile;
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("userUpdateMobile ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse response) {
                String error = response.getError();
                Log.v("userUpdateMobile OK " + error);
                if (error.length() == 0 && response.getSuccess().equals("1")) {
                    // The new number is confirmed with the PIN the server sent to it by SMS; the
                    // answer carries that PIN.
                    Helper.showPINConfirmation(UserChange_Mobile.this, UserObject.get(), response, new Runnable() {
                        @Override
                        public void run() {
                            UserObject.get().setMobilePhone(mobile);
                            UserObject.get().setMobilePrefixId(prefix_id);
                            afterSuccessfulSubmission();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false);
                        }
                    });
                } else {
                    showLoading(false);
                    Helper.showToast(error, Toast.LENGTH_SHORT);
                }
            }
        }).userUpdateMobile(UserObject.get(), mobile, prefix_code);
    }
}
