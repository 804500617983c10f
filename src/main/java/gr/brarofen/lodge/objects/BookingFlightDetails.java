/*
 * Holds a flight record made of a status string plus arrival and departure legs, and builds a
 * display text from them. The arrival and departure getters create an empty
 * BookingTransportDetails when the leg is missing, so getDesc and isEqualTo can call into both
 * legs without null checks.
 */
package gr.brarofen.lodge.objects;

import android.text.TextUtils;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

import java.io.Serializable;
import java.util.ArrayList;

import trikita.log.Log;

public class BookingFlightDetails implements Serializable {

    private String status;
    private BookingTransportDetails arrival;
    private BookingTransportDetails departure;

    /**
     * Returns "-" only when both legs give a null description. Otherwise each present leg becomes
     * its localized heading and its text on separate lines, and the legs are joined by a blank
     * line. Example: only a departure text "X" yields the DEPARTURE heading, a newline, then "X".
     */
    public String getDesc(){
        String arrival_desc = getArrival().getDesc();
        String departure_desc = getDeparture().getDesc();
        if (arrival_desc == null && departure_desc == null) return "-";

        ArrayList<String> strings = new ArrayList<>();

        if (arrival_desc != null){
            ArrayList<String> arrivalStrings = new ArrayList<>();
            arrivalStrings.add(Helper.getResString(Helper.appCtx(), R.string.ARRIVAL));
            arrivalStrings.add(arrival_desc);
            strings.add(TextUtils.join("\n", arrivalStrings));
        }
        if (departure_desc != null){
            ArrayList<String> departureStrings = new ArrayList<>();
            departureStrings.add(Helper.getResString(Helper.appCtx(), R.string.DEPARTURE));
            departureStrings.add(departure_desc);
            strings.add(TextUtils.join("\n", departureStrings));
        }

        return TextUtils.join("\n\n", strings);
    }

    public String getStatus() {
        return Helper.safeString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BookingTransportDetails getArrival() {
        // Creating the empty leg here means a null departure can still be compared or described,
        // and reading the leg also stores that empty object in the field.
        if (arrival == null) this.arrival = new BookingTransportDetails();
        return arrival;
    }

    public void setArrival(BookingTransportDetails arrival) {
        this.arrival = arrival;
    }

    public BookingTransportDetails getDeparture() {
        if (departure == null) this.departure = new BookingTransportDetails();
        return departure;
    }

    public void setDeparture(BookingTransportDetails departure) {
        this.departure = departure;
    }

    public boolean isEqualTo(BookingFlightDetails newFlightDetails){
        // Compares status first, then arrival, then departure, and stops at the first difference.
        // A missing leg on either side is compared as a freshly created empty leg.
        if (newFlightDetails == null) return false;

        // Writes an error-level log line on every comparison that gets past the null check.
        Log.e("BookingFlightDetails isEqualTo = " + status + " == " + newFlightDetails.getStatus());
        if (!getStatus().equals(newFlightDetails.getStatus())) return false;
        if (!getArrival().isEqualTo(newFlightDetails.getArrival())) return false;
        if (!getDeparture().isEqualTo(newFlightDetails.getDeparture())) return false;

        return true;
    }
}
