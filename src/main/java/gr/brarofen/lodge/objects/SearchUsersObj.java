/*
 * One user record from a user search, itself a SimpleResponse subtype, with every field held as
 * text and read through Helper.safeString. Most field names match keys that
 * NewBookingHelper.dictFormat sends for the booking's guest: user_gender, user_firstname,
 * user_lastname, user_phone_prefix, user_phone and country. identification has the same name as
 * the UserObject getter whose value dictFormat sends as user_passport.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

public class SearchUsersObj extends SimpleResponse {

    private String identification;
    private String id;
    /**
     * Four fields are declared on one line, but each still has its own getter and setter.
     */
    private String user_gender, user_firstname, user_lastname, user_phone_prefix;
    private String user_phone;
    private String country;

    public String getIdentification() {
        return Helper.safeString(identification);
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    /**
     * The user's id as text; dictFormat sends its own user's id under the key user_id.
     */
    public String getId() {
        return Helper.safeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_gender() {
        return Helper.safeString(user_gender);
    }

    public void setUser_gender(String user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_firstname() {
        return Helper.safeString(user_firstname);
    }

    public void setUser_firstname(String user_firstname) {
        this.user_firstname = user_firstname;
    }

    public String getUser_lastname() {
        return Helper.safeString(user_lastname);
    }

    public void setUser_lastname(String user_lastname) {
        this.user_lastname = user_lastname;
    }

    public String getUser_phone_prefix() {
        return Helper.safeString(user_phone_prefix);
    }

    public void setUser_phone_prefix(String user_phone_prefix) {
        this.user_phone_prefix = user_phone_prefix;
    }

    public String getUser_phone() {
        return Helper.safeString(user_phone);
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getCountry() {
        return Helper.safeString(country);
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
