/*
 * Lets a user add, edit or remove one guest of a reservation, reusing the account-details screen
 * it extends. setupUser reads the reservation, guest, index and child flag from the launching
 * intent and builds tmp_user, the working copy that every text watcher, picker and the GDPR switch
 * writes into. setupArray then builds the form sections from tmp_user and the app's check-in
 * options. After each change, updateSaveItem re-validates tmp_user and compares it with the
 * original guest to enable or dim the save button. Saving hands tmp_user back to the caller as an
 * activity result, while deleting a guest that has an id first asks the server to drop that guest
 * from the order.
 */
package gr.brarofen.lodge.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.hbb20.CountryCodePicker;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.admin.AdminUserDocumentDialog;
import gr.brarofen.lodge.fragments.admin.AdminUserDocumentScanDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.CheckInOptions;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.ReservationResponse;
import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.SectionObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.Translation;
import gr.brarofen.lodge.objects.UserDetailsRow;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;

import trikita.log.Log;

/**
 * Relies on inherited state (tmp_user, is_child, is_editing, is_loading and the country pickers),
 * which the overrides below fill in and read.
 */
public class ReservationGuestEditActivity extends UserMyAccountActivity {

    /**
     * Intent extra keys read in setupUser; KEY_INDEX is also written back into the result so the
     * caller knows which guest row the result refers to.
     */
    public final static String KEY_RESERVATION      = "reservation";
    public final static String KEY_GUEST            = "guest";
    public final static String KEY_INDEX            = "index";
    public final static String KEY_IS_CHILD         = "is_child";

    /**
     * Result extras set by dismiss: the updated guest object, or the flag "1" when the guest was
     * removed. At most one of the two is set per result.
     */
    public static final String KEY_UPDATED_GUEST    = "updated_guest";
    public static final String KEY_DELETED_GUEST    = "deleted_guest";

    public static final int RESERVATION_EDIT_GUEST_CODE = 635;

    /**
     * Reservation whose order supplies the buyer, the property and the order id used by deletion
     * and the document features.
     */
    private ReservationResponse reservation;
    /**
     * Guest as passed in, or null when adding a new guest. It is not edited here and serves as the
     * baseline that updateSaveItem compares tmp_user against.
     */
    private UserObject guest;
    /**
     * Position of the guest in the caller's list, echoed back in the result. It stays -1 only when
     * the intent has no extras at all; with extras but no index key, getInt yields 0.
     */
    private int index = -1;
    private boolean has_changes = false;

    @BindView(R.id.btn_save)
    AppCompatButton btn_save;


    @Override
    protected int contentViewID()   { return R.layout.activity_reservation_guest_edit; }

    @Override
    protected boolean enableTextField() {return true;}

    @Override
    protected void setupRecyclerWidth() {}

    @Override
    protected void setupUser() {
        // Extras are read before tmp_user is built because guest and is_child feed straight into
        // it.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            reservation = (ReservationResponse) b.get(KEY_RESERVATION);
            guest       = (UserObject) b.get(KEY_GUEST);
            index       = b.getInt(KEY_INDEX);
            is_child    = b.getBoolean(KEY_IS_CHILD);
        }

        // tmp_user is filled from guest through setTheUser; when adding a guest, guest is null at
        // this point.
        tmp_user = new UserObject();
        tmp_user.setTheUser(guest);

        tmp_user.setIs_child(is_child);

        // An empty gender defaults to the first gender in the app data, falling back to id "1"
        // when that first entry is null. With no genders list, or an empty one, the gender stays
        // empty.
        if (tmp_user.getGender_id().length() == 0 && Statics.currentAppData().getGenders() != null && Statics.currentAppData().getGenders().size() > 0) {
            GeneralObject object = Statics.currentAppData().getGenders().get(0);
            if (object != null) {
                tmp_user.setGender_id(object.getId());
            } else {
                tmp_user.setGender_id("1");
            }
        }

