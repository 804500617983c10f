/*
 * Arrivals list for the maintainer role, reusing the admin arrivals screen with the maintainer
 * flag set and the filters menu turned off. A static, comma-separated string of property IDs is
 * kept here and also read by the departures screen. On resume, each screen compares that string
 * with the value it last loaded and reloads from the start when they differ.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.AdminBookingsArrivals;
import gr.brarofen.lodge.objects.GeneralObject;

import java.util.ArrayList;

import org.jsoup.helper.StringUtil;

public class MaintenanceArrivalsActivity extends AdminBookingsArrivals {

    /**
     * Static, so it outlives any single screen. It may be null, which the getter and the resume
     * comparisons treat through safeString.
     */
    public static String maintenancePropertiesIDs = null;    // shared with MaintenanceDeparturesActivity
    private String prevMaintenancePropertiesIDs = null;




    protected void setupView(View view) {
        // The flag is set before super.setupView so the parent sees it during setup.
        is_maintainer = true;
        super.setupView(view);
    }


    public static String getMaintenancePropertiesIDs() { return Helper.safeString(maintenancePropertiesIDs); }


    public static void setMaintenancePropertiesIDs(String maintenancePropertiesIDs) {
        MaintenanceArrivalsActivity.maintenancePropertiesIDs = maintenancePropertiesIDs;
    }



    public static void setupMaintenanceProperties(ArrayList<GeneralObject> properties) {
        // A null list leaves the stored IDs unchanged. Properties with IDs 4 and 9 give the string
        // "4,9".
        if (properties == null) { return; }
        ArrayList<String> ids_list = new ArrayList<>();
        for (GeneralObject property : properties) {
            ids_list.add(property.getId());
        }
        setMaintenancePropertiesIDs(StringUtil.join(ids_list, ","));
    }


    @Override
    public void onResume() {
        super.onResume();
        // If the property IDs changed since the last load, reset the view
        if (!Helper.safeString(prevMaintenancePropertiesIDs).equals(Helper.safeString(maintenancePropertiesIDs))) {
            // The new value is recorded before reloading, so a later resume with the same IDs does
            // nothing.
            prevMaintenancePropertiesIDs = maintenancePropertiesIDs;
            loadNextDataReset();
        }
    }


    @Override
    public boolean shouldAddFiltersMenu() { return false; }


}
