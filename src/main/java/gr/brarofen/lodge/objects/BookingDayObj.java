/*
 * Turns one day's raw status strings and first/last-day flags into one of the int display codes
 * declared below. getTheStatus and getTheStatus_v2 share the same branch order and return
 * different codes in only one case; getSimpleStatus reduces the status to two codes. Each result
 * is computed on the first call and cached in its own field, with -1 marking "not yet computed".
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * An object that is used to store the day status and occupancy details.
 */
public class BookingDayObj implements Serializable{

    /**
     * Display codes returned by the status getters; each value is distinct, so callers can compare
     * against these constants directly.
     */
    public static final int FULL_RESERVE = 664;
    public static final int BOOK_RESERVE_LEFT = 661;
    public static final int BOOK_RESERVE_RIGHT = 660;
    public static final int NA_RESERVE_LEFT = 663;
    public static final int NA_RESERVE_RIGHT = 662;
    public static final int FULL_CHANGEOVER = 665;
    public static final int BOOK_UNAVAILABLE = 666;
    public static final int STOP_SALES = 667;

    private String minimum_stay, maximum_stay;
    private String status, previous_day_status;
    private boolean is_first_day;
    private boolean is_last_day;

    /**
     * The value -1 marks "not yet computed". setStatus does not reset these caches, so a status
     * change after the first read is not reflected in the result.
     */
    private int the_status = -1;
    private int the_status_v2 = -1;
    private int simple_status = -1;

    private boolean isIs_first_day() {
        return is_first_day;
    }

    private boolean isIs_last_day() {
        return is_last_day;
    }

    public String getStatus() {
        // Falls back to "60" through Helper.safeString, and "60" maps to BOOK_UNAVAILABLE in both
        // switch methods below.
        return Helper.safeString(this.status, "60");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String getPrevious_day_status() {
        return Helper.safeString(this.previous_day_status);
    }

    public int getMinimumStay() {
        // Integer.parseInt throws NumberFormatException when the stored text is not an integer;
        // "0" is used as the fallback text.
        return Integer.parseInt(Helper.safeString(this.minimum_stay, "0"));
    }

    public int getMaximumStay() {
        return Integer.parseInt(Helper.safeString(this.maximum_stay, "0"));
    }

    /**
     * A status with no matching case leaves the field at -1, so the method returns -1 and runs the
     * switch again on the next call.
     */
    public int getTheStatus() {
        if (this.the_status == -1) {
            switch (getStatus()) {
                case "60":
                    this.the_status = BOOK_UNAVAILABLE;
                    break;
                case "63":
                    this.the_status = STOP_SALES;
                    break;
                case "61":
                    // For "61" the previous-day status is checked before the first/last flags.
                    // Example: previous "", is_last_day true, is_first_day false gives
                    // NA_RESERVE_LEFT (663). When both flags are equal, the result is FULL_RESERVE
                    // (664).
                    if (getPrevious_day_status().equals("62")) {
                        this.the_status = NA_RESERVE_RIGHT;
                    } else if (getPrevious_day_status().equals("59")) {
                        this.the_status = BOOK_RESERVE_LEFT;
                    } else if (isIs_last_day() && !isIs_first_day()) {
                        this.the_status = NA_RESERVE_LEFT;
                    } else if (!isIs_last_day() && isIs_first_day()) {
                        this.the_status = NA_RESERVE_RIGHT;
                    } else {
                        this.the_status = FULL_RESERVE;
                    }
                    break;
                case "59":
                    // For "59" the flags win over the previous-day status. The previous status is
                    // only consulted when both flags are equal: "61" gives BOOK_RESERVE_RIGHT
                    // (660), anything else gives FULL_CHANGEOVER (665).
                    if (isIs_last_day() && !isIs_first_day()) {
                        this.the_status = BOOK_RESERVE_RIGHT;
                    } else if (!isIs_last_day() && isIs_first_day()) {
                        this.the_status = BOOK_RESERVE_LEFT;
                    } else {
                        if (getPrevious_day_status().equals("61")) {
                            this.the_status = BOOK_RESERVE_RIGHT;
                        } else {
                            this.the_status = FULL_CHANGEOVER;
                        }
                    }
                    break;
                case "62":
                    if (isIs_last_day()) {
                        this.the_status = NA_RESERVE_LEFT;
                    } else {
                        this.the_status = BOOK_UNAVAILABLE;
                    }
                    break;
                case "BP":
                    this.the_status = FULL_RESERVE;
                    break;
            }
        }
        return this.the_status;
    }

    /**
     * Alternative status mapping; differs from {@link #getTheStatus()} when status is "59"
     * and the previous day status is "61".
     * @return an int of status
     */
    public int getTheStatus_v2() {
        // Uses the same branch order as getTheStatus. Example: status "59", both flags false and
        // previous "61" gives BOOK_RESERVE_LEFT (661) here, against 660 in getTheStatus. Its cache
        // is kept separately, so the two methods can be called in any order.
        if (this.the_status_v2 == -1) {
            switch (getStatus()) {
                case "60":
                    this.the_status_v2 = BOOK_UNAVAILABLE;
                    break;
                case "63":
                    this.the_status_v2 = STOP_SALES;
                    break;
                case "61":
                    if (getPrevious_day_status().equals("62")) {
                        this.the_status_v2 = NA_RESERVE_RIGHT;
                    } else if (getPrevious_day_status().equals("59")) {
                        this.the_status_v2 = BOOK_RESERVE_LEFT;
                    } else if (isIs_last_day() && !isIs_first_day()) {
                        this.the_status_v2 = NA_RESERVE_LEFT;
                    } else if (!isIs_last_day() && isIs_first_day()) {
                        this.the_status_v2 = NA_RESERVE_RIGHT;
                    } else {
                        this.the_status_v2 = FULL_RESERVE;
                    }
                    break;
                case "59":
                    if (isIs_last_day() && !isIs_first_day()) {
                        this.the_status_v2 = BOOK_RESERVE_RIGHT;
                    } else if (!isIs_last_day() && isIs_first_day()) {
                        this.the_status_v2 = BOOK_RESERVE_LEFT;
                    } else {
                        if (getPrevious_day_status().equals("61")) {
                            this.the_status_v2 = BOOK_RESERVE_LEFT;
                        } else {
                            this.the_status_v2 = FULL_CHANGEOVER;
                        }
                    }
                    break;
                case "62":
                    if (isIs_last_day()) {
                        this.the_status_v2 = NA_RESERVE_LEFT;
                    } else {
                        this.the_status_v2 = BOOK_UNAVAILABLE;
                    }
                    break;
                case "BP":
                    this.the_status_v2 = FULL_RESERVE;
                    break;
            }
        }
        return this.the_status_v2;
    }

    public int getSimpleStatus() {
        // Only "59" gives FULL_CHANGEOVER. Every other status, including the "60" fallback, gives
        // BOOK_UNAVAILABLE, so this method never returns -1 once it has run.
        if (this.simple_status == -1) {
            if (getStatus().equals("59")) {
                this.simple_status = FULL_CHANGEOVER;
            } else {
                this.simple_status = BOOK_UNAVAILABLE;
            }
        }
        return this.simple_status;
    }

    @Override
    public String toString() {
        return "BookingDayObj{" +
                "status='" + status + '\'' +
                ", previous_day_status='" + previous_day_status + '\'' +
                ", minimum_stay='" + minimum_stay + '\'' +
                '}';
    }
}
