/*
 * Holds one booking as a serializable data object: guest counts, check-in and check-out values,
 * rooms, booking days, and nested user, traveler, flight, order and order-action objects. String
 * fields are read back through Helper.safeString. The nested objects and the booking_days list are
 * created empty on first get, so chained getters on them never meet a null. checkinDate and
 * checkoutDate parse and cache the two dates, which countEditDaysPerProperty and getDatesOfOrder
 * then turn into a night count and a display range. The guest total also depends on the shared app
 * settings read from Statics.
 */
package gr.brarofen.lodge.objects;

import android.text.TextUtils;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Java serialization of an instance also writes the nested booking objects, the rooms and the two
 * cached Date fields, because none of them is marked transient.
 */
public class BookingObj implements Serializable {
    private BookingUser user;
    private BookingTravelerDetails traveler_details;
    private BookingFlightDetails flight_details;
    private BookingOrder order;
    private BookingOrderAction order_action;

    private String total;
    /**
     * Unlike the nested objects and booking_days, rooms is never created on demand, so getRooms
     * can return null.
     */
    private ArrayList<RoomObj> rooms;
    private ArrayList<String> booking_days;

    private String checkin, checkin_formatted, checkout, checkout_formatted, property_name;
    private String num_adults, num_kids, country_id, arrival_time, departure_time, kids_ages, bedroom_id;
    private String num_cribs, num_highchairs;

    /**
     * Joins each room's getRoom() value with ", ", so rooms "101" and "102" give "101, 102". When
     * rooms is null or empty it returns null rather than an empty string.
     */
    public String roomsSummary(){

        ArrayList<String> arr = new ArrayList<>();

        if (getRooms() != null) {
            for (RoomObj r : getRooms()) {
                arr.add(r.getRoom());
            }

            if (arr.size() > 0)
                return TextUtils.join(", ", arr);

        }

        return null;
    }

    public String getTotalValueString(){

        String total_value = getTotal();
        // An empty total returns "" without calling Helper.priceFor, so no price is formatted for
        // a missing amount.
        if (total_value.length() == 0)
            return "";
        return Helper.priceFor(total_value);
    }

