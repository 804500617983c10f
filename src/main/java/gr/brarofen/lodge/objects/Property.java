/*
 * Holds one property together with the settings of its page, as filled from JSON. Four list
 * getters create an empty list on first use and keep it in the field, so items a caller adds stay
 * with this property. The other five lists come back as stored and can be null. Each title and
 * icon getter passes its text through Helper.safeString.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.util.ArrayList;

/**
 * A property, and also the details of the page itself. JSON: { id, translation, images,
 * pois: [LocationCategory], locations, extra_tabs, travelers_categories, owners_categories:
 * [DetailObj], fab_menus: [FABMenuObject], excursions: [Excursion], home_title, home_icon,
 * properties_title, properties_icon, excursions_title, excursions_icon, scan_documents: bool,
 * amenities, services: [PropertyInfoObject], full_data: bool }. full_data is false for the short form a
 * list sends.
 */
public class Property extends GeneralObject {

    private ArrayList<LocationCategory> pois;
    private ArrayList<DetailObj> locations;
    private ArrayList<DetailObj> extra_tabs;
    private ArrayList<DetailObj> travelers_categories;
    private ArrayList<DetailObj> owners_categories;
    private ArrayList<FABMenuObject> fab_menus;
    private ArrayList<Excursion> excursions;
    private String home_title;
    private String home_icon;
    private String properties_title;
    private String properties_icon;
    private String excursions_title;
    private String excursions_icon;
    private boolean scan_documents;
    private ArrayList<PropertyInfoObject> amenities;
    private ArrayList<PropertyInfoObject> services;

    /**
     * Public and without a getter, so callers read and set it directly.
     */
    public boolean full_data;

    /**
     * Never null.
     */
    public ArrayList<LocationCategory> getPois() {
        if (pois == null) {
            // Kept in the field rather than returned as a new list each time, so categories a
            // caller adds to the result stay with this property.
            pois = new ArrayList<>();
        }
        return pois;
    }

    /**
     * Unlike getPois, this getter and the next four return the stored list as is, so the result
     * can be null and callers check before iterating.
     */
    public ArrayList<DetailObj> getLocations() {
        return locations;
    }

    public ArrayList<DetailObj> getExtra_tabs() {
        return extra_tabs;
    }

    public ArrayList<DetailObj> getTravelers_categories() {
        return travelers_categories;
    }

    public ArrayList<DetailObj> getOwners_categories() {
        return owners_categories;
    }

    public ArrayList<FABMenuObject> getFab_menus() {
        return fab_menus;
    }

    /**
     * Never null.
     */
    public ArrayList<Excursion> allExcursions() {
        if (excursions == null) {
            // Kept in the field like pois, so later calls return this same list.
            excursions = new ArrayList<>();
        }
        return excursions;
    }

    public String getHome_title() {
        // Neither this nor the other title and icon getters returns the raw field; each value goes
        // through Helper.safeString.
        return Helper.safeString(home_title);
    }

    public String getHome_icon() {
        return Helper.safeString(home_icon);
    }

    public String getProperties_title() {
        return Helper.safeString(properties_title);
    }

    public String getProperties_icon() {
        return Helper.safeString(properties_icon);
    }

    public String getExcursions_title() {
        return Helper.safeString(excursions_title);
    }

    public String getExcursions_icon() {
        return Helper.safeString(excursions_icon);
    }

    public boolean isScan_documents() {
        // Plain field read; it is false unless the field has been set.
        return scan_documents;
    }

    /**
     * Never null.
     */
    public ArrayList<PropertyInfoObject> getAmenities() {
        if (amenities == null) {
            amenities = new ArrayList<>();
        }
        return amenities;
    }

    /**
     * Never null.
     */
    public ArrayList<PropertyInfoObject> getServices() {
        if (services == null) {
            services = new ArrayList<>();
        }
        return services;
    }
}
