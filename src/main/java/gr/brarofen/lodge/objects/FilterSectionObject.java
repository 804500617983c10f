package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * One section of a selection table: the header entry (object) and the rows under it (entries).
 */
public class FilterSectionObject {

    private FilterObject object;
    private ArrayList<FilterObject> entries;

    public FilterSectionObject() {
    }

    public FilterObject getObject() {
        return object;
    }

    public void setObject(FilterObject object) {
        this.object = object;
    }

    public ArrayList<FilterObject> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<FilterObject> entries) {
        this.entries = entries;
    }
}
