/*
 * Edits, adds or removes one guest on a booking. setupUser copies the guest passed in the intent
 * into tmp_user, and each text watcher writes typed values into that copy. updateSaveItem compares
 * the copy against the original guest to turn Save on or off. Saving and deleting both build a
 * JSON string and send it through updateGuest(String), which updates the reservation and closes
 * the screen with a reload flag. A separate flow in submitNow changes the signed-in user's own
 * mobile number.
 */
package gr.brarofen.lodge.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserDetailsRow;
import gr.brarofen.lodge.objects.UserObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

import trikita.log.Log;

public class BookingEditGuestActivity extends UserMyAccountActivity {
    public static final int BOOKING_EDIT_GUEST_CODE = 635;
    /**
     * The guest as received, or null when a new guest is being added; it stays unchanged as the
     * baseline for detecting edits.
     */
    private UserObject guest;
    /**
     * Supplies the order id for the update request and a last fallback for the mobile prefix.
     */
    private BookingObj booking;
    @BindView(R.id.btn_save) AppCompatButton btn_save;


    @Override
    protected int contentViewID() {
        return R.layout.activity_booking_edit_guest;
    }


    @Override
    protected void setupUser() {
        // Both extras are optional: a missing "guest" means the screen adds a new guest.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            booking = (BookingObj)extras.get("booking");
            guest = (UserObject) extras.get("guest");
        }
        tmp_user = new UserObject();
        // tmp_user is a separate object, so typing never changes the original guest that
        // updateSaveItem compares against.
        tmp_user.setTheUser(guest);

