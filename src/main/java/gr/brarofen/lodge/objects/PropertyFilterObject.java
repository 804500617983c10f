package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

/**
 * A filter of the properties search (ManagerFiltersResponse.properties_filters). JSON:
 * { id, type: "themes"/..., title/translation, entries: [GeneralObject] }.
 */
public class PropertyFilterObject extends GeneralObject {

    private String type;

    /**
     * True for the filter that holds the themes.
     */
    public boolean themes_filter() {
        return Helper.safeString(type).equals("themes");
    }
}
