/*
 * Describes one opening-hours entry (the days it applies to, a sort value, and open and close
 * TimeObjects) and converts those times into long values. All four time getters funnel into the
 * three-argument getTheTime and differ only in whether the result is scaled to milliseconds.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

public class DeliveryOpenHourObject implements Serializable {

    /**
     * Day numbers joined by "|", e.g. "1|2|3"; DeliveryOptions.deliveryOpenHoursFor splits on that
     * character and matches each piece exactly against "1" to "7".
     */
    private String days;
    private String sort;
    private TimeObject openTime;
    private TimeObject closeTime;

    public String getDays() {
        return Helper.safeString(days);
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getSort() {
        return Helper.safeString(sort);
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public TimeObject getOpenTime() {
        return openTime;
    }

    public void setOpenTime(TimeObject openTime) {
        this.openTime = openTime;
    }

    public TimeObject getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(TimeObject closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Returns the unscaled sum of timestamp and offset; getTrueOpenTime below is the same value
     * times 1000.
     */
    public long getTheOpenTime()
    {
        return getTheTime(getOpenTime(), false);
    }

    public long getTheCloseTime()
    {
        return getTheTime(getCloseTime(), false);
    }

    public long getTrueOpenTime() { return getTheTime(getOpenTime(), true); }

    public long getTrueCloseTime() { return getTheTime(getCloseTime(), true); }

    /**
     * This overload always adds the offset.
     */
    public long getTheTime(TimeObject t, boolean in_millis)
    {
        return getTheTime(t, in_millis, false);
    }

    // Timestamp plus offset (offset skipped when without_offset), scaled by 1000 when in_millis
    public long getTheTime(TimeObject t, boolean in_millis, boolean without_offset)
    {
        if(t==null)
            return 0;

        // Timestamp and offset go through Long.parseLong, so non-numeric text throws
        // NumberFormatException. Only a null TimeObject yields 0. Example: timestamp 1000 with
        // offset 7200 gives 8200, or 8200000 when in_millis.
        return (Long.parseLong(t.getTimestamp())+(without_offset ? 0 : Long.parseLong(t.getOffset()))) * (in_millis ? 1000 : 1);
    }


    /**
     * Prints the raw days field and calls getTheOpenTime and getTheCloseTime, so printing parses
     * the TimeObjects just as those getters do.
     */
    @Override
    public String toString() {
        return "DeliveryOpenHourObject{" +
                "days='" + days + '\'' +
                ", openTime=" + openTime + " -> " + getTheOpenTime() +
                ", closeTime=" + closeTime + " -> " + getTheCloseTime() +
                '}';
    }
}