        // check mobile
        String prefix = tmp_user.getMobilePrefixId();
        // Fills a missing prefix first from the signed-in user and then from the booking's
        // country. For example, a guest with no prefix, edited by a user who also has none, gets
        // the booking's country id.
        if(prefix == null || prefix.length() == 0){
            prefix = UserObject.get().getMobilePrefixId();
            if(prefix == null || prefix.length() == 0){
                prefix = booking.getCountry_id();
            }

            tmp_user.setMobilePrefixId(prefix);
        }

    }

    @Override
    protected void setupBar() {
        // Only a new guest or one without a password can be edited; guests with a password are
        // shown with the plain GUEST title.
        is_editing = (guest == null || guest.hasNoPassword());
        setTitle((guest == null ? getResources().getString(R.string.GUEST_ADD) : (guest.hasNoPassword() ? getResources().getString(R.string.GUEST_EDIT) : getResources().getString(R.string.GUEST))));
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGuest();
            }
        });
        start();
    }


    @Override
    protected void setupArray() {
        array = new ArrayList<>();

        ArrayList<SectionItem> personal_information = new ArrayList<>();
        personal_information.add(new SectionItem(this, R.string.FIRST_NAME, UserDetailsRow.row_first_name));
        personal_information.add(new SectionItem(this, R.string.LAST_NAME, UserDetailsRow.row_last_name));
        array.add(new SectionObject(this, R.string.PERSONAL_INFORMATION, personal_information));

        ArrayList<SectionItem> user_access = new ArrayList<>();
        user_access.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));
        user_access.add(new SectionItem(this, R.string.MOBILE, UserDetailsRow.row_mobile));
        array.add(new SectionObject(this, R.string.USER_ACCESS_INFORMATION, user_access));

        // optional
        ArrayList<SectionItem> optional_information = new ArrayList<>();
        optional_information.add(new SectionItem(this, R.string.ORDER_DETAILS_ID_PASSPORT, UserDetailsRow.row_id_passport, true, true));
        array.add(new SectionObject(this, R.string.OPTIONAL, optional_information));

        // delete (only for guests without a password)
        // do not allow deleting myself
        if(guest != null && guest.hasNoPassword() && !guest.getId().equals(UserObject.get().getId())){
            ArrayList<SectionItem> optional_delete_info = new ArrayList<>();
            optional_delete_info.add(new SectionItem(this, R.string.DELETE, UserDetailsRow.row_delete_guest));
            array.add(new SectionObject(null, optional_delete_info));
        }

        // Runs once after the rows are built, so Save starts in the right state before any typing.
        updateSaveItem();

    }


    @Override
    protected String getTextFieldText(UserDetailsRow row){
        if (row == UserDetailsRow.row_first_name){
            return tmp_user.getFirstName();

        } else if (row == UserDetailsRow.row_last_name){
            return tmp_user.getLastName();

        } else if (row == UserDetailsRow.row_email){
            return tmp_user.getEmail();

        } else if( row == UserDetailsRow.row_mobile){
            return tmp_user.getMobilePhone();

        } else if (row == UserDetailsRow.row_id_passport){
            return tmp_user.getIdentification();

        } else {
            // Rows this screen does not fill, such as the delete row, show empty text.
            return "";
        }
    }



    private void updateSaveItem(){
        // Save needs a first name, a last name and a valid email; mobile and ID are not required.
        boolean enabled = tmp_user.getFirstName().length() > 0 && tmp_user.getLastName().length() > 0 && Helper.isValidEmail(tmp_user.getEmail());
        Log.e("ENABLED1 = " + enabled);
        // disable saving if nothing has changed
        if(enabled && guest != null){
            enabled = !(tmp_user.getFirstName().equals(guest.getFirstName()) && tmp_user.getLastName().equals(guest.getLastName()) && tmp_user.getEmail().equals(guest.getEmail()) && tmp_user.getIdentification().equals(guest.getIdentification()) && tmp_user.getMobilePhone().equals(guest.getMobilePhone()) && tmp_user.getMobilePrefixId().equals(guest.getMobilePrefixId()));
        }
        Log.e("ENABLED2 = " + enabled);
        btn_save.setEnabled(enabled);
        btn_save.setAlpha( (enabled ? 1 : 0.4f));
    }

    @Override
    protected void deleteGuest() {
        Helper.createAlertDialog(this, getString(R.string.REMOVE_GUEST_QUESTION), getString(R.string.ARE_YOU_SURE), getString(R.string.YES), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeBookingUser();
            }
        }, null);
    }


    /**
     * Sends {"delete_users":[id]} through the same update call as saving. With no guest or an
     * empty id, it closes without asking the caller to reload.
     */
    private void removeBookingUser(){
        // remove a guest (it is just one)
        if(guest != null && guest.getId().length() > 0){
            JSONArray array = new JSONArray();
            array.put(guest.getId());

            // send
            // job.json_object = {"delete_users":["214"]}
            JSONObject object = new JSONObject();
            try{
                object.put("delete_users", array);
                updateGuest(object.toString());

            } catch(Exception e){
                Log.e("JSON Error: " + e.getLocalizedMessage());
            }

        } else {
            // just dismiss
            dismiss(false);
        }
    }

    private void updateGuest(){
        // A null result from guestToJSON_lite falls through to the general error below.
        JSONObject json_object = tmp_user.guestToJSON_lite();
        if(json_object != null){
            JSONArray array = new JSONArray();
            array.put(json_object);
            JSONObject object = new JSONObject();
            try{
                object.put("users", array);
                // In debug builds the "notify" flag is left out of the request.
                if(Helper.isDebug()){
                    Helper.showToast("DBG: Will not send email");
                } else{
                    object.put("notify", "1");
                }
                updateGuest(object.toString());
                // Returning here keeps the error path below for a null JSON or a failed put.
                return;

            } catch(Exception e){
                Log.e("JSON Error: " + e.getLocalizedMessage());
            }
        }
        Log.e("updateGuest ERROR");
        Helper.showGeneralError();
    }

    // call after reply
    private void dismiss(boolean need_to_reload){
        Intent returnIntent = new Intent();
        if(need_to_reload){
            returnIntent.putExtra("reload", "1");
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }


    private void updateGuest(String guest_info){
        // Ignores taps while a request is running, so the same change is never sent twice.
        if (is_loading) return;
        showLoading(true);
        Helper.hideKeyboard(this);

        // delegate: rxjava
        Observer<SimpleResponse> updateReservationObserver = new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                showLoading(false);
                Log.e("updateReservation ERROR: " + error.toString());
                Helper.showGeneralError();

            }

            @Override
            public void onNext(SimpleResponse response) {
                String errorString = response.getError();
                Log.e("updateReservation OK " + errorString);
                // Any non-empty error string from the server keeps the screen open with the
                // loading state cleared, so the user can retry.
                if (errorString.length() == 0){
                    dismiss(true);
                } else {
                    Helper.showToastError(errorString);
                    showLoading(false);
                }

            }
        };

        new RetrofitManager(this, updateReservationObserver).updateReservation(booking.getOrder().getId(), guest_info);

    }


    /**
     * Every change writes the field into tmp_user and re-checks Save, so the button tracks each
     * keystroke.
     */
    @Override
    protected TextWatcher textWatcher(final UserDetailsRow type, EditText edit_text){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                switch (type) {
                    case row_first_name:
                        tmp_user.setFirstName(text);
                        break;
                    case row_last_name:
                        tmp_user.setLastName(text);
                        break;
                    case row_email:
                        tmp_user.setEmail(text);
                        break;
                    case row_mobile:
                        tmp_user.setMobilePhone(text);
                        break;
                    case row_id_passport:
                        tmp_user.setIdentification(text);
                        break;

                    default:
                        break;
                }

                updateSaveItem();



            }
        };
    }

    @Override
    protected boolean enableTextField(){
        return true;
    }

    @Override
    protected boolean textFieldDisabled(UserDetailsRow type){
        return false;
    }
    @Override
    protected View.OnClickListener clickListener(SectionItem item){
        return null;
    }


    /**
     * Changing the country alters tmp_user's prefix, which is part of the change check, so Save is
     * re-evaluated.
     */
    @Override
    protected void changedCountry(String country_id){
        super.changedCountry(country_id);
        updateSaveItem();
    }



    /**
     * Updates the signed-in user's mobile from the_mobile and tmp_user's prefix. It checks that
     * the number is not empty and not the same as the stored one before calling userUpdateMobile.
     */
    @Override
    protected void submitNow(){
        if (is_loading) return;

        validation_error = "";
        focus_row = UserDetailsRow.row_none;

        boolean should_accept = true;

        if (the_mobile.length() == 0){
            should_accept = false;
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
            focus_row = UserDetailsRow.row_mobile;
        }

        // if they are equal, do not send it again!
        if (should_accept){
            // A rejection only happens when both number and prefix match the originals. If no
            // original prefix is known, an identical number is still sent.
            if(the_mobile.equals(the_mobile_original) && mobile_prefix_original != null && tmp_user.getMobilePrefixId().equals(mobile_prefix_original)){
                should_accept = false;
                validation_error = getResources().getString(R.string.SAME_MOBILE);
                focus_row = UserDetailsRow.row_mobile;
            }
        }

        if (!should_accept){
            Helper.showToast(validation_error);
            // Each rejection above sets focus_row to the mobile row, so a rejected submit always
            // rebuilds the rows through setupData.
            if (focus_row != UserDetailsRow.row_none){
                setupData();
            }
            return;
        }

        Helper.hideKeyboard(this);
        showLoading(true);


        // Computed once before the request, so the value sent is also the value stored on success.
        final String prefix = Statics.getMobilePrefixCountryCodeString(tmp_user);
        // delegate: rxjava
        Observer<SimpleResponse> userUpdateMobileObserver = new Observer<SimpleResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable error) {
                showLoading(false);
                Log.e("userUpdateMobile ERROR: " + error.toString());
                Helper.showGeneralError();

            }

            @Override
            public void onNext(SimpleResponse response) {
                String errorString = response.getError();
                Log.e("userUpdateMobile OK " + errorString);
                // Success requires both an empty error and success "1"; only then is the local
                // user object updated before afterSuccessfulSubmission.
                if (errorString.length() == 0 && response.getSuccess().equals("1")){

                    UserObject.get().setMobilePhone(the_mobile);
                    UserObject.get().setMobilePrefixId(prefix);
                    afterSuccessfulSubmission();


                } else {
                    Helper.showToast(errorString, Toast.LENGTH_SHORT);
                    showLoading(false);
                }

            }
        };

        new RetrofitManager(this, userUpdateMobileObserver).userUpdateMobile(UserObject.get(), the_mobile, prefix);


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows no menu items; Save is the on-screen button.
        return true;
    }



    @Override
    protected void setupUserData(){


    }



}
