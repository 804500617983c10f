/*
 * Departures list for the maintainer role, built on the admin departures screen with the
 * maintainer flag set and the filters menu off. On each resume it reloads from the start when the
 * property IDs held in MaintenanceArrivalsActivity differ from the ones it last loaded.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsDepartures.AdminBookingsDepartures;

public class MaintenanceDeparturesActivity extends AdminBookingsDepartures {

    /**
     * Starts null, so the first resume with non-empty IDs triggers a reload.
     */
    private String prevMaintenancePropertiesIDs = null;


    @Override
    protected void setupView(View view) {
        is_maintainer = true;
        super.setupView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the property IDs changed since the last load, reset the view
        if (!Helper.safeString(prevMaintenancePropertiesIDs).equals(Helper.safeString(MaintenanceArrivalsActivity.maintenancePropertiesIDs))) {
            prevMaintenancePropertiesIDs = MaintenanceArrivalsActivity.maintenancePropertiesIDs;
            loadNextDataReset();
        }
    }


    @Override
    public boolean shouldAddFiltersMenu() { return false; }


}
