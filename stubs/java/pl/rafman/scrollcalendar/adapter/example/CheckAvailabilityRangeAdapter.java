// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar.adapter.example;

import java.util.Calendar;
import java.util.Date;

import pl.rafman.scrollcalendar.adapter.ScrollCalendarAdapter;

/**
 * The calendar adapter that also shows a chosen range: the from and until days are drawn as
 * selected and the days between them as in range. Either end may be null.
 */
public class CheckAvailabilityRangeAdapter extends ScrollCalendarAdapter {

    /** The ends as yyyyMMdd numbers (month 1-based), 0 when unset. */
    private int from;
    private int until;

    public void setFrom(Date from) {
        this.from = dayNumber(from);
        notifyDataSetChanged();
    }

    public void setUntil(Date until) {
        this.until = dayNumber(until);
        notifyDataSetChanged();
    }

    private static int dayNumber(Date date) {
        if (date == null) return 0;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return dayNumber(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static int dayNumber(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    @Override protected boolean isSelected(int year, int month, int day) {
        int d = dayNumber(year, month, day);
        return d == from || d == until;
    }

    @Override protected boolean isInRange(int year, int month, int day) {
        int d = dayNumber(year, month, day);
        return from != 0 && until != 0 && d > from && d < until;
    }
}
