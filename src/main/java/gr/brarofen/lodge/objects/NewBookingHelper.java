/*
 * Collects everything a new-booking screen needs: option lists (bedrooms, child bedrooms,
 * countries, statuses, sources, rates), two booking plans keyed by string, and the current
 * choices. dictFormat then flattens those choices into a string map. The guest user and the guest
 * count are created on first read, so canSave, validEmail and dictFormat always have objects to
 * read. Set countries before the first get_theUser call, because only that first call uses them to
 * fill the user's phone prefix. initRangeAndResetDates sets the selectable window, and canSave
 * should pass before dictFormat, which formats the selected dates without checking them.
 */
package gr.brarofen.lodge.objects;

import android.text.TextUtils;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.Statics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class NewBookingHelper implements Serializable {

    /**
     * Option list; hasBedrooms reports whether it holds at least one entry.
     */
    private ArrayList<FilterObject> bedrooms;
    private ArrayList<CountryObj> countries;
    private ArrayList<GeneralObject> statuses;
    private ArrayList<GeneralObject> sources;

    /**
     * Filled through setTheBookingPlan: a call with reverse false fills this map, and a call with
     * reverse true fills bookingPlanTo.
     */
    private HashMap<String, BookingDayObj> bookingPlanFrom;
    private HashMap<String, BookingDayObj> bookingPlanTo;

    private ArrayList<GeneralObject> childBedrooms;
    /**
     * The chosen subset of childBedrooms; getChildBedroomsString turns it into joined ids or
     * titles.
     */
    private ArrayList<GeneralObject> selected_child_bedrooms;

    /**
     * Created on demand by get_theUser; every user field that dictFormat sends is read from this
     * object.
     */
    private UserObject _theUser;

    private NewBookingRatesObj rates;

    /**
     * Bounds of the selectable date window, set together by initRangeAndResetDates only while
     * dateMin is still null.
     */
    private Date dateMin;
    private Date dateMax;

    private GeneralObject selected_source;
    private GeneralObject selected_rate;
    private GeneralObject selected_status;

    // single selected mode
    private FilterObject selected_bedroom;

    /**
     * The chosen stay; both must be non-null for canSave to pass and for dictFormat to format
     * them.
     */
    private Date selectedDateFrom;
    private Date selectedDateTo;

    private String client_notes;
    private String staff_notes;

    /**
     * dictFormat sends this as String.valueOf of the float, so 120.5f becomes "120.5" and 100f
     * becomes "100.0".
     */
    private float total_price;

    /**
     * Created on demand by get_guestsCount; replaced by set_guestsCount, or by setTheGuestsCount,
     * which ignores null.
     */
    private GuestsCount _guestsCount;

    private boolean get_country_after_price;

    private boolean single_child_bedroom;

    private boolean strict_email_search;

    public HashMap<String, BookingDayObj> getBookingPlanFrom() {
        return bookingPlanFrom;
    }

    public void setBookingPlanFrom(HashMap<String, BookingDayObj> bookingPlanFrom) {
        this.bookingPlanFrom = bookingPlanFrom;
    }

    public HashMap<String, BookingDayObj> getBookingPlanTo() {
        return bookingPlanTo;
    }

    public void setBookingPlanTo(HashMap<String, BookingDayObj> bookingPlanTo) {
        this.bookingPlanTo = bookingPlanTo;
    }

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

    public ArrayList<GeneralObject> getSelected_child_bedrooms() {
        return selected_child_bedrooms;
    }

    public void setSelected_child_bedrooms(ArrayList<GeneralObject> selected_child_bedrooms) {
        this.selected_child_bedrooms = selected_child_bedrooms;
    }

    public boolean isGet_country_after_price() {
        return get_country_after_price;
    }

    public void setGet_country_after_price(boolean get_country_after_price) {
        this.get_country_after_price = get_country_after_price;
    }

    public boolean isStrict_email_search() {
        return strict_email_search;
    }

    public void setStrict_email_search(boolean strict_email_search) {
        this.strict_email_search = strict_email_search;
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

    public ArrayList<GeneralObject> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<GeneralObject> statuses) {
        this.statuses = statuses;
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

    public Date getDateMin() {
        return dateMin;
    }

    public void setDateMin(Date dateMin) {
        this.dateMin = dateMin;
    }

    public Date getDateMax() {
        return dateMax;
    }

    public void setDateMax(Date dateMax) {
        this.dateMax = dateMax;
    }

    public FilterObject getSelected_bedroom() {
        return selected_bedroom;
    }

    public void setSelected_bedroom(FilterObject selected_bedroom) {
        this.selected_bedroom = selected_bedroom;
    }

    public Date getSelectedDateFrom() {
        return selectedDateFrom;
    }

    public void setSelectedDateFrom(Date selectedDateFrom) {
        this.selectedDateFrom = selectedDateFrom;
    }

    public Date getSelectedDateTo() {
        return selectedDateTo;
    }

    public void setSelectedDateTo(Date selectedDateTo) {
        this.selectedDateTo = selectedDateTo;
    }

    public GeneralObject getSelected_source() {
        return selected_source;
    }

    public void setSelected_source(GeneralObject selected_source) {
        this.selected_source = selected_source;
    }

    public GeneralObject getSelected_rate() {
        return selected_rate;
    }

    public void setSelected_rate(GeneralObject selected_rate) {
        this.selected_rate = selected_rate;
    }

    public String getClient_notes() {
        return Helper.safeString(client_notes);
    }

    public void setClient_notes(String client_notes) {
        this.client_notes = client_notes;
    }

    /**
     * dictFormat sends this value under the key message, while client notes go under client_notes.
     */
    public String getStaff_notes() {
        return Helper.safeString(staff_notes);
    }

    public void setStaff_notes(String staff_notes) {
        this.staff_notes = staff_notes;
    }

    public GeneralObject getSelected_status() {
        return selected_status;
    }

    public void setSelected_status(GeneralObject selected_status) {
        this.selected_status = selected_status;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public UserObject get_theUser() {
        // The first read builds a default user with gender id "1" and a phone prefix chosen by
        // Statics from the current countries list. Later reads return that same object, so
        // countries set afterwards do not change it.
        if (_theUser == null) {
            _theUser = new UserObject();
            _theUser.setGender_id("1");
            Statics.getMobilePrefixCountryCodeString(_theUser, this.getCountries());
        }
        return _theUser;
    }

    public void set_theUser(UserObject _theUser) {
        this._theUser = _theUser;
    }

    public GuestsCount get_guestsCount() {
        if (_guestsCount == null) {
            // Built with the context from Helper.appCtx the first time it is needed, then reused.
            _guestsCount = new GuestsCount(Helper.appCtx());
        }
        return _guestsCount;
    }

    public void set_guestsCount(GuestsCount _guestsCount) {
        this._guestsCount = _guestsCount;
    }

    public boolean hasBedrooms() {
        return this.getBedrooms() != null && this.getBedrooms().size() > 0;
    }

    /** FORMATTING */

    private Calendar _calendar;

    /**
     * Returns one lazily made Calendar per helper, so every caller shares the same instance and
     * sees any changes another caller made to it.
     */
    public Calendar calendar() {
        if (_calendar == null) {
            _calendar = Calendar.getInstance();
        }
        return _calendar;
    }

    private SimpleDateFormat _df;
    /**
     * Year-month-day pattern used by the four public date accessors; df_out writes the same Date
     * day first, and dictFormat uses it for from and to.
     */
    private SimpleDateFormat df() {
        if (_df == null) {
            _df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return _df;
    }

    private SimpleDateFormat _df_out;
    private SimpleDateFormat df_out() {
        if (_df_out == null) {
            _df_out = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        }
        return _df_out;
    }

    /**
     * Each of these four formats a stored Date with df; SimpleDateFormat.format needs a non-null
     * Date, so call them only after the matching date is set.
     */
    public String date_min() {
        return this.df().format(this.getDateMin());
    }

    public String date_max() {
        return this.df().format(this.getDateMax());
    }

    public String selected_date_from() {
        return this.df().format(this.getSelectedDateFrom());
    }

    public String selected_date_to() {
        return this.df().format(this.getSelectedDateTo());
    }

    /**
     * Always clears the chosen stay first. The window itself is built only when dateMin is still
     * null, and later calls keep the existing window.
     */
    public void initRangeAndResetDates() {
        this.setSelectedDateFrom(null);
        this.setSelectedDateTo(null);

        if (this.getDateMin() != null) {
            return;
        }

        // The window starts at the current moment, including the time of day.
        Date date_min = new Date();
        this.setDateMin(date_min);

        Calendar calMax = Calendar.getInstance();
        calMax.setTime(date_min);
        // Adds 24 months and then moves to the last day of that month, so a start on the 10th of a
        // month ends on the last day of the same calendar month two years later.
        calMax.add(Calendar.MONTH, 24);
        calMax.set(Calendar.DAY_OF_MONTH, calMax.getActualMaximum(Calendar.DAY_OF_MONTH));

        this.setDateMax(calMax.getTime());
    }

    /**
     * reverse chooses the target map: true stores planObj as bookingPlanTo, false stores it as
     * bookingPlanFrom, and the other map is left unchanged.
     */
    public void setTheBookingPlan(HashMap<String, BookingDayObj> planObj, boolean reverse) {
        if (reverse) {
            this.setBookingPlanTo(planObj);
        } else {
            this.setBookingPlanFrom(planObj);
        }
    }

    /**
     * Checks the bedroom, both dates, email validity, and non-empty first and last names, in that
     * order, and returns false at the first miss. The email check goes through get_theUser, so it
     * may create the default user.
     */
    public boolean canSave() {
        // bedrooms
        if (this.getSelected_bedroom() == null) {
            return false;
        }
        // dates
        if (this.getSelectedDateFrom() == null || this.getSelectedDateTo() == null) {
            return false;
        }
        // valid email required
        if (!this.validEmail()) {
            return false;
        }
        // user
        UserObject userObject = this.get_theUser();
        if (userObject == null) {
            return false;
        } else if (userObject.getFirstName().length() == 0 || userObject.getLastName().length() == 0) {
            return false;
        }
        // OK
        return true;
    }

    /**
     * Optional choices (bedroom, source, rate, status) are added only when set, but from and to
     * are always formatted with df_out, so both selected dates must be set. Guest fields come from
     * get_guestsCount and user fields from get_theUser, either of which may create defaults.
     */
    public HashMap<String, String> dictFormat() {
        HashMap<String, String> dict = new HashMap<>();
        if (this.getSelected_bedroom() != null) {
            Helper.addValueForKey(dict, "bedroom_id", this.getSelected_bedroom().getId());
        }
        Helper.addValueForKey(dict, "from", this.df_out().format(this.getSelectedDateFrom()));
        Helper.addValueForKey(dict, "to", this.df_out().format(this.getSelectedDateTo()));
        if (this.getSelected_source() != null) {
            Helper.addValueForKey(dict,"property_booking_source", this.getSelected_source().getId());
        }
        if (this.getSelected_rate() != null) {
            Helper.addValueForKey(dict, "rate_id", this.getSelected_rate().getId());
        }
        Helper.addValueForKey(dict, "client_notes", this.getClient_notes());
        Helper.addValueForKey(dict, "message", this.getStaff_notes());
        if (this.getSelected_status() != null) {
            Helper.addValueForKey(dict, "order_status", this.getSelected_status().getId());
        }
        Helper.addValueForKey(dict, "kids_ages", this.get_guestsCount().getKidsAges());
        Helper.addValueForKey(dict, "num_adults", String.valueOf(this.get_guestsCount().getAdults()));
        Helper.addValueForKey(dict, "num_kids", String.valueOf(this.get_guestsCount().getChildren()));

        Helper.addValueForKey(dict, "user_id", this.get_theUser().getId());
        Helper.addValueForKey(dict, "user_email", this.get_theUser().getEmail());
        Helper.addValueForKey(dict, "user_gender", this.get_theUser().getGender_id());
        Helper.addValueForKey(dict, "user_firstname", this.get_theUser().getFirstName());
        Helper.addValueForKey(dict, "user_lastname", this.get_theUser().getLastName());
        Helper.addValueForKey(dict, "user_passport", this.get_theUser().getIdentification());
        Helper.addValueForKey(dict, "user_phone", this.get_theUser().getMobilePhone());
        Helper.addValueForKey(dict, "user_phone_prefix", this.get_theUser().getMobilePrefixId());
        Helper.addValueForKey(dict, "country", this.get_theUser().getNationality());

        Helper.addValueForKey(dict, "total_price", String.valueOf(this.getTotal_price()));
        // Selected child bedroom ids joined by commas, for example ids 3 and 7 give "3,7"; with no
        // selection the value passed is null.
        Helper.addValueForKey(dict, "child_bedrooms", this.getChildBedroomsString(true));

        return dict;
    }

    /**
     * Unlike set_guestsCount, a null argument leaves the current count in place.
     */
    public void setTheGuestsCount(GuestsCount guestsCount) {
        if (guestsCount == null) { return; }
        this._guestsCount = guestsCount;
    }

    /**
     * Passes the user's email to Helper.isValidEmail, creating the default user first if none
     * exists.
     */
    public boolean validEmail() {
        return Helper.isValidEmail(this.get_theUser().getEmail());
    }

    public String getChildBedroomsString() {
        return this.getChildBedroomsString(false);
    }

    /**
     * With getId true, joins ids with "," and returns null when nothing is selected. With getId
     * false, joins titles with ", " and returns an empty string when nothing is selected, so rooms
     * titled Loft and Attic give "Loft, Attic".
     */
    public String getChildBedroomsString(boolean getId) {

        ArrayList<GeneralObject> selectedRooms = this.getSelected_child_bedrooms();

        if (selectedRooms == null || selectedRooms.size() == 0) {
            return getId ? null : "";
        }

        ArrayList<String> roomTitles = new ArrayList<>();

        for (GeneralObject r : this.getSelected_child_bedrooms()) {
            roomTitles.add( getId ? r.getId() : r.getTitle() );
        }
        return TextUtils.join(getId ? "," : ", ", roomTitles);
    }

}
