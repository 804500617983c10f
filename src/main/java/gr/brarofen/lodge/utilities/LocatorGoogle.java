package gr.brarofen.lodge.utilities;

import android.app.Activity;
import android.location.Location;

/**
 * STAND-IN for the device's location service (Google Play Services fused location). There is no
 * device here, so it never has a location: init reports the permission step as finished and never
 * reports a location update, and getLocation() gives null, which sends callers down their own
 * no-location path.
 */
public class LocatorGoogle {
    private static LocatorGoogle instance;

    public static LocatorGoogle get() {
        if (instance == null) instance = new LocatorGoogle();
        return instance;
    }

    /**
     * Starts locating for activity. onPermissionsResult runs once the permission step is over;
     * onLocationUpdated runs on each new location (never, here). Returns the locator, which the
     * caller keeps while it listens.
     */
    public LocatorGoogle init(Activity activity, Runnable onPermissionsResult, Runnable onLocationUpdated) {
        if (onPermissionsResult != null) onPermissionsResult.run();
        return this;
    }

    /**
     * The last known location of the device; null when there is none.
     */
    public Location getLocation() {
        return null;
    }
}
