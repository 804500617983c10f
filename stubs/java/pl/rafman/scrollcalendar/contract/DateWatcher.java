// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar.contract;

/**
 * Gives the calendar the state of each day it draws. The month is 1-based (January = 1). The state
 * is one of the day-state codes the calendar colours by (660-667), or 0 for a plain day.
 */
public interface DateWatcher {
    int getStateForDate(int year, int month, int day);
}
