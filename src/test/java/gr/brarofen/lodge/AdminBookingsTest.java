/*
 * Robolectric tests of the admin bookings screens, run against the test server's booking records.
 * openRoot can first move bookings' check-in and check-out days, then signs in as admin, launches
 * the app and opens the bookings root through menu action 550. Filter and edit screens are opened
 * with child(), which records the intent each was started with, so back() can later pass the
 * child's result code and data to its starter. Lists are read with the buyers and rows helpers
 * from OwnerBookingsTest and awaited with waitUntil, because every screen loads from the server
 * asynchronously. The tests cover the root's tabs, search, new booking and exit, the filters'
 * apply and discard, season paging, the availability plan, and a booking's detail with its edits
 * and cancellation.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.NewBookingFormActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.ArrivalsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons.SeasonBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions.BookingOrderActionsListActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetail;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.*;
import gr.brarofen.lodge.activities.*;
import gr.brarofen.lodge.activities.CheckInWizard.CheckInWizardRoot;
import gr.brarofen.lodge.objects.BookingDayObj;
import pl.rafman.scrollcalendar.ScrollCalendar;
import pl.rafman.scrollcalendar.contract.DateWatcher;

import static gr.brarofen.lodge.OwnerBookingsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Admin bookings: the root's tabs and options, the server's lists, filters, search, a booking's detail. */
public class AdminBookingsTest extends AppTest {
    /**
     * The buyers the arrivals tab shows, in list order, once openRoot(true) has moved the
     * bookings.
     */
    private static final String[] ARRIVING = {"Maria Papadopoulou", "Sophie Martin", "Emma Brown"};
    /**
     * Maps each child screen to the intent that started it, for back().
     */
    private final Map<Activity, Intent> started = new HashMap<>();

    /**
     * Sets both the formatted date and the epoch field for check-in and check-out, so the two
     * always agree. The epoch value is the date day() gives at 10:00 UTC; for example, move(id, 1,
     * 4) puts check-in at day(1) and check-out at day(4).
     */
    private void move(String orderId, int in, int out) {
        JsonObject b = record(server, orderId);
        for (String k : new String[]{"checkin", "checkout"}) {
            b.addProperty(k + "_formatted", day(k.equals("checkin") ? in : out));
            b.addProperty(k, String.valueOf(LocalDate.parse(day(k.equals("checkin") ? in : out)).atTime(10, 0).toEpochSecond(ZoneOffset.UTC)));
        }
    }

    /** Maria, Sophie, Emma arrive, Peter stays; Jan's is cancelled; the owner's stay is of a deselected source. */
    private AdminBookings_RootVC openRoot(boolean upcoming) {
        // Only the upcoming layout moves bookings; otherwise they keep the dates the server starts
        // with.
        if (upcoming) {
            move("5004", 1, 4);
            move("5006", 5, 7);
            move("5008", 10, 12);
            move("5003", -3, 2);
            move("5005", 2, 3);
            move("5007", 3, 5);
        }
        chooseLanguage("en");
        signIn("admin@lodge.example");
        MainActivity main = StartTest.launch();
        // Menu action 550 opens the bookings root; next() takes the started activity.
        Helper.doMenuAction(main, 550);
        return next(main, AdminBookings_RootVC.class);
    }

    /**
     * Fragment i of the root, in the order the tests use: 0 arrivals, 1 departures, 2 seasons, 3
     * availability.
     */
    private static View tab(Activity root, int i) { return ((AdminBookings_RootVC) root).getSupportFragmentManager().getFragments().get(i).getView(); }

    private void waitForBuyers(View tab, String... names) {
        // The whole list of buyers must match, in order, so extra or reordered rows keep the wait
        // going.
        waitUntil(String.join(", ", names), () -> buyers(server, tab.findViewById(R.id.list_recycler)).equals(List.of(names)));
    }

    private <T extends Activity> T child(Activity from, Class<T> type) {
        // The intent is peeked before next() consumes it, so that it can be stored for back().
        Intent intent = shadowOf(from).peekNextStartedActivity();
        T child = next(from, type);
        started.put(child, intent);
        return child;
    }

