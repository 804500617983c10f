package gr.brarofen.lodge.objects;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;

/**
 * A user: the logged-in user (the singleton get()), a guest of a booking, or a login answer.
 * JSON: { <SimpleResponse: error, email, ...>, id, firstName, lastName, gender_id, identification,
 * mobilePhone, mobilePrefixId (country id), nationality (country id), address: UserAddress,
 * role: "guest"/"owner"/"admin"/"maintainer", pages: [UserPage], tokens: { access_token,
 * refresh_token }, gdpr_consent, documentVerified, is_super_admin, hasCurrentBookings, is_child,
 * no_password: bool }. A user has a role of its own and one per page; isOwner() and the other role
 * checks are true when either holds that role, so one user can be an owner and a maintainer.
 * The user counts as logged in when it has an id. String getters never return null.
 */
public class UserObject extends SimpleResponse {

    public static final String ROLE_GUEST = "guest";
    public static final String ROLE_OWNER = "owner";
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MAINTAINER = "maintainer";

    private static UserObject current;

    private String id;
    private String firstName;
    private String lastName;
    private String gender_id;
    private String identification;
    private String mobilePhone;
    private String mobilePrefixId;
    private String nationality;
    private UserAddress address;
    private String role;
    private ArrayList<UserPage> pages;
    private UserTokens tokens;
    private boolean gdpr_consent;
    private boolean documentVerified;
    private boolean is_super_admin;
    private boolean hasCurrentBookings;
    private boolean is_child;
    private boolean no_password;

    /**
     * The authentication tokens of a login answer.
     */
    public static class UserTokens implements Serializable {

        private String access_token;
        private String refresh_token;

        /**
         * The tokens as JSON, e.g. {"access_token":"a1","refresh_token":"r1"}.
         */
        public String asString() {
            return new Gson().toJson(this);
        }
    }

    public UserObject() {
    }

    /**
     * The current user, restored from storage on first use; an empty (logged-out) user when none
     * is stored.
     */
    public static UserObject get() {
        if (current == null) {
            current = new UserObject();
            current.setTheUser(Helper.getStoredUser());
        }
        return current;
    }

    /**
     * Copies every field of from into this user; null clears them all. The address is copied, not
     * shared.
     */
    public void setTheUser(UserObject from) {
        if (from == null) {
            from = new UserObject();
        }
        setError(from.getError());
        setSuccess(from.getSuccess());
        setMessage(from.getMessage());
        setOrder_id(from.getOrder_id());
        setEmail(from.getEmail());
        id = from.id;
        firstName = from.firstName;
        lastName = from.lastName;
        gender_id = from.gender_id;
        identification = from.identification;
        mobilePhone = from.mobilePhone;
        mobilePrefixId = from.mobilePrefixId;
        nationality = from.nationality;
        address = from.address == null ? null : new UserAddress(from.address);
        role = from.role;
        pages = from.pages == null ? null : new ArrayList<>(from.pages);
        tokens = from.tokens;
        gdpr_consent = from.gdpr_consent;
        documentVerified = from.documentVerified;
        is_super_admin = from.is_super_admin;
        hasCurrentBookings = from.hasCurrentBookings;
        is_child = from.is_child;
        no_password = from.no_password;
    }

    /**
     * Makes this user the one of a successful login answer and tells the screens.
     */
    public void loginFromData(UserObject from) {
        setTheUser(from);
        NotificationCenter.postNotification(Helper.appCtx(), NotificationCenter.NotificationType.UserUpdatedStatus);
    }

    /**
     * Clears this user and the stored credentials and tells the screens.
     */
    public void logout(Context context) {
        setTheUser(null);
        Helper.removeOldUserCredentials();
        NotificationCenter.postNotification(context, NotificationCenter.NotificationType.UserUpdatedStatus);
    }

    public boolean isLoggedIn() {
        return getId().length() > 0;
    }

    //region Roles
    private boolean hasRole(String theRole) {
        if (getRole().equals(theRole)) {
            return true;
        }
        for (UserPage page : getPages()) {
            if (page.getRole().equals(theRole)) {
                return true;
            }
        }
        return false;
    }

    public boolean isGuest() {
        return hasRole(ROLE_GUEST);
    }

    public boolean isOwner() {
        return hasRole(ROLE_OWNER);
    }

    public boolean isAdmin() {
        return hasRole(ROLE_ADMIN);
    }

    public boolean isMaintainer() {
        return hasRole(ROLE_MAINTAINER);
    }

    public boolean isIs_super_admin() {
        return is_super_admin;
    }

    /**
     * The shown name of a role, e.g. "owner" gives "Owner"; an unknown role is shown as it is.
     */
    public String getRoleNameForRole(String theRole) {
        int resID;
        switch (Helper.safeString(theRole)) {
            case ROLE_GUEST:
                resID = R.string.GUEST;
                break;
            case ROLE_OWNER:
                resID = R.string.ROLE_OWNER;
                break;
            case ROLE_ADMIN:
                resID = R.string.ROLE_ADMIN;
                break;
            case ROLE_MAINTAINER:
                resID = R.string.ROLE_MAINTAINER;
                break;
            default:
                return Helper.safeString(theRole);
        }
        return Helper.getResString(Helper.appCtx(), resID);
    }

