/*
 * Carries the option data for a new-booking form on top of SimpleResponse: lookup lists (statuses,
 * bedrooms, countries, sources, child bedrooms), rate and price objects, a per-day plan map and
 * three boolean switches. Getters hand back the stored references unchanged, so no copy is made
 * and an unset collection comes back as null rather than empty.
 */
package gr.brarofen.lodge.objects;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingDataResponse extends SimpleResponse {

    private ArrayList<GeneralObject> statuses;

    private ArrayList<FilterObject> bedrooms;
    private ArrayList<CountryObj> countries;
    private ArrayList<GeneralObject> sources;
    private NewBookingRatesObj rates;
    private NewBookingPricesObj prices;
    /**
     * Maps a String key to the BookingDayObj for that day; each BookingDayObj derives and caches
     * its own display status, so the same map entry gives the same status on every read.
     */
    private HashMap<String, BookingDayObj> booking_plan;
    private ArrayList<GeneralObject> childBedrooms;

    /**
     * These three switches are primitives, so when a response leaves them out they read as false
     * and never as null.
     */
    private boolean strict_email_search;
    private boolean get_country_after_price;
    private boolean single_child_bedroom;



    /**
     * Getter and setter pairs below only store and return the fields; they run no checks and make
     * no copies.
     */
    public boolean isSingle_child_bedroom() {
        return single_child_bedroom;
    }

    public void setSingle_child_bedroom(boolean single_child_bedroom) {
        this.single_child_bedroom = single_child_bedroom;
    }

    public ArrayList<GeneralObject> getChildBedrooms() {
        return childBedrooms;
    }

    public void setChildBedrooms(ArrayList<GeneralObject> childBedrooms) {
        this.childBedrooms = childBedrooms;
    }

    public boolean isGet_country_after_price() {
        return get_country_after_price;
    }

    public void setGet_country_after_price(boolean get_country_after_price) {
        this.get_country_after_price = get_country_after_price;
    }

    public NewBookingPricesObj getPrices() {
        return prices;
    }

    public void setPrices(NewBookingPricesObj prices) {
        this.prices = prices;
    }

    public HashMap<String, BookingDayObj> getBooking_plan() {
        return booking_plan;
    }

    public void setBooking_plan(HashMap<String, BookingDayObj> booking_plan) {
        this.booking_plan = booking_plan;
    }

    public boolean isStrict_email_search() {
        return strict_email_search;
    }

    public void setStrict_email_search(boolean strict_email_search) {
        this.strict_email_search = strict_email_search;
    }

    public ArrayList<GeneralObject> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<GeneralObject> statuses) {
        this.statuses = statuses;
    }

    public ArrayList<FilterObject> getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(ArrayList<FilterObject> bedrooms) {
        this.bedrooms = bedrooms;
    }

    public ArrayList<CountryObj> getCountries() {
        return countries;
    }

    public void setCountries(ArrayList<CountryObj> countries) {
        this.countries = countries;
    }

    public ArrayList<GeneralObject> getSources() {
        return sources;
    }

    public void setSources(ArrayList<GeneralObject> sources) {
        this.sources = sources;
    }

    public NewBookingRatesObj getRates() {
        return rates;
    }

    public void setRates(NewBookingRatesObj rates) {
        this.rates = rates;
    }
}
