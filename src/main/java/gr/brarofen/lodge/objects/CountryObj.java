/*
 * Holds one country parsed from JSON; each getter returns its raw field after passing it through
 * Helper.safeString, and nothing here changes the fields once they are read.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * A country of the countries list. JSON: { id, intCode ("GR"), phonePrefix ("30"), title }.
 */
public class CountryObj implements Serializable {

    private String id;
    private String intCode;
    private String phonePrefix;
    private String title;

    public String getId() {
        return Helper.safeString(id);
    }

    public String getIntCode() {
        return Helper.safeString(intCode);
    }

    public String getPhonePrefix() {
        return Helper.safeString(phonePrefix);
    }

    public String getTitle() {
        return Helper.safeString(title);
    }
}