    public String getTotal() {
        return Helper.safeString(total);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<RoomObj> getRooms() {
        return rooms;
    }

    public void setRooms(ArrayList<RoomObj> rooms) {
        this.rooms = rooms;
    }

    public BookingTravelerDetails getTraveler_details() {
        // The created object is stored in the field, so changes made through the returned
        // reference stay in this booking.
        if (traveler_details == null)
            traveler_details = new BookingTravelerDetails();

        return traveler_details;
    }

    public void setTraveler_details(BookingTravelerDetails traveler_details) {
        this.traveler_details = traveler_details;
    }

    public String getCountry_id() {
        return Helper.safeString(country_id);
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getBedroom_id() {
        return Helper.safeString(bedroom_id);
    }

    public void setBedroom_id(String bedroom_id) {
        this.bedroom_id = bedroom_id;
    }

    public BookingFlightDetails getFlight_details() {

        if (flight_details == null)
            flight_details = new BookingFlightDetails();

        return flight_details;
    }

    public void setFlight_details(BookingFlightDetails flight_details) {
        this.flight_details = flight_details;
    }

    public String getProperty_name() {
        return Helper.safeString(property_name);
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getArrival_time() {
        return Helper.safeString(arrival_time);
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getDeparture_time() {
        return Helper.safeString(departure_time);
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getKids_ages() {
        return Helper.safeString(kids_ages);
    }

    public void setKids_ages(String kids_ages) {
        this.kids_ages = kids_ages;
    }

    /**
     * Parses the string counts, treating an empty one as 0. A non-empty, non-numeric value makes
     * Integer.parseInt throw NumberFormatException. Example: adults "2" and kids "1" give 3 when
     * children are checked in, and 2 otherwise.
     */
    public int getTotalGuestsCount(){

        int num_adults = getNum_adults().length() > 0 ? Integer.parseInt(getNum_adults()) : 0;
        // The settings are read from Statics on every call. A null options object is treated like
        // children being switched off.
        CheckInOptions checkInOptions = Statics.currentAppData().getCheck_in_options();

        // Kids count only when the app is set to check in children
        if (checkInOptions != null && checkInOptions.isCheck_in_children()) {
            int num_kids = getNum_kids().length() > 0 ? Integer.parseInt(getNum_kids()) : 0;
            return (num_adults + num_kids);
        }

        return num_adults;
    }

    public String getNum_adults() {
        return Helper.safeString(num_adults);
    }

    public String getNum_cribs() {
        return Helper.safeString(num_cribs);
    }

    public void setNum_cribs(String num_cribs) {
        this.num_cribs = num_cribs;
    }

    public String getNum_highchairs() {
        return Helper.safeString(num_highchairs);
    }

    public void setNum_highchairs(String num_highchairs) {
        this.num_highchairs = num_highchairs;
    }

    public void setNum_adults(String num_adults) {
        this.num_adults = num_adults;
    }

    public String getNum_kids() {
        return Helper.safeString(num_kids);
    }

    public void setNum_kids(String num_kids) {
        this.num_kids = num_kids;
    }

    public String getCheckin_formatted() {
        return Helper.safeString(checkin_formatted);
    }

    public void setCheckin_formatted(String checkin_formatted) {
        this.checkin_formatted = checkin_formatted;
    }

    public String getCheckout_formatted() {
        return Helper.safeString(checkout_formatted);
    }

    public void setCheckout_formatted(String checkout_formatted) {
        this.checkout_formatted = checkout_formatted;
    }

    public String getCheckin() {
        // The "0" argument matters for checkinDate's fallback, which parses this value with
        // Long.parseLong.
        return Helper.safeString(checkin, "0");
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return Helper.safeString(checkout, "0");
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public ArrayList<String> getBooking_days() {
        if (booking_days == null)
            booking_days = new ArrayList<>();
        return booking_days;
    }

    public void setBooking_days(ArrayList<String> booking_days) {
        this.booking_days = booking_days;
    }

    public BookingUser getUser() {
        if (user == null)
            user = new BookingUser();
        return user;
    }

    public void setUser(BookingUser user) {
        this.user = user;
    }

    public BookingOrder getOrder() {
        if (order == null)
            order = new BookingOrder();
        return order;
    }

    public void setOrder(BookingOrder order) {
        this.order = order;
    }

    public BookingOrderAction getOrder_action() {
        if (order_action == null)
            order_action = new BookingOrderAction();
        return order_action;
    }

    public void setOrder_action(BookingOrderAction order_action) {
        this.order_action = order_action;
    }

    /**
     * Each date is computed on its first request and never cleared. Setting checkin, checkout or
     * the formatted strings after that does not change what checkinDate, checkoutDate or the day
     * count return.
     */
    private Date _checkinDate, _checkoutDate;

    public Date checkinDate() {
        if (_checkinDate == null) {
            // The formatted string is tried first with Helper.calendarDF. Any exception there
            // switches to the raw value read as seconds, so a checkin of 90 becomes 90000
            // milliseconds. If that raw value is not numeric, the NumberFormatException thrown
            // inside the catch block reaches the caller.
            try {
                _checkinDate = Helper.calendarDF().parse(getCheckin_formatted());
            } catch (Exception e) {
                // Fall back to the unix timestamp in seconds
                _checkinDate = new Date(Long.parseLong(getCheckin()) * 1000);
            }
        }
        return _checkinDate;
    }

    public Date checkoutDate() {
        if (_checkoutDate == null) {
            // Same two-step parse as checkinDate, applied to the checkout values.
            try {
                _checkoutDate = Helper.calendarDF().parse(getCheckout_formatted());
            } catch (Exception e) {
                // Fall back to the unix timestamp in seconds
                _checkoutDate = new Date(Long.parseLong(getCheckout()) * 1000);
            }
        }
        return _checkoutDate;
    }

    /**
     * Counts days between check-in and check-out, rounded, so a stay across a clock change (71 or
     * 73 hours for three nights) still gives 3. The result is negative if check-out precedes
     * check-in.
     */
    public int countEditDaysPerProperty(){
        Date date1 = checkinDate();
        Date date2 =  checkoutDate();
        // Both dates come from the caches, so this difference reflects the values at the time each
        // date was first read.
        long diff = date2.getTime() - date1.getTime();
        // The 1000.0 makes the division floating point. Integer division would cut 71 hours down
        // to 2 days. Example: 259200000 ms divided by 86400000 gives 3.0, which rounds to 3.
        return (int) Math.round(diff / (1000.0 * 60 * 60 * 24));
    }

    public String getDatesOfOrder() {
        return getDatesOfOrder(false);
    }

    /**
     * Formats both dates with the same pattern, picked by addNights. With addNights the output is
     * "<checkin> <TIME_UNTIL> <checkout> (n <NIGHTS>)", where n is countEditDaysPerProperty;
     * without it, TIME_TO joins the two dates. Helper.appCtx() must be available for the string
     * resources.
     */
    public String getDatesOfOrder(boolean addNights) {
        Date checkin = checkinDate();
        Date checkout = checkoutDate();

        SimpleDateFormat sdf = addNights ? Helper.booking_list_format2() : Helper.booking_list_format();

        String str = String.format("%s %s %s",
                sdf.format(checkin),
                addNights ? Helper.appCtx().getResources().getString(R.string.TIME_UNTIL) : Helper.appCtx().getResources().getString(R.string.TIME_TO),
                sdf.format(checkout));

        if (addNights)
            str += String.format(" (%s %s)", countEditDaysPerProperty(), Helper.appCtx().getResources().getString(R.string.NIGHTS));

        return str;
    }


    @Override
    public String toString() {
        // Prints the raw fields rather than the getters, so unset values appear as "null" and no
        // nested user object is created.
        return "BookingObj{" +
                "user=" + user +
                ", checkin='" + checkin_formatted + '\'' +
                ", checkout='" + checkout_formatted + '\'' +
                ", property_name='" + property_name + '\'' +
                '}';
    }
}
