package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page (an app of one business) the logged-in user belongs to (UserObject.pages). JSON:
 * { id, title, role: "guest"/"owner"/"admin"/"maintainer", is_fab: bool, properties: [UserProperty] }.
 * A FAB page is the delivery-menu app of a page and keeps its main data under its own key, so
 * the same id with and without is_fab are two different pages.
 */
public class UserPage implements Serializable {

    private String id;
    private String title;
    private String role;
    private boolean is_fab;
    private ArrayList<UserProperty> properties;

    public UserPage() {
    }

    /**
     * A page known only by its id, such as the app's own page (R.string.pageID).
     */
    public UserPage(String id) {
        this.id = id;
    }

    public String getId() {
        return Helper.safeString(id);
    }

    public String getRole() {
        return Helper.safeString(role);
    }

    public boolean isIs_fab() {
        return is_fab;
    }

    /**
     * Never null.
     */
    public ArrayList<UserProperty> getProperties() {
        if (properties == null) {
            properties = new ArrayList<>();
        }
        return properties;
    }

    /**
     * The title shown in the pages list; the id when the page has no title.
     */
    public String getTitleForList() {
        String result = Helper.safeString(title);
        return result.length() > 0 ? result : getId();
    }

    /**
     * The key of this page's main data in Statics: the id, with "_fab" added for a FAB page.
     */
    public String dataKey() {
        return is_fab ? getId() + "_fab" : getId();
    }

    public boolean equalToPage(UserPage other) {
        return other != null && dataKey().equals(other.dataKey());
    }

    @Override
    public String toString() {
        return "UserPage{id='" + id + "', title='" + title + "', role='" + role + "', is_fab=" + is_fab + "}";
    }
}
