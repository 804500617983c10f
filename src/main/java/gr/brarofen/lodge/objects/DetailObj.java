package gr.brarofen.lodge.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import gr.brarofen.lodge.Helper;

/**
 * An article, category, tab or location of a page. JSON: { id (numeric for tabs and categories),
 * title/translation, images, icon and image (drawable names), lat, lng, is_billing_location: bool,
 * is_property_location: bool }.
 */
public class DetailObj extends GeneralObject {

    private String icon;
    private String image;
    private String lat;
    private String lng;
    private boolean is_billing_location;
    private boolean is_property_location;

    public DetailObj() {
    }

    public String getIcon() {
        return Helper.safeString(icon);
    }

    public String getImage() {
        return Helper.safeString(image);
    }

    /**
     * The drawable of the icon name, or the info icon when no drawable has that name.
     */
    public int getIconDrawable() {
        return Helper.drawableResID(getIcon());
    }

    /**
     * True when the article has no text besides its title, so a simple screen shows it.
     */
    public boolean only_image_and_title() {
        return getDescription().length() == 0 && getBody().length() == 0;
    }

    public boolean has_location() {
        return coordinate(lat) != null && coordinate(lng) != null;
    }

    public boolean is_billing_location() {
        return is_billing_location;
    }

    public boolean isPropertyLocation() {
        return is_property_location;
    }

    /**
     * Metres from the user's last known position; Float.MAX_VALUE when either position is
     * unknown, so such entries sort last.
     */
    public float distance_to_user() {
        Location user = userLocation();
        if (user == null || !has_location()) {
            return Float.MAX_VALUE;
        }
        float[] results = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), coordinate(lat), coordinate(lng), results);
        return results[0];
    }

    static Double coordinate(String value) {
        if (value == null || value.length() == 0) {
            return null;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The newest last known position of the enabled providers, or null without location
     * permission or position.
     */
    @SuppressLint("MissingPermission")
    static Location userLocation() {
        if (!Helper.hasLocationPermissions()) {
            return null;
        }
        LocationManager manager = (LocationManager) Helper.appCtx().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
