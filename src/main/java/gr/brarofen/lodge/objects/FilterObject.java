/*
 * Holds one filter entry that can stand for either a property or a bedroom, and can carry a nested
 * list of bedroom entries. Every string field is read back through Helper.safeString. The flags
 * for bedroom, chain and hotel are kept as strings, and the code treats only "1" as true.
 * isBedroom decides which kind of entry this is, and that choice drives the display title from
 * getTheTitle and the wording of toString and propertyDesc. The bedrooms list, the deselected flag
 * and the selection_all flag are set by callers, and only selection_all is read inside the class.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterObject implements Serializable {

    private String id;

    private String is_bedroom;

    private String page_id;

    private String bedroom_title;

    private String is_chain;

    private String is_hotel;

    private String property_id;

    private String type;

    private String title;

    private String value;

    private String bedroomDefaultTitle;

    private String pageDefaultTitle;

    /**
     * Not created on demand, so getBedrooms can return null; use hasBedrooms before iterating.
     */
    private ArrayList<FilterObject> bedrooms;

    private boolean deselected;

    private String property_sku;

    /**
     * Defaults to false; when true, propertyDesc appends "ALL" to its description.
     */
    private boolean selection_all;

    public FilterObject() {

    }

    public String getProperty_sku() {
        return Helper.safeString(property_sku);
    }

    public void setProperty_sku(String property_sku) {
        this.property_sku = property_sku;
    }

    public String getPage_id() {
        return Helper.safeString(page_id);
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getBedroom_title() {
        return Helper.safeString(bedroom_title);
    }

    public void setBedroom_title(String bedroom_title) {
        this.bedroom_title = bedroom_title;
    }

    /**
     * True only for the exact string "1"; values such as "true" or "01" give false.
     */
    public boolean isChain() {
        return getIs_chain().equals("1");
    }

    public boolean isHotel() {
        return getIs_hotel().equals("1");
    }

    /**
     * Reads only the is_bedroom flag; isBedroom also counts entries that merely carry a bedroom
     * title.
     */
    public boolean isIsBedroom() {
        return getIs_bedroom().equals("1");
    }

    public String getIs_bedroom() {
        return Helper.safeString(is_bedroom);
    }

    public void setIs_bedroom(String is_bedroom) {
        this.is_bedroom = is_bedroom;
    }

    public String getIs_chain() {
        return Helper.safeString(is_chain);
    }

    public void setIs_chain(String is_chain) {
        this.is_chain = is_chain;
    }

    public String getIs_hotel() {
        return Helper.safeString(is_hotel);
    }

    public void setIs_hotel(String is_hotel) {
        this.is_hotel = is_hotel;
    }

    public String getId() {
        return Helper.safeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return Helper.safeString(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return Helper.safeString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty_id() {
        return Helper.safeString(property_id);
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getBedroomDefaultTitle() {
        return Helper.safeString(bedroomDefaultTitle);
    }

    public void setBedroomDefaultTitle(String bedroomDefaultTitle) {
        this.bedroomDefaultTitle = bedroomDefaultTitle;
    }

    public String getPageDefaultTitle() {
        return Helper.safeString(pageDefaultTitle);
    }

    public void setPageDefaultTitle(String pageDefaultTitle) {
        this.pageDefaultTitle = pageDefaultTitle;
    }

    public ArrayList<FilterObject> getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(ArrayList<FilterObject> bedrooms) {
        this.bedrooms = bedrooms;
    }

    public boolean isDeselected() {
        return deselected;
    }

    public void setDeselected(boolean deselected) {
        this.deselected = deselected;
    }

    public boolean isSelection_all() {
        return selection_all;
    }

    public void setSelection_all(boolean selection_all) {
        this.selection_all = selection_all;
    }

    @Override
    public String toString() {
        // Concatenates the raw id field rather than getId, so an unset id prints as "null".
        return "<<FilterObject: " + id + " - " + getTheTitle() + " - " + isBedroom() + ">>";
    }

    public String propertyDesc() {
        // Example: a bedroom entry with id 5, property_id 12, title "Suite" and selection_all true
        // gives "<<Filter Bedroom ID:5 PID:12 'Suite' ALL>>"; with selection_all false the space
        // before ">>" remains but "ALL" is dropped.
        return "<<Filter " + (isBedroom() ? "Bedroom" : "Property") + " ID:" + id + " PID:" + property_id + " \'" + getTheTitle() + "\' " + (selection_all ? "ALL" : "") + ">>";
    }

    /**
     * An entry with is_bedroom "0" but bedroom_title "Double" still counts as a bedroom, because
     * either non-empty bedroom title is enough.
     */
    public boolean isBedroom() {
        return isIsBedroom() || (getBedroom_title().length() > 0) || (getBedroomDefaultTitle().length() > 0);
    }

    public String getTheTitle() {
        // Property entries show only their own title, while bedroom entries fall back through
        // list_title; pageDefaultTitle is never consulted here.
        return isBedroom() ? list_title() : getTitle();
    }

    /**
     * Fallback order is title, then bedroom_title, then bedroomDefaultTitle; with title "" and
     * bedroom_title "" but default "Room", the result is "Room".
     */
    private String list_title() {
        String result = getTitle();
        if (result.length() == 0)
            result = getBedroom_title();
        if (result.length() == 0)
            result = getBedroomDefaultTitle();
        return result;
    }

    public boolean hasBedrooms() {
        // Returns false both when the list was never set and when it is empty.
        return !(getBedrooms() == null || getBedrooms().size() <= 0);
    }
}
