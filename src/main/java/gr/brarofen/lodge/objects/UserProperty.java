package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * A property of one of the user's pages (UserPage.properties). JSON: { id, title }.
 */
public class UserProperty implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return Helper.safeString(id);
    }

    @Override
    public String toString() {
        return "UserProperty{id='" + id + "', title='" + title + "'}";
    }
}
