package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * A category of points of interest of a page (Property.pois). JSON: { id, title/translation,
 * locations: [DetailObj] }.
 */
public class LocationCategory extends GeneralObject {

    private ArrayList<DetailObj> locations;

    /**
     * Never null.
     */
    public ArrayList<DetailObj> getLocations() {
        if (locations == null) {
            locations = new ArrayList<>();
        }
        return locations;
    }
}