    public String getRole() {
        return Helper.safeString(role);
    }

    public UserTokens getTokens() {
        return tokens;
    }
    //endregion

    /**
     * Never null.
     */
    public ArrayList<UserPage> getPages() {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        return pages;
    }

    /**
     * True when the user's pages hold more than one property in all.
     */
    public boolean has_multiple_properties() {
        int count = 0;
        for (UserPage page : getPages()) {
            count += page.getProperties().size();
        }
        return count > 1;
    }

    public boolean isHasCurrentBookings() {
        return hasCurrentBookings;
    }

    //region Names
    public String fullName() {
        return (getFirstName() + " " + getLastName()).trim();
    }

    /**
     * The first letters of first and last name, e.g. "Maria Papa" gives "MP"; the first letter of
     * the email when there is no name.
     */
    public String getInitials() {
        String result = "";
        if (getFirstName().length() > 0) result += getFirstName().substring(0, 1);
        if (getLastName().length() > 0) result += getLastName().substring(0, 1);
        if (result.length() == 0 && getEmail().length() > 0) result = getEmail().substring(0, 1);
        return result.toUpperCase();
    }

    /**
     * The title of the gender with that id in the app data, or "" when there is none.
     */
    public String genderTitleForID(String genderId) {
        MainAppObject app = Statics.currentAppData();
        if (app != null && app.getGenders() != null) {
            for (GeneralObject gender : app.getGenders()) {
                if (gender.getId().equals(genderId)) {
                    return gender.getTitle();
                }
            }
        }
        return "";
    }
    //endregion

    /**
     * True when the editable data (gender, names, email, mobile, identification, nationality,
     * address and consent) equals other's.
     */
    public boolean hasSameDataAs(UserObject other) {
        if (other == null) {
            return false;
        }
        return getGender_id().equals(other.getGender_id())
                && getFirstName().equals(other.getFirstName())
                && getLastName().equals(other.getLastName())
                && getEmail().equals(other.getEmail())
                && getMobilePrefixId().equals(other.getMobilePrefixId())
                && getMobilePhone().equals(other.getMobilePhone())
                && getIdentification().equals(other.getIdentification())
                && getNationality().equals(other.getNationality())
                && getAddress().getAddress_line1().equals(other.getAddress().getAddress_line1())
                && getAddress().getAddress_line2().equals(other.getAddress().getAddress_line2())
                && getAddress().getZip().equals(other.getAddress().getZip())
                && getAddress().getAddress_city().equals(other.getAddress().getAddress_city())
                && getAddress().getCountry_id().equals(other.getAddress().getCountry_id())
                && isGdpr_consent() == other.isGdpr_consent();
    }

    /**
     * The guest as sent in a reservation update: id (when known), gender_id, firstName, lastName,
     * email, mobilePrefixId, mobilePhone, identification and nationality. Empty values are left
     * out. Null when the JSON cannot be built.
     */
    public JSONObject guestToJSON_lite() {
        JSONObject json = new JSONObject();
        try {
            putIfNotEmpty(json, "id", getId());
            putIfNotEmpty(json, "gender_id", getGender_id());
            putIfNotEmpty(json, "firstName", getFirstName());
            putIfNotEmpty(json, "lastName", getLastName());
            putIfNotEmpty(json, "email", getEmail());
            putIfNotEmpty(json, "mobilePrefixId", getMobilePrefixId());
            putIfNotEmpty(json, "mobilePhone", getMobilePhone());
            putIfNotEmpty(json, "identification", getIdentification());
            putIfNotEmpty(json, "nationality", getNationality());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    private static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (value.length() > 0) {
            json.put(key, value);
        }
    }

    //region Getters and setters
    public String getId() {
        return Helper.safeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return Helper.safeString(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return Helper.safeString(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender_id() {
        return Helper.safeString(gender_id);
    }

    public void setGender_id(String gender_id) {
        this.gender_id = gender_id;
    }

    public String getIdentification() {
        return Helper.safeString(identification);
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getMobilePhone() {
        return Helper.safeString(mobilePhone);
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getMobilePrefixId() {
        return Helper.safeString(mobilePrefixId);
    }

    public void setMobilePrefixId(String mobilePrefixId) {
        this.mobilePrefixId = mobilePrefixId;
    }

    public String getNationality() {
        return Helper.safeString(nationality);
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    /**
     * Never null.
     */
    public UserAddress getAddress() {
        if (address == null) {
            address = new UserAddress();
        }
        return address;
    }

    public boolean isGdpr_consent() {
        return gdpr_consent;
    }

    public void setGdpr_consent(boolean gdpr_consent) {
        this.gdpr_consent = gdpr_consent;
    }

    public boolean isDocumentVerified() {
        return documentVerified;
    }

    public boolean isIs_child() {
        return is_child;
    }

    public void setIs_child(boolean is_child) {
        this.is_child = is_child;
    }

    /**
     * True for a guest added to a booking without an account password.
     */
    public boolean hasNoPassword() {
        return no_password;
    }
    //endregion

    @Override
    public String toString() {
        return "UserObject{id='" + id + "', email='" + getEmail() + "', role='" + role + "', pages=" + getPages().size() + "}";
    }
}