        // An empty mobile prefix is taken from the order buyer first, so an added guest starts
        // with the buyer's prefix. Statics.getMobilePrefixCountryCodeString is called with
        // tmp_user only if the prefix is still empty, and its return value is not used here.
        if (tmp_user.getMobilePrefixId().length() == 0) {
            UserObject order_buyer = orderBuyer();
            if (order_buyer != null) {
                tmp_user.setMobilePrefixId(order_buyer.getMobilePrefixId());
            }

            if (tmp_user.getMobilePrefixId().length() == 0) {
                Statics.getMobilePrefixCountryCodeString(tmp_user);
            }

        }
    }

    /**
     * The order buyer is taken to be the first user of the reservation's order. Returns null when
     * the reservation, order or users list is missing or empty.
     */
    private UserObject orderBuyer() {
        return (reservation != null && reservation.getOrder() != null &&
                reservation.getOrder().getUsers() != null && reservation.getOrder().getUsers().size() != 0) ?
                reservation.getOrder().getUsers().get(0) : null;
    }

    /**
     * True only when tmp_user has a non-empty id equal to the buyer's id, so a guest without an id
     * is never treated as the buyer. Used to keep the delete row away from the buyer.
     */
    private boolean isOrderBuyer() {
        UserObject users_order_buyer = orderBuyer();
        return users_order_buyer != null && tmp_user.getId().length() > 0 && tmp_user.getId().equals(users_order_buyer.getId());
    }

    @Override
    protected void setupBar() {
        // Editing is allowed for a new guest (guest null) or one without a password. For any other
        // guest, clickListener ignores taps and the title reads just GUEST.
        is_editing = guest == null || guest.hasNoPassword();
        setTitle(guest == null ? getResources().getString(R.string.GUEST_ADD) : guest.hasNoPassword() ? getResources().getString(R.string.GUEST_EDIT) : getResources().getString(R.string.GUEST));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { updateGuest(); }
        });

        // Debug-only shortcut: tapping the title fills tmp_user with sample values, then runs
        // afterCountrySelect so the rows redraw and the save button is re-evaluated.
        if (Helper.isDebug() && activityTitle != null) {
            activityTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tmp_user.setGender_id("2");
                    tmp_user.setFirstName("First");
                    tmp_user.setLastName("Last");
                    tmp_user.setEmail("guest@mail.example");
                    tmp_user.setMobilePhone("123456");
                    tmp_user.setIdentification("identification");
                    tmp_user.getAddress().setAddress_line1("LINE 1");
                    tmp_user.getAddress().setAddress_line2("LINE 2");
                    tmp_user.getAddress().setZip("12300");
                    tmp_user.getAddress().setAddress_city("CITY");
                    tmp_user.getAddress().setCountry_id("72");
                    tmp_user.setNationality("72");
                    tmp_user.setMobilePrefixId("72");
                    afterCountrySelect();
                }
            });
        }

        // start() runs last, after is_editing, the title and the save listener are in place.
        start();
    }

    @Override
    protected void setupArray() {
        // array is rebuilt from scratch on each call, so the sections always reflect the current
        // tmp_user, reservation and check-in options.
        array = new ArrayList<>();
        ArrayList<SectionItem> arrayList;

        // --------------------------
        // [gender] [name]
        // ----------------

        arrayList = new ArrayList<>();

        arrayList.add(new SectionItem(this, R.string.GENDER, UserDetailsRow.row_gender));
        arrayList.add(new SectionItem(this, R.string.FIRST_NAME, UserDetailsRow.row_first_name));
        arrayList.add(new SectionItem(this, R.string.LAST_NAME, UserDetailsRow.row_last_name));

        array.add(new SectionObject(this, R.string.PERSONAL_INFORMATION, arrayList));

        // --------------------------
        // [header] CONTACT INFORMATION
        // ----------------

        arrayList = new ArrayList<>();

        arrayList.add(new SectionItem(this, R.string.EMAIL, UserDetailsRow.row_email));
        arrayList.add(new SectionItem(this, R.string.MOBILE, UserDetailsRow.row_mobile));

        array.add(new SectionObject(this, R.string.CONTACT_INFORMATION, arrayList));

        // --------------------------
        // [header] TRAVELER INFORMATION
        // ----------------

        arrayList = new ArrayList<>();

        arrayList.add(new SectionItem(this, R.string.NATIONALITY, UserDetailsRow.row_nationality));

        SectionItem i_passport = new SectionItem(this, R.string.ORDER_DETAILS_ID_PASSPORT, UserDetailsRow.row_id_passport);
        // The document button on the ID/passport row needs an existing guest id and an order
        // property with document scanning turned on. A new guest without an id never gets it.
        boolean show_doc_btn = tmp_user.getId().length() > 0 && reservation != null && reservation.getOrder() != null && reservation.getOrder().getProperty() != null && reservation.getOrder().getProperty().isScan_documents();
        i_passport.setShow_documents_btn(show_doc_btn);
        arrayList.add(i_passport);

        array.add(new SectionObject(this, R.string.TRAVELER_INFORMATION, arrayList));

        // -----------------------
        // [header] Address
        // [address][zip][city]
        // [country]
        // ----------------

        arrayList = new ArrayList<>();

        arrayList.add(new SectionItem(this, R.string.ADDRESS, UserDetailsRow.row_address_line1, true, false));
        arrayList.add(new SectionItem(this, R.string.ADDRESS_LINE_2, UserDetailsRow.row_address_line2, true, false));
        arrayList.add(new SectionItem(this, R.string.ADDRESS_ZIP, UserDetailsRow.row_address_zip, true, false));
        arrayList.add(new SectionItem(this, R.string.ADDRESS_CITY, UserDetailsRow.row_address_city, true, true));
        arrayList.add(new SectionItem(this, R.string.ORDER_DETAILS_COUNTRY, UserDetailsRow.row_address_country, true, false));

        array.add(new SectionObject(this, R.string.ADDRESS_HOME, arrayList));

        // --------------------------
        // [gdpr]
        // ----------------

        CheckInOptions check_in_options = Statics.currentAppData().getCheck_in_options();
        // The consent section appears only when the check-in options carry GDPR text. The
        // Translation is attached as the item's extra so clickListener can open its full text.
        boolean show_gdpr               = check_in_options != null && check_in_options.getGdpr() != null;
        if (show_gdpr) {
            arrayList = new ArrayList<>();

            SectionItem s = new SectionItem(this, check_in_options.getGdpr().getTitle(), UserDetailsRow.row_gdpr_consent);
            s.setExtra(check_in_options.getGdpr());
            arrayList.add(s);

            array.add(new SectionObject(null, arrayList));
        }

        // --------------------------
        // [delete]
        // ----------------

        CheckInOptions the_check_in_options = Statics.currentAppData().getCheck_in_options();
        // The delete row requires four things: check-in options absent or not checking in
        // children, an existing guest, a guest without a password, and a guest who is not the
        // order buyer.
        boolean show_delete = the_check_in_options == null || !the_check_in_options.isCheck_in_children();
        if (show_delete && guest != null && guest.hasNoPassword() && !isOrderBuyer()) {
            arrayList = new ArrayList<>();
            arrayList.add(new SectionItem(this, R.string.DELETE, UserDetailsRow.row_delete_guest));

            array.add(new SectionObject(null, arrayList));
        }

        // ----------------

        updateSaveItem();
    }

    @Override
    protected String getTextFieldText(UserDetailsRow type) {
        // Maps each row to the matching tmp_user value, resolving gender and country ids to
        // display names. Rows without text, such as GDPR or delete, fall through to an empty
        // string.
        return type == UserDetailsRow.row_gender ?
                tmp_user.genderTitleForID(tmp_user.getGender_id()) :
                type == UserDetailsRow.row_first_name ?
                        tmp_user.getFirstName() :
                        type == UserDetailsRow.row_last_name ?
                                tmp_user.getLastName() :
                                type == UserDetailsRow.row_email ?
                                        tmp_user.getEmail() :
                                        type == UserDetailsRow.row_mobile ?
                                                tmp_user.getMobilePhone() :
                                                type == UserDetailsRow.row_id_passport ?
                                                        tmp_user.getIdentification() :
                                                        type == UserDetailsRow.row_address_line1 ?
                                                                tmp_user.getAddress().getAddress_line1() :
                                                                type == UserDetailsRow.row_address_line2 ?
                                                                        tmp_user.getAddress().getAddress_line2() :
                                                                        type == UserDetailsRow.row_address_zip ?
                                                                                tmp_user.getAddress().getZip() :
                                                                                type == UserDetailsRow.row_address_city ?
                                                                                        tmp_user.getAddress().getAddress_city() :
                                                                                        type == UserDetailsRow.row_nationality ?
                                                                                                Statics.getCountryNameForID(tmp_user.getNationality()) :
                                                                                                type == UserDetailsRow.row_address_country ?
                                                                                                        Statics.getCountryNameForID(tmp_user.getAddress().getCountry_id()) : "";
    }

    @Override
    protected int placeholderFor(UserDetailsRow row) {
        // Marks required rows with the REQUIRED placeholder. A child needs only first and last
        // name; an adult also needs email, mobile, nationality and ID/passport, matching the
        // checks in updateSaveItem. Other rows use the parent's placeholder.
        if (is_child) {
            return row == UserDetailsRow.row_first_name || row == UserDetailsRow.row_last_name ? R.string.REQUIRED : super.placeholderFor(row);
        } else {
            return row == UserDetailsRow.row_first_name || row == UserDetailsRow.row_last_name || row == UserDetailsRow.row_email || row == UserDetailsRow.row_mobile ||
                    row == UserDetailsRow.row_nationality || row == UserDetailsRow.row_id_passport ? R.string.REQUIRED : super.placeholderFor(row);
        }
    }

    @Override
    protected boolean textFieldDisabled(UserDetailsRow row) {
        // Nationality and address country are picked rather than typed, so their fields are
        // disabled when the parent's enableTextField is true. This calls super.enableTextField(),
        // not this class's override that returns true.
        return super.enableTextField() && (row == UserDetailsRow.row_nationality || row == UserDetailsRow.row_address_country);
    }

    private void updateSaveItem() {
        // Save starts disabled while a request is loading or when either name is empty; the whole
        // || chain is the ternary's condition.
        boolean enabled = is_loading || tmp_user.getFirstName().length() == 0 || tmp_user.getLastName().length() == 0 ? false : true;

        // a child only needs first/last name

        if (enabled && !is_child) {
            // Adults also need a valid email, a mobile prefix and number, a nationality and an ID.
            enabled = Helper.isValidEmail(tmp_user.getEmail()) && tmp_user.getMobilePrefixId().length() > 0 && tmp_user.getMobilePhone().length() > 0 && tmp_user.getNationality().length() > 0 && tmp_user.getIdentification().length() > 0;
        }

        // a child only needs first/last name

        if (enabled && !is_child) {
            CheckInOptions check_in_options = Statics.currentAppData().getCheck_in_options();
            boolean address_not_required    = check_in_options == null || check_in_options.isCheck_in_address_optional();
            if (!address_not_required) {
                enabled = tmp_user.getAddress().getAddress_line1().length() > 0 && tmp_user.getAddress().getZip().length() > 0 && tmp_user.getAddress().getAddress_city().length() > 0 && tmp_user.getAddress().getCountry_id().length() > 0;
                if (Helper.isDebug() && !enabled) {
                    Log.e("MISSING = " + (tmp_user.getAddress().getAddress_line1().length() == 0 ? "ADDRESS1" : tmp_user.getAddress().getZip().length() == 0 ? "ZIP" : tmp_user.getAddress().getAddress_city().length() == 0 ? "CITY" : tmp_user.getAddress().getCountry_id().length() == 0 ? "COUNTRY" : "??"));
                }
            }
        }

        Log.e("ENABLED1 = " + enabled + "(" + is_child + ")");
        // For an existing guest, save stays disabled until at least one of the fourteen compared
        // fields differs from the original. Example: an adult with every required field filled and
        // nothing edited gets enabled=true from the checks above, then false here because every
        // comparison matches. Changing only the city turns it true again.
        if (enabled && guest != null) {

            enabled = !(tmp_user.getGender_id().equals(guest.getGender_id()) &&
                    tmp_user.getFirstName().equals(guest.getFirstName()) &&
                    tmp_user.getLastName().equals(guest.getLastName()) &&
                    tmp_user.getEmail().equals(guest.getEmail()) &&
                    tmp_user.getMobilePrefixId().equals(guest.getMobilePrefixId()) &&
                    tmp_user.getMobilePhone().equals(guest.getMobilePhone()) &&
                    tmp_user.getIdentification().equals(guest.getIdentification()) &&
                    tmp_user.getNationality().equals(guest.getNationality()) &&
                    tmp_user.getAddress().getAddress_line1().equals(guest.getAddress().getAddress_line1()) &&
                    tmp_user.getAddress().getAddress_line2().equals(guest.getAddress().getAddress_line2()) &&
                    tmp_user.getAddress().getZip().equals(guest.getAddress().getZip()) &&
                    tmp_user.getAddress().getAddress_city().equals(guest.getAddress().getAddress_city()) &&
                    tmp_user.getAddress().getCountry_id().equals(guest.getAddress().getCountry_id()) &&
                    tmp_user.isGdpr_consent() == guest.isGdpr_consent()
            );
        }

        Log.e("ENABLED2 = " + enabled);

        // Debug builds log each edited value beside the original; "null" is printed for every
        // original when adding a guest.
        if (Helper.isDebug()) {
            boolean is_null_guest = guest == null;
            Log.e(String.format(Locale.getDefault(), "\n\n" +
                            "Edited: \n" +
                            "Gender: %s == %s\n" +
                            "First: %s == %s\n" +
                            "Last: %s == %s\n" +
                            "Email: %s == %s\n" +
                            "PhonePrefix: %s == %s\n" +
                            "Phone: %s == %s\n" +
                            "Passport: %s == %s\n" +
                            "Nationality: %s == %s\n" +
                            "Address1: %s == %s\n" +
                            "Address2: %s == %s\n" +
                            "Zip: %s == %s\n" +
                            "City: %s == %s\n" +
                            "Country: %s == %s\n" +
                            "GDPR: %s == %s\n",
                    tmp_user.getGender_id(), is_null_guest ? "null" : guest.getGender_id(),
                    tmp_user.getFirstName(), is_null_guest ? "null" : guest.getFirstName(),
                    tmp_user.getLastName(), is_null_guest ? "null" : guest.getLastName(),
                    tmp_user.getEmail(), is_null_guest ? "null" : guest.getEmail(),
                    tmp_user.getMobilePrefixId(), is_null_guest ? "null" : guest.getMobilePrefixId(),
                    tmp_user.getMobilePhone(), is_null_guest ? "null" : guest.getMobilePhone(),
                    tmp_user.getIdentification(), is_null_guest ? "null" : guest.getIdentification(),
                    tmp_user.getNationality(), is_null_guest ? "null" : guest.getNationality(),
                    tmp_user.getAddress().getAddress_line1(), is_null_guest ? "null" : guest.getAddress().getAddress_line1(),
                    tmp_user.getAddress().getAddress_line2(), is_null_guest ? "null" : guest.getAddress().getAddress_line2(),
                    tmp_user.getAddress().getZip(), is_null_guest ? "null" : guest.getAddress().getZip(),
                    tmp_user.getAddress().getAddress_city(), is_null_guest ? "null" : guest.getAddress().getAddress_city(),
                    tmp_user.getAddress().getCountry_id(), is_null_guest ? "null" : guest.getAddress().getCountry_id(),
                    tmp_user.isGdpr_consent() ? "1" : "0", is_null_guest ? "null" : guest.isGdpr_consent() ? "1" : "0"
            ));
        }

        // A disabled button is also dimmed to 40% opacity.
        btn_save.setEnabled(enabled);
        btn_save.setAlpha(enabled ? 1f : 0.4f);
    }


    @Override
    protected void deleteGuest() {
        // Asks for confirmation first. Only YES proceeds to removeBookingUser; CANCEL has no
        // listener and simply closes the dialog.
        Helper.createAlertDialog(this,
                getString(R.string.REMOVE_GUEST_QUESTION),
                getString(R.string.ARE_YOU_SURE),
                getString(R.string.YES),
                getString(R.string.CANCEL),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        removeBookingUser();
                    }
                }, null);
    }

    private void removeBookingUser() {
        // A guest with a server id is removed through the reservation update call, with a body of
        // the form {"delete_users":[id]}. A guest without an id is dropped locally by returning
        // the deleted flag straight away, with no request.
        if (guest != null && guest.getId().length() > 0) {
            JSONArray the_array = new JSONArray();
            the_array.put(guest.getId());
            JSONObject _data = new JSONObject();
            try {
                _data.put("delete_users", the_array);
                updateGuest(_data.toString(), true);
            } catch (Exception e) {
                Log.e("JSON Error: " + e.getLocalizedMessage());
            }
        } else {
            dismiss(false, true);
        }
    }

    private void updateGuest() {
        // Save makes no network call here; it only returns tmp_user to the caller through the
        // activity result.
        dismiss(true);
    }

    private void dismiss(boolean update_guest_instead_of_deleting) {
        dismiss(update_guest_instead_of_deleting, false);
    }

    private void dismiss(boolean update_guest_instead_of_deleting, boolean delete) {
        // Builds the result. The index is always included; then the deleted flag is added when
        // delete is true, otherwise the updated guest when update_guest_instead_of_deleting is
        // true. With both false, only the index is returned. The result code is RESULT_OK in every
        // case.
        Intent i = new Intent();
        i.putExtra(KEY_INDEX, index);

        if (delete) {
            i.putExtra(KEY_DELETED_GUEST, "1");
        } else if (update_guest_instead_of_deleting) {
            i.putExtra(KEY_UPDATED_GUEST, tmp_user);
        }

        setResult(RESULT_OK, i);
        finish();
    }

    private void updateGuest(String r_guests) {
        updateGuest(r_guests, false);
    }

    private void updateGuest(String r_guests, final boolean delete) {
        // Ignored while a request is in flight, so repeated taps cannot send two updates.
        if (is_loading) {
            return;
        }
        showLoading(true);
        Helper.hideKeyboard(this);

        // The observer clears the loading state only on failure. On success the activity finishes,
        // passing delete through so that a removal returns the deleted flag rather than the guest.
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("updateReservation ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse simpleResponse) {
                String error = simpleResponse.getError();
                Log.e("updateReservation OK " + error);

                // An empty error string means success. Any other text is shown to the user, and
                // the form becomes usable again.
                if (error.length() == 0) {
                    dismiss(true, delete);
                } else {
                    Helper.showToastError(error);
                    showLoading(false);
                }
            }
        }).updateReservation(reservation.getOrder().getId(), r_guests);
    }


    @Override
    protected View.OnClickListener clickListener(final SectionItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the guest is not editable; see setupBar.
                if (!is_editing) {
                    return;
                }

                UserDetailsRow type = item.getType();
                switch (type) {
                    case row_nationality:
                    case row_address_country:
                        showCountryPicker(type);

                        break;

                    case row_gdpr_consent:
                        Translation gdpr = item.getExtra();
                        // The GDPR row opens its full text only when a description exists. The
                        // title and HTML are handed over through TextDetailActivity's static
                        // fields, so they must be set before startActivity. Example: subtitle ""
                        // and description "Terms" give "<br/><br/>Terms".
                        if (gdpr != null && gdpr.getDescription().length() > 0) {
                            Intent intent = new Intent(ReservationGuestEditActivity.this, TextDetailActivity.class);

                            String subtitle = gdpr.getSubtitle();
                            String description = gdpr.getDescription();

                            TextDetailActivity.title       = gdpr.getTitle();
                            TextDetailActivity.html_text   = (subtitle.length() > 0 ? "<br/><br/>" + subtitle : "") + (description.length() > 0 ? "<br/><br/>" + description : "");

                            startActivity(intent);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener gdprChangedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle stores consent on tmp_user and re-checks save, since consent is one
                // of the fields compared against the original guest.
                tmp_user.setGdpr_consent(b);
                updateSaveItem();
            }
        };
    }



    /**
     * Country Picker
     */

    private void showCountryPicker(UserDetailsRow type) {
        boolean is_nationality = type == UserDetailsRow.row_nationality;

        // Nationality and address country each keep their own picker. It is created on first use
        // and cached in the inherited field, so later taps reuse it along with its change
        // listener.
        CountryCodePicker cp = is_nationality ? cpvNationality : cpvAddressCountry;

        if (cp == null) {
            cp = new CountryCodePicker(this);
            Helper.setupCountryPicker(cp, true);
            cp.setOnCountryChangeListener(countryChangeListener(cp));

            if (is_nationality) {
                cpvNationality = cp;
            } else {
                cpvAddressCountry = cp;
            }
        }
        cp.launchCountrySelectionDialog();
    }

    @Override
    protected void afterCountrySelect() {
        // Rebuilds the rows through the parent's setupData so the picked country name shows, then
        // re-checks save.
        super.setupData();
        updateSaveItem();
    }



    /**
     * Text fields
     */

    @Override
    protected TextWatcher textWatcher(UserDetailsRow type, EditText edit_text) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only typed rows are handled. Gender, nationality and country change through
                // pickers, so they have no case here. Every edit, matched or not, re-runs
                // updateSaveItem.
                String value = editable.toString();
                switch (type) {
                    case row_first_name:
                        tmp_user.setFirstName(value);
                        break;

                    case row_last_name:
                        tmp_user.setLastName(value);
                        break;

                    case row_email:
                        tmp_user.setEmail(value);
                        break;

                    case row_mobile:
                        tmp_user.setMobilePhone(value);
                        break;

                    case row_id_passport:
                        tmp_user.setIdentification(value);
                        break;

                    case row_address_line1:
                        tmp_user.getAddress().setAddress_line1(value);
                        break;

                    case row_address_line2:
                        tmp_user.getAddress().setAddress_line2(value);
                        break;

                    case row_address_zip:
                        tmp_user.getAddress().setZip(value);
                        break;

                    case row_address_city:
                        tmp_user.getAddress().setAddress_city(value);
                        break;
                }
                updateSaveItem();
            }
        };
    }

    @Override
    protected void changedCountry(String country_id) {
        // The parent applies the new country id first, so the save check that follows sees it.
        super.changedCountry(country_id);
        updateSaveItem();
    }

    @Override
    protected void submitNow() {
        // Guarded by is_loading like updateGuest, so only one mobile update runs at a time.
        if (is_loading) {
            return;
        }

        // validation

        boolean is_valid = true;

        // Reset on each run so that an error or focus row from an earlier attempt is not carried
        // over.
        validation_error = "";
        focus_row        = UserDetailsRow.row_none;

        // mobile

        if (the_mobile.length() == 0) {
            is_valid         = false;
            validation_error = getResources().getString(R.string.COMPLETE_FIELDS_PROMPT);
            focus_row        = UserDetailsRow.row_mobile;
        }

        // same mobile

        if (is_valid) {
            // Rejects a number identical to the original in both digits and prefix. When
            // mobile_prefix_original is null, this check does not block submission.
            if (the_mobile.equals(the_mobile_original) && mobile_prefix_original != null && tmp_user.getMobilePrefixId().equals(mobile_prefix_original)) {
                is_valid         = false;
                validation_error = getResources().getString(R.string.SAME_MOBILE);
                focus_row        = UserDetailsRow.row_mobile;
            }
        }

        if (!is_valid) {
            Helper.showToast(validation_error);

            // setupData runs only when a row needs focus, which each failure above sets.
            if (focus_row != UserDetailsRow.row_none) {
                setupData();
            }

            return;
        }

        // go

        Helper.hideKeyboard(this);
        showLoading(true);

        // The prefix is derived from tmp_user once and captured, so the request and the success
        // handler store the same value.
        final String prefix = Statics.getMobilePrefixCountryCodeString(tmp_user);

        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("userUpdateMobile ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse simpleResponse) {
                String error = simpleResponse.getError();
                Log.e("userUpdateMobile OK " + error);

                // Success needs both an empty error and a success value of "1". The shared current
                // user from UserObject.get(), not tmp_user, then takes the new number and prefix.
                if (error.length() == 0 && simpleResponse.getSuccess().equals("1")) {
                    UserObject.get().setMobilePhone(the_mobile);
                    UserObject.get().setMobilePrefixId(prefix);

                    afterSuccessfulSubmission();
                } else {
                    Helper.showToast(error, Toast.LENGTH_SHORT);
                    showLoading(false);
                }
            }
        }).userUpdateMobile(UserObject.get(), the_mobile, prefix);
    }


    /**
     * Documents
     */

    @Override
    protected void documentAction() {
        // Needs a guest id and an order. A verified document is shown; otherwise a scan is started
        // for the order's property. Nothing happens when the property is missing.
        if (tmp_user != null && tmp_user.getId().length() > 0 && reservation.getOrder() != null) {
            if (tmp_user.isDocumentVerified()) {
                showUserDocument(tmp_user.getId());
            } else if (reservation.getOrder().getProperty() != null) {
                startUserDocumentScan(tmp_user.getId(), reservation.getOrder().getProperty().getId(), null);
            }
        }
    }

    private void startUserDocumentScan(String user_id, String property_id, RunnableArg the_block) {
        try {
            AdminUserDocumentScanDialog dialog = new AdminUserDocumentScanDialog();

            Bundle args = new Bundle();
            args.putString("user_id", user_id);
            args.putString("property_id", property_id);
            dialog.setArguments(args);

            // documentAction passes null here, so no result callback is attached to the scan
            // dialog.
            dialog.block_result = the_block;

            presentDialog(dialog, "document_scan");
        } catch (Exception e) {
            Log.e("Error : " + e.getLocalizedMessage());
        }
    }

    private void showUserDocument(String user_id) {
        try {
            final AdminUserDocumentDialog newFragment = new AdminUserDocumentDialog();

            Bundle args = new Bundle();
            args.putString("user_id", user_id);
            newFragment.setArguments(args);

            // The document viewer dismisses itself when it reports its result.
            newFragment.block_result = new RunnableArg() {
                @Override
                public void run() {
                    Log.v("AdminUserDocumentDialog - OK");
                    newFragment.dismiss();
                }
            };

            presentDialog(newFragment, "user_document");
        } catch (Exception e) {
            Log.e("Error : " + e.getLocalizedMessage());
        }

    }

    private void presentDialog(DialogFragment dialog, String tag) {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Remove any earlier dialog shown with the same tag
            Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
            // Removing an earlier dialog with the same tag keeps a single copy on screen. Adding
            // the transaction to the back stack lets Back dismiss the dialog.
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialog.show(ft, tag);
        } catch (Exception e) {
            Log.e("Error : " + e.getLocalizedMessage());
        }
    }


    /**
     * Empty body with no super call, so the parent's version does not run for this screen.
     */
    @Override
    protected void setupUserData() {

    }

    /**
     * Returns true without adding any items, so this screen contributes no menu entries of its
     * own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
