package gr.brarofen.lodge.objects;

import android.content.Context;
import android.location.Location;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

/**
 * One maintenance turn: a piece of work on a property. JSON: { id, maintenance_title,
 * property_title, notes, notes_staff, status_id: "1" pending / "2" in progress / "3" completed /
 * "4" cancelled, date, checkin_date, checkout_date (unix seconds as text; checkin_date absent or
 * empty until the work starts), staff: UserObject, tasks: [MaintenanceTask], property_lat,
 * property_lng, property_radius (metres) }.
 * Action ids: 626 start, 627 stop, 628 complete, 629 edit notes, 630 cancel; -1 none.
 * When the turn carries the property's position and a radius, actions are allowed only within
 * that radius of the user's last known position (not checked while Helper.DBG_MAINTENANCE_RADIUS
 * is set).
 */
public class MaintenanceTurn implements Serializable {

    public static final int STATUS_PENDING = 1, STATUS_IN_PROGRESS = 2, STATUS_COMPLETED = 3, STATUS_CANCELLED = 4;
    public static final int ACTION_START = 626, ACTION_STOP = 627, ACTION_COMPLETE = 628, ACTION_EDIT_NOTES = 629, ACTION_CANCEL = 630;

    private String id;
    private String maintenance_title;
    private String property_title;
    private String notes;
    private String notes_staff;
    private String status_id;
    private String date;
    private String checkin_date;
    private String checkout_date;
    private UserObject staff;
    private ArrayList<MaintenanceTask> tasks;
    private String property_lat;
    private String property_lng;
    private String property_radius;

    //region Data
    public String getId() {
        return Helper.safeString(id);
    }

    public String getMaintenance_title() {
        return maintenance_title;
    }

    public String getProperty_title() {
        return Helper.safeString(property_title);
    }

    public String getNotes() {
        return Helper.safeString(notes);
    }

    public String getNotes_staff() {
        return Helper.safeString(notes_staff);
    }

    /**
     * Numeric text; "1" (pending) when the server sends none.
     */
    public String getStatus_id() {
        String result = Helper.safeString(status_id);
        return result.length() > 0 ? result : String.valueOf(STATUS_PENDING);
    }

    /**
     * The planned day of the work, unix seconds as text ("" when unknown).
     */
    public String getDate() {
        return Helper.safeString(date);
    }

    /**
     * Unix seconds as text, or null while the work has not started.
     */
    public String getCheckin_date() {
        return checkin_date == null || checkin_date.length() == 0 ? null : checkin_date;
    }

    public UserObject getStaff() {
        return staff;
    }

    public ArrayList<MaintenanceTask> getTasks() {
        return tasks;
    }
    //endregion

    //region State
    private int status() {
        try {
            return Integer.parseInt(getStatus_id());
        } catch (NumberFormatException e) {
            return STATUS_PENDING;
        }
    }

    public boolean isInProgress() {
        return status() == STATUS_IN_PROGRESS;
    }

    public boolean isCompleted() {
        return status() == STATUS_COMPLETED;
    }

    public boolean isCancelled() {
        return status() == STATUS_CANCELLED;
    }

    /**
     * The main action of the turn: start while pending, complete while in progress, edit notes
     * once completed, none once cancelled.
     */
    public int actionAvailable() {
        if (isCancelled()) return -1;
        if (isCompleted()) return ACTION_EDIT_NOTES;
        if (isInProgress()) return ACTION_COMPLETE;
        return ACTION_START;
    }

    /**
     * Null when the user may act on the turn now; otherwise the reason, e.g. "You are 850 m away
     * from the property".
     */
    public String actionError(Context context) {
        if (Helper.DBG_MAINTENANCE_RADIUS) return null;
        Double lat = DetailObj.coordinate(property_lat);
        Double lng = DetailObj.coordinate(property_lng);
        Double radius = DetailObj.coordinate(property_radius);
        if (lat == null || lng == null || radius == null || radius <= 0) return null;
        Location user = DetailObj.userLocation();
        if (user == null) {
            return context.getString(R.string.MAINTENANCE_LOCATION_UNKNOWN);
        }
        float[] results = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), lat, lng, results);
        if (results[0] > radius) {
            return context.getString(R.string.MAINTENANCE_TOO_FAR, Math.round(results[0]));
        }
        return null;
    }
    //endregion

    //region Texts
    /**
     * The planned day, e.g. "05 March 2024", or "".
     */
    public String getDateAsString() {
        return Helper.maintenanceDateString(getDate());
    }

    /**
     * The planned time of day, e.g. "09:30", or "".
     */
    public String getTimeString() {
        Date theDate = Helper.dateFromTimeStamp(getDate());
        return theDate == null ? "" : timeDF().format(theDate);
    }

    /**
     * When the work ran, e.g. "05/03/2024 09:30 - 11:05", or "05/03/2024 09:30 - " while it runs;
     * "" before it starts.
     */
    public String getCheckInOutString() {
        Date checkIn = Helper.dateFromTimeStamp(getCheckin_date());
        if (checkIn == null) return "";
        Date checkOut = Helper.dateFromTimeStamp(checkout_date);
        return Helper.maintenanceCheckInDF().format(checkIn) + " - " + (checkOut == null ? "" : timeDF().format(checkOut));
    }

    /**
     * How long the work took, or has taken so far, as hours and minutes, e.g. "1:35"; "" before
     * it starts.
     */
    public String getTurnDurationString() {
        Date checkIn = Helper.dateFromTimeStamp(getCheckin_date());
        if (checkIn == null) return "";
        Date checkOut = Helper.dateFromTimeStamp(checkout_date);
        long end = checkOut == null ? System.currentTimeMillis() : checkOut.getTime();
        long minutes = Math.max(0, (end - checkIn.getTime()) / 60000);
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    private static SimpleDateFormat timeDF() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        df.setTimeZone(Helper.serverTimezone());
        return df;
    }
    //endregion

    //region Colours and icons
    public static String bgColorForStatus(int status) {
        switch (status) {
            case STATUS_PENDING: return "#FFF3E0";
            case STATUS_IN_PROGRESS: return "#E3F2FD";
            case STATUS_COMPLETED: return "#E8F5E9";
            case STATUS_CANCELLED: return "#FFEBEE";
            default: return "#EEEEEE";
        }
    }

    public static String textColorForStatus(int status) {
        switch (status) {
            case STATUS_PENDING: return "#E65100";
            case STATUS_IN_PROGRESS: return "#1565C0";
            case STATUS_COMPLETED: return "#2E7D32";
            case STATUS_CANCELLED: return "#C62828";
            default: return "#616161";
        }
    }

    /**
     * The icon of an action, or -1 for none. The list rows and the detail screen (for_detail) use
     * the same icons.
     */
    public static int imageIDForAction(int action, boolean for_detail) {
        switch (action) {
            case ACTION_START: return R.drawable.icon_timer;
            case ACTION_STOP: return R.drawable.icon_access_time;
            case ACTION_COMPLETE: return R.drawable.ic_success;
            case ACTION_EDIT_NOTES: return R.drawable.icon_edit;
            case ACTION_CANCEL: return R.drawable.ic_fail;
            default: return -1;
        }
    }
    //endregion

    @Override
    public String toString() {
        return "MaintenanceTurn{id='" + id + "', status_id='" + status_id + "', checkin_date='" + checkin_date + "'}";
    }
}
