package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * A page of the properties search, with the filters offered. JSON: { <SimpleResponse>,
 * pageProperties: [Property], properties_count: int (all matches), properties_filters:
 * [PropertyFilterObject] }.
 */
public class ManagerFiltersResponse extends SimpleResponse {

    private ArrayList<Property> pageProperties;
    private int properties_count;
    private ArrayList<PropertyFilterObject> properties_filters;

    public ArrayList<Property> getPageProperties() {
        return pageProperties;
    }

    public int getProperties_count() {
        return properties_count;
    }

    public ArrayList<PropertyFilterObject> getProperties_filters() {
        return properties_filters;
    }
}
