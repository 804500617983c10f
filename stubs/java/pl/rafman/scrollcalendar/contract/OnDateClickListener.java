// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar.contract;

/**
 * Day taps. shouldSelectCalendarDay is asked first; onCalendarDayClicked follows only when it
 * answers true. The month is 1-based (January = 1).
 */
public interface OnDateClickListener {
    void onCalendarDayClicked(int year, int month, int day);

    boolean shouldSelectCalendarDay(int year, int month, int day);
}
