/*
 * Stores a postal address with optional delivery extras and can be built as a copy of another
 * address. Setters store values as given, null included, and each String getter returns its value
 * through Helper.safeString. getExtra returns the stored object, which can be null.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * A user's postal address. JSON: { address_line1, address_line2, zip, address_city, country_id,
 * extra: UserAddressExtra }. The String getters never return null.
 */
public class UserAddress implements Serializable {

    private String address_line1;
    private String address_line2;
    private String zip;
    private String address_city;
    private String country_id;
    private UserAddressExtra extra;

    /**
     * Starts with every field null until it is set or filled from JSON.
     */
    public UserAddress() {
    }

    /**
     * A copy of other, or an empty address when other is null. The extra is shared.
     */
    public UserAddress(UserAddress other) {
        // A null source leaves every field null rather than throwing.
        if (other != null) {
            address_line1 = other.address_line1;
            address_line2 = other.address_line2;
            zip = other.zip;
            address_city = other.address_city;
            country_id = other.country_id;
            // Only the reference is copied, so editing the copy's extra with its setters also
            // changes the original's; calling setExtra on the copy does not.
            extra = other.extra;
        }
    }

    public String getAddress_line1() {
        return Helper.safeString(address_line1);
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public String getAddress_line2() {
        return Helper.safeString(address_line2);
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public String getZip() {
        return Helper.safeString(zip);
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getAddress_city() {
        return Helper.safeString(address_city);
    }

    public void setAddress_city(String address_city) {
        this.address_city = address_city;
    }

    public String getCountry_id() {
        return Helper.safeString(country_id);
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    /**
     * Can be null, unlike the String getters, so callers check it before reading the doorbell name
     * or notes.
     */
    public UserAddressExtra getExtra() {
        return extra;
    }

    public void setExtra(UserAddressExtra extra) {
        this.extra = extra;
    }
}