    /** The finished screen's result, back to its starter. */
    private void back(Activity from, Activity child) {
        // Hands the child's result code and intent to from as the answer to the stored intent, so
        // the child must have been opened through child() or detail().
        shadowOf(from).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test public void rootTabsSearchNewBookingAndExit() {
        AdminBookings_RootVC root = openRoot(true);
        View arrivals = tab(root, 0);
        waitForBuyers(arrivals, ARRIVING);
        BottomNavigationView bar = root.findViewById(R.id.navigation_bar);
        // The four bottom-bar items have ids 800 to 803, in order.
        for (int i = 0; i < 4; i++) assertEquals(800 + i, bar.getMenu().getItem(i).getItemId());
        // Options as used below: 534 opens the filters, 535 the search, 537 the new-booking form,
        // and 533 exits; 536 cancels the search.
        for (int id : new int[]{534, 535, 537, 533}) assertNotNull(menuItem(root, id));

        // search: the matching arrivals; cancel restores the list
        root.onOptionsItemSelected(menuItem(root, 535));
        ((SearchView) root.findViewById(R.id.search_bar)).setQuery("studio", false);
        // The query leaves only the one arrival in a studio, and cancelling brings all three back.
        waitForBuyers(arrivals, "Sophie Martin");
        root.onOptionsItemSelected(menuItem(root, 536));
        waitForBuyers(arrivals, ARRIVING);

        // departures: who leaves from today on
        bar.setSelectedItemId(801);
        // Item 801 switches to the second tab, and the root's title follows it.
        assertEquals("Departures", root.getTitle().toString());
        waitForBuyers(tab(root, 1), "Peter Smith", "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // a new booking made in the form reloads the current list
        root.onOptionsItemSelected(menuItem(root, 537));
        // The form is started for a result, so the RESULT_OK sent back below is what makes the
        // current list reload.
        Intent form = shadowOf(root).getNextStartedActivityForResult().intent;
        assertEquals(NewBookingFormActivity.class.getName(), form.getComponent().getClassName());
        // The new booking is a copy of booking 5001 under id 5099, added to the server before the
        // result arrives.
        JsonObject added = record(server, "5001").deepCopy();
        added.getAsJsonObject("order").addProperty("id", "5099");
        server.list("bookings").add(added);
        // Its check-out at day(1) puts it first in the departures list.
        move("5099", 0, 1);
        shadowOf(root).receiveResult(form, Activity.RESULT_OK, null);
        waitForBuyers(tab(root, 1), "Anna Weber", "Peter Smith", "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // exit: a wrong PIN, then the admin's password, returns to the main screen
        shadowOf(root).clearNextStartedActivities();
        // Exit asks in a dialog tagged admin_pin; the wrong entry starts nothing, and the admin's
        // password then starts the main screen.
        root.onOptionsItemSelected(menuItem(root, 533));
        settle();
        View pin = ((DialogFragment) root.getSupportFragmentManager().findFragmentByTag("admin_pin")).getView();
        for (String kwd : new String[]{"wrong", "admin-pass"}) {
            // Checked before each entry, so the wrong entry must not have started anything.
            assertNull(shadowOf(root).peekNextStartedActivity());
            ((TextView) pin.findViewById(R.id.field_pin)).setText(kwd);
            pin.findViewById(R.id.btn_ok).performClick();
            settle();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void arrivalsFiltersApplyAndBackDiscards() {
        AdminBookings_RootVC root = openRoot(true);
        View arrivals = tab(root, 0);
        waitForBuyers(arrivals, ARRIVING);

        // the VIP tag, applied
        root.onOptionsItemSelected(menuItem(root, 534));
        // In this list, row 1 is the rooms filter, row 3 the source types and row 5 the tags; each
        // shows All when nothing is chosen.
        ArrivalsFiltersVC filters = child(root, ArrivalsFiltersVC.class);
        RecyclerView list = filters.findViewById(R.id.list_recycler);
        assertEquals("All", rows(list).get(1));
        tapRow(list, 5);
        AdminPageTagsFilterVC tags = child(filters, AdminPageTagsFilterVC.class);
        tapRow(tags.findViewById(R.id.list_recycler), 1);
        // The tag list is left with back, and back() still hands its pick to the filters screen.
        tags.onBackPressed();
        back(filters, tags);
        assertEquals("VIP", rows(list).get(5));
        // The apply button ends the filters with a result, and the root reloads the arrivals with
        // only the VIP booking.
        filters.findViewById(R.id.btn).performClick();
        back(root, filters);
        waitForBuyers(arrivals, "Maria Papadopoulou");

        // a room picked, then back: nothing changes
        root.onOptionsItemSelected(menuItem(root, 534));
        filters = child(root, ArrivalsFiltersVC.class);
        list = filters.findViewById(R.id.list_recycler);
        tapRow(list, 1);
        AdminBookingsPropertiesFilterVC properties = child(filters, AdminBookingsPropertiesFilterVC.class);
        RecyclerView rooms = properties.findViewById(R.id.list_recycler);
        tapRow(rooms, rows(rooms).indexOf("Studio"));
        properties.onBackPressed();
        back(filters, properties);
        // The room row shows the room and its property, joined by a bar.
        assertEquals("Studio|Garden Studio", rows(list).get(1));
        filters.onBackPressed();
        // Leaving the filters with back sets no OK result, so the root keeps the applied filter
        // and its list.
        assertNotEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertEquals(List.of("Maria Papadopoulou"), buyers(server, arrivals.findViewById(R.id.list_recycler)));
        root.onOptionsItemSelected(menuItem(root, 534));
        filters = child(root, ArrivalsFiltersVC.class);
        list = filters.findViewById(R.id.list_recycler);
        // Reopened, the filters show the rooms row as All again, not the discarded pick.
        assertEquals("All", rows(list).get(1));

        // the VIP tag and a source type toggled, then back: the applied ones stay
        String sources = rows(list).get(3);
        tapRow(list, 5);
        tags = child(filters, AdminPageTagsFilterVC.class);
        tapRow(tags.findViewById(R.id.list_recycler), 1);
        tags.onBackPressed();
        back(filters, tags);
        tapRow(list, 3);
        AdminBookingSourcesFilterVC types = child(filters, AdminBookingSourcesFilterVC.class);
        tapRow(types.findViewById(R.id.list_recycler), 1);
        types.onBackPressed();
        back(filters, types);
        // While the screen is open, both rows show the changed values.
        assertNotEquals(List.of(sources, "VIP"), List.of(rows(list).get(3), rows(list).get(5)));
        filters.onBackPressed();
        root.onOptionsItemSelected(menuItem(root, 534));
        list = child(root, ArrivalsFiltersVC.class).findViewById(R.id.list_recycler);
        // After back and reopening, both rows show the applied values again.
        assertEquals(List.of(sources, "VIP"), List.of(rows(list).get(3), rows(list).get(5)));
    }

    @Test public void seasonsAskForAPropertyThenListThatSeason() {
        AdminBookings_RootVC root = openRoot(false);
        ((BottomNavigationView) root.findViewById(R.id.navigation_bar)).setSelectedItemId(802);
        View seasons = tab(root, 2);
        // With no property chosen, the seasons tab only prompts, and Select opens the season
        // filters.
        waitUntil("prompt", () -> texts(seasons).contains("Select"));
        StartTest.clickText(seasons, "Select");
        SeasonBookingsFiltersVC filters = child(root, SeasonBookingsFiltersVC.class);
        RecyclerView list = filters.findViewById(R.id.list_recycler);

        tapRow(list, 1);
        AdminSeasonFilterVC season = child(filters, AdminSeasonFilterVC.class);
        RecyclerView years = season.findViewById(R.id.list_recycler);
        // The year row is found by its text, not by a fixed position.
        tapRow(years, rows(years).indexOf("2026"));
        back(filters, season);

        tapRow(list, 3);
        AdminBookingsPropertiesFilterVC properties = child(filters, AdminBookingsPropertiesFilterVC.class);
        RecyclerView rooms = properties.findViewById(R.id.list_recycler);
        tapRow(rooms, rows(rooms).indexOf("Upper floor"));
        properties.onBackPressed();
        back(filters, properties);
        // Rows 0 to 3 hold each filter's title followed by its chosen value.
        assertEquals(List.of("Season", "2026", "Properties", "Upper floor|Sea View Villa"), rows(list).subList(0, 4));

        filters.findViewById(R.id.btn).performClick();
        back(root, filters);
        // 2026's active bookings of that room
        waitForBuyers(seasons, "Anna Weber", "Maria Papadopoulou");

        // with more than a page of them, a refresh that brings as many as before still lets the next page load
        for (int i = 0; i < 55; i++) {
            // The 55 copies of booking 5001, with ids from 6000, give more rows than one page,
            // whose size the offset 50 below reflects.
            JsonObject copy = record(server, "5001").deepCopy();
            copy.getAsJsonObject("order").addProperty("id", String.valueOf(6000 + i));
            server.list("bookings").add(copy);
        }
        List<String> offsets = new java.util.ArrayList<>();
        // The wrapped handler records each request's offset and then answers as the server's own
        // handler does.
        server.register("bookingsSearch", r -> { offsets.add(r.get("offset")); return stubserver.BookingHandlers.bookingsSearch(server, r); });
        // Each refresh sends one request; waiting for the count keeps the two refreshes apart, and
        // settle lets the list redraw before the next one.
        for (int i = 1; i <= 2; i++) {
            int requests = i;
            pullToRefresh(seasons.findViewById(R.id.refreshControl));
            waitUntil("refreshed", () -> offsets.size() == requests);
            settle();
        }
        ((RecyclerView) seasons.findViewById(R.id.list_recycler)).scrollBy(0, 100000);
        // After two refreshes, scrolling to the end must still ask for offset 50, the second page.
        waitUntil("the next page", () -> offsets.contains("50"));
    }

    @Test public void availabilityShowsTheRoomsPlan() {
        // Booking 5004 is moved to days 2 to 6, so day 3 of its room is fully booked.
        move("5004", 2, 6);
        AdminBookings_RootVC root = openRoot(false);
        View calendar = tab(root, 3);
        waitUntil("prompt", () -> texts(calendar).contains("Availability"));
        StartTest.clickText(calendar, "Select");
        AdminBookingsPropertiesFilterVC properties = child(root, AdminBookingsPropertiesFilterVC.class);
        RecyclerView rooms = properties.findViewById(R.id.list_recycler);
        tapRow(rooms, rows(rooms).indexOf("Upper floor"));
        ScrollCalendar scroll = calendar.findViewById(R.id.scroll_calendar);
        // The wait ends once the calendar reports day 3 as fully reserved.
        waitUntil("plan days", () -> state(scroll, 3) == BookingDayObj.FULL_RESERVE);
    }

    private static int state(ScrollCalendar scroll, int days) {
        try {
            // The date watcher is a private field declared in the adapter's superclass, so it is
            // read by reflection.
            java.lang.reflect.Field f = scroll.getAdapter().getClass().getSuperclass().getDeclaredField("dateWatcher");
            f.setAccessible(true);
            LocalDate d = LocalDate.parse(day(days));
            // Asks the watcher for the state of the date day(days) gives, passed as year, month
            // and day of month.
            return ((DateWatcher) f.get(scroll.getAdapter())).getStateForDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Controller of the detail screen, kept so that a test can pause and resume it to make it
     * reload.
     */
    private ActivityController<AdminBookingDetail> controller;

    /** The detail of Maria's booking (5004), opened from the arrivals. */
    private AdminBookingDetail detail(AdminBookings_RootVC root) {
        waitForBuyers(tab(root, 0), ARRIVING);
        // Tapping row 1 of the arrivals opens the detail of booking 5004.
        tapRow(tab(root, 0).findViewById(R.id.list_recycler), 1);
        Intent intent = shadowOf(root).getNextStartedActivity();
        // Built from the started intent rather than with next(), so the controller can be kept.
        controller = Robolectric.buildActivity(AdminBookingDetail.class, intent).setup();
        AdminBookingDetail detail = controller.get();
        // Recorded so that back() can return the detail's result to the root.
        started.put(detail, intent);
        waitUntil("detail", () -> texts(detail).contains("Maria Papadopoulou"));
        return detail;
    }

    /** Types into the field of the form's last row so titled, focused first. */
    private static void type(Activity form, String title, String text) {
        RecyclerView list = form.findViewById(R.id.recycler);
        List<String> rows = rows(list);
        int found = -1;
        // The last row whose text starts with title is chosen, since a form can have several such
        // rows.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(title)) found = i;
        // Scrolled into view first, because only bound rows have a view holder; a missing title
        // leaves found at -1.
        list.scrollToPosition(found);
        settle();
        TextView field = list.findViewHolderForAdapterPosition(found).itemView.findViewById(R.id.text_field);
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Presses the positive button of the latest alert dialog and lets its work run.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * The order's guest list as JSON text, checked with contains.
     */
    private String guests() { return record(server, "5004").getAsJsonObject("order").get("users").toString(); }

    @Test public void detailShowsTheBookingAndEditsItsGuests() {
        AdminBookingDetail detail = detail(openRoot(true));
        List<String> shown = texts(detail);
        // Each text must equal one shown text in full, including the two-line property label.
        for (String s : new String[]{"Reservation #5004", "Sea View Villa\nUpper floor", "Direct", "4", "Baby cot", "Airport pickup booked"})
            assertTrue(s + " in " + shown, shown.contains(s));
        // its order actions: the rules of its page
        detail.findViewById(R.id.section_actions).performClick();
        BookingOrderActionsListActivity actions = next(detail, BookingOrderActionsListActivity.class);
        // Once loaded, the actions screen lists the rules of the booking's page.
        waitUntil("rules", () -> texts(actions).contains("Pre-arrival e-mail"));

        // the guests: one added
        detail.findViewById(R.id.section_guests).performClick();
        BookingGuestsListActivity list = child(detail, BookingGuestsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_recycler);
        // Row 1 of the guest list is the booking's first guest, with name and email joined by a
        // bar.
        assertEquals("Yannis Papadopoulos|yannis@mail.example", rows(rows).get(1));
        list.findViewById(R.id.btn).performClick();
        BookingEditGuestActivity add = child(list, BookingEditGuestActivity.class);
        View save = add.findViewById(R.id.btn_save);
        // saving needs first and last names and a valid email
        type(add, "First name", "Eleni");
        type(add, "Last name", "Papadopoulou");
        // Save stays disabled until first name, last name and a valid email are all filled in.
        assertFalse(save.isEnabled());
        type(add, "Email", "eleni@mail.example");
        assertTrue(save.isEnabled());
        save.performClick();
        waitUntil("guest added", add::isFinishing);
        assertTrue(guests().contains("eleni@mail.example"));
        // The add screen's result makes the guest list load again from the server.
        back(list, add);
        waitUntil("guests reloaded", () -> rows(rows).contains("Eleni Papadopoulou|eleni@mail.example"));

        // one removed
        tapRow(rows, 1);
        BookingEditGuestActivity edit = child(list, BookingEditGuestActivity.class);
        RecyclerView form = edit.findViewById(R.id.recycler);
        // The delete button is at the end of the form, so the form is scrolled to it first.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        settle();
        StartTest.clickText(form, "Delete");
        // Deleting asks for confirmation before the request is sent.
        yes();
        waitUntil("guest removed", edit::isFinishing);
        assertFalse(guests().contains("Yannis"));
    }

    @Test public void detailEditsTripAndNotesAndCancels() {
        AdminBookings_RootVC root = openRoot(true);
        AdminBookingDetail detail = detail(root);

        // trip: a new arrival flight
        detail.findViewById(R.id.section_trip).performClick();
        BookingEditTripActivity trip = child(detail, BookingEditTripActivity.class);
        ((TextView) trip.findViewById(R.id.field_flight_arrival)).setText("A3 611");
        trip.findViewById(R.id.btn_save).performClick();
        waitUntil("trip saved", trip::isFinishing);
        // The new flight is saved into the booking's flight details on the server.
        assertTrue(record(server, "5004").get("flight_details").toString().contains("A3 611"));

        // staff notes: leaving with a change asks first; a save changes them
        detail.findViewById(R.id.section_staff_notes).performClick();
        BookingEditNotesActivity notes = child(detail, BookingEditNotesActivity.class);
        type(notes, "Notes", "Pickup at 16:00");
        notes.onBackPressed();
        // Back with changed notes shows a dialog and keeps the screen open; after the dialog is
        // dismissed, the notes can still be saved.
        assertFalse(notes.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        notes.findViewById(R.id.btn_save).performClick();
        waitUntil("notes saved", notes::isFinishing);
        assertEquals("Pickup at 16:00", record(server, "5004").getAsJsonObject("order").get("staff_notes").getAsString());
        // Pausing and resuming the detail makes it load the booking again, now with the new notes
        // and flight.
        controller.pause().resume();
        waitUntil("detail reloaded", () -> texts(detail).contains("Pickup at 16:00") && String.join(" ", texts(detail)).contains("A3 611"));

        // check-in; cancelling, confirmed: the booking is cancelled, the arrivals reload without it
        detail.findViewById(R.id.btn_check_in).performClick();
        // The check-in button starts the check-in wizard.
        assertEquals(CheckInWizardRoot.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_cancel).performClick();
        yes();
        // The wait ends once the server order's status is 3, after which a success dialog is
        // confirmed.
        waitUntil("cancelled", () -> "3".equals(record(server, "5004").getAsJsonObject("order").get("status").getAsString()));
        waitUntil("success", () -> ShadowDialog.getLatestDialog().isShowing());
        yes();
        // The detail's result makes the root reload the arrivals without the cancelled booking.
        back(root, detail);
        waitForBuyers(tab(root, 0), "Sophie Martin", "Emma Brown");
    }
}
