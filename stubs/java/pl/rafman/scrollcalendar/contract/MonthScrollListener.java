// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar.contract;

/**
 * Asked when the user scrolls to the last (or first) month shown, whether one more month should be
 * added after (or before) it. The arguments are that shown month, with the month 0-based as in
 * java.util.Calendar.MONTH.
 */
public interface MonthScrollListener {
    boolean shouldAddNextMonth(int year, int month);

    boolean shouldAddPreviousMonth(int year, int month);
}
