/*
 * Shows upcoming departures by reusing all of the arrivals paging, response handling and booking
 * selection. It changes only the title, the icon, the arrivals flag and one query flag.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingsDepartures;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.AdminBookingsArrivals;

import java.util.HashMap;

public class AdminBookingsDepartures extends AdminBookingsArrivals {
    @Override
    public String vcTitle() { return Helper.getResString(getContext(),R.string.DEPARTURES); }

    @Override
    public int vcIcon() { return R.drawable.icon_outgoing; }

    @Override
    protected HashMap<String, String> paramsDict() {
        HashMap<String,String> params = new HashMap<>();
        Helper.addValuesFromDict(params,viewModel().propertiesAndBedroomsIDsToSearch());
        Helper.addValueForKey(params,"source_types",viewModel().bookingSourcesTypesToSearch());
        Helper.addValueForKey(params,"page_tags",viewModel().pageTagsToSearch());
        Helper.addValueForKey(params,"active_only","1");
        Helper.addValueForKey(params,"upcoming_departures_only","1"); // instead of upcoming only
        if (is_maintainer) { Helper.addValueForKey(params,"is_maintainer","1"); }
        return params;
    }

    @Override
    protected boolean isArrivals() { return false; }

    /**
     * Reuses the arrivals layout.
     */
    @Override
    protected int layoutResourceID() { return R.layout.activity_admin_bookings_arrivals; }

}
