package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.NewBookingFormActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.ArrivalsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetail;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons.SeasonBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsPropertiesFilterVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminPageTagsFilterVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminSeasonFilterVC;
import gr.brarofen.lodge.activities.BookingEditGuestActivity;
import gr.brarofen.lodge.activities.BookingEditNotesActivity;
import gr.brarofen.lodge.activities.BookingEditTripActivity;
import gr.brarofen.lodge.activities.BookingGuestsListActivity;
import gr.brarofen.lodge.activities.CheckInWizard.CheckInWizardRoot;
import gr.brarofen.lodge.activities.MainActivity;

import static gr.brarofen.lodge.OwnerBookingsTest.day;
import static gr.brarofen.lodge.OwnerBookingsTest.menuItem;
import static gr.brarofen.lodge.OwnerBookingsTest.record;
import static gr.brarofen.lodge.OwnerBookingsTest.rows;
import static gr.brarofen.lodge.OwnerBookingsTest.tapRow;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Admin bookings: the root's tabs and options, the lists the server computes, filters, search, a booking's detail. */
public class AdminBookingsTest extends AppTest {

    /** Moves the booking to these days from today. */
    private void move(String orderId, int in, int out) {
        JsonObject b = record(server, orderId);
        b.addProperty("checkin_formatted", day(in));
        b.addProperty("checkout_formatted", day(out));
        b.addProperty("checkin", String.valueOf(java.time.LocalDate.parse(day(in)).atTime(12, 0).toEpochSecond(java.time.ZoneOffset.UTC)));
        b.addProperty("checkout", String.valueOf(java.time.LocalDate.parse(day(out)).atTime(9, 0).toEpochSecond(java.time.ZoneOffset.UTC)));
    }

    /** Upcoming: Maria, Sophie, Emma arrive; Peter is staying; Jan's booking is cancelled; the owner's stay is a deselected source. */
    private void upcoming() {
        move("5004", 1, 4);
        move("5006", 5, 7);
        move("5008", 10, 12);
        move("5003", -3, 2);
        move("5005", 2, 3);
        move("5007", 3, 5);
    }

    private AdminBookings_RootVC openRoot() {
        chooseLanguage("en");
        signIn("admin@lodge.example");
        MainActivity main = StartTest.launch();
        Helper.doMenuAction(main, 550);
        return next(main, AdminBookings_RootVC.class);
    }

    private static View tab(AdminBookings_RootVC root, int index) {
        return root.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** The buyers the list shows, in order. */
    private List<String> buyers(View tab) {
        List<String> out = new ArrayList<>();
        for (String row : rows(tab.findViewById(R.id.list_recycler))) {
            for (JsonElement e : server.list("bookings")) {
                JsonObject o = e.getAsJsonObject().getAsJsonObject("order");
                String name = o.get("buyerFirstname").getAsString() + " " + o.get("buyerLastname").getAsString();
                if (row.contains(name) && !out.contains(name)) out.add(name);
            }
        }
        return out;
    }

    private void waitForBuyers(View tab, String... names) {
        waitUntil(String.join(", ", names), () -> buyers(tab).equals(List.of(names)));
    }

    private final java.util.Map<Activity, Intent> started = new java.util.HashMap<>();

    /** The screen the activity started, open. */
    private <T extends Activity> T child(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        T child = next(from, type);
        started.put(child, intent);
        return child;
    }

    /** The finished screen's result handed back to the one that started it. */
    private void back(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(started.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test public void rootTabsSearchNewBookingAndExit() {
        upcoming();
        AdminBookings_RootVC root = openRoot();
        View arrivals = tab(root, 0);
        waitForBuyers(arrivals, "Maria Papadopoulou", "Sophie Martin", "Emma Brown");
        com.google.android.material.bottomnavigation.BottomNavigationView bar = root.findViewById(R.id.navigation_bar);
        for (int i = 0; i < 4; i++) assertEquals(800 + i, bar.getMenu().getItem(i).getItemId());
        for (int id : new int[]{534, 535, 537, 533}) assertNotNull(String.valueOf(id), menuItem(root, id));

        // search: the arrivals whose buyer, property or room match; cancel restores the list
        root.onOptionsItemSelected(menuItem(root, 535));
        androidx.appcompat.widget.SearchView search = root.findViewById(R.id.search_bar);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setQuery("studio", false);
        waitForBuyers(arrivals, "Sophie Martin");
        root.onOptionsItemSelected(menuItem(root, 536));
        waitForBuyers(arrivals, "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // departures: who leaves from today on
        bar.setSelectedItemId(801);
        assertEquals("Departures", root.getTitle().toString());
        waitForBuyers(tab(root, 1), "Peter Smith", "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // a new booking made in the form reloads the current list
        root.onOptionsItemSelected(menuItem(root, 537));
        ShadowActivity.IntentForResult form = shadowOf(root).getNextStartedActivityForResult();
        assertEquals(NewBookingFormActivity.class.getName(), form.intent.getComponent().getClassName());
        JsonObject added = record(server, "5001").deepCopy();
        added.getAsJsonObject("order").addProperty("id", "5099");
        server.list("bookings").add(added);
        move("5099", 0, 1);
        shadowOf(root).receiveResult(form.intent, Activity.RESULT_OK, null);
        waitForBuyers(tab(root, 1), "Anna Weber", "Peter Smith", "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // exit: the PIN (the admin's password) returns to the main screen
        org.robolectric.Robolectric.setupContentProvider(de.adorsys.android.securestoragelibrary.SecureStorageProvider.class);
        Helper.storeCredentials(gr.brarofen.lodge.objects.UserObject.get(), "admin-pass");
        shadowOf(root).clearNextStartedActivities();
        root.onOptionsItemSelected(menuItem(root, 533));
        settle();
        androidx.fragment.app.DialogFragment pin = (androidx.fragment.app.DialogFragment) root.getSupportFragmentManager().findFragmentByTag("admin_pin");
        ((TextView) pin.getView().findViewById(R.id.field_pin)).setText("wrong");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(root).peekNextStartedActivity());
        ((TextView) pin.getView().findViewById(R.id.field_pin)).setText("admin-pass");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void arrivalsFiltersApplyAndBackDiscards() {
        upcoming();
        AdminBookings_RootVC root = openRoot();
        View arrivals = tab(root, 0);
        waitForBuyers(arrivals, "Maria Papadopoulou", "Sophie Martin", "Emma Brown");

        // the VIP tag, applied
        root.onOptionsItemSelected(menuItem(root, 534));
        ArrivalsFiltersVC filters = child(root, ArrivalsFiltersVC.class);
        RecyclerView list = filters.findViewById(R.id.list_recycler);
        assertEquals("All", rows(list).get(1));
        tapRow(list, 5);
        AdminPageTagsFilterVC tags = child(filters, AdminPageTagsFilterVC.class);
        tapRow(tags.findViewById(R.id.list_recycler), 1);
        tags.onBackPressed();
        back(filters, tags);
        assertEquals("VIP", rows(list).get(5));
        filters.findViewById(R.id.btn).performClick();
        back(root, filters);
        waitForBuyers(arrivals, "Maria Papadopoulou");

        // a property picked, then back: nothing changes
        root.onOptionsItemSelected(menuItem(root, 534));
        filters = child(root, ArrivalsFiltersVC.class);
        list = filters.findViewById(R.id.list_recycler);
        tapRow(list, 1);
        AdminBookingsPropertiesFilterVC properties = child(filters, AdminBookingsPropertiesFilterVC.class);
        tapRow(properties.findViewById(R.id.list_recycler), rows(properties.findViewById(R.id.list_recycler)).indexOf("Studio"));
        properties.onBackPressed();
        back(filters, properties);
        assertEquals("Studio|Garden Studio", rows(list).get(1));
        filters.onBackPressed();
        assertTrue(filters.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        assertEquals(List.of("Maria Papadopoulou"), buyers(arrivals));
        root.onOptionsItemSelected(menuItem(root, 534));
        assertEquals("All", rows(child(root, ArrivalsFiltersVC.class).findViewById(R.id.list_recycler)).get(1));
    }

    @Test public void seasonsAskForAPropertyThenListThatSeason() {
        AdminBookings_RootVC root = openRoot();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) root.findViewById(R.id.navigation_bar)).setSelectedItemId(802);
        View seasons = tab(root, 2);
        waitUntil("prompt", () -> texts(seasons).contains("Select"));
        StartTest.clickText(seasons, "Select");
        SeasonBookingsFiltersVC filters = child(root, SeasonBookingsFiltersVC.class);
        RecyclerView list = filters.findViewById(R.id.list_recycler);

        tapRow(list, 1);
        AdminSeasonFilterVC season = child(filters, AdminSeasonFilterVC.class);
        RecyclerView years = season.findViewById(R.id.list_recycler);
        tapRow(years, rows(years).indexOf("2026"));
        back(filters, season);

        tapRow(list, 3);
        AdminBookingsPropertiesFilterVC properties = child(filters, AdminBookingsPropertiesFilterVC.class);
        RecyclerView rooms = properties.findViewById(R.id.list_recycler);
        tapRow(rooms, rows(rooms).indexOf("Upper floor"));
        properties.onBackPressed();
        back(filters, properties);
        assertEquals(List.of("Season", "2026", "Properties", "Upper floor|Sea View Villa"), rows(list).subList(0, 4));

        filters.findViewById(R.id.btn).performClick();
        back(root, filters);
        // 2026's active bookings of that room
        waitForBuyers(seasons, "Anna Weber", "Maria Papadopoulou");
    }

    @Test public void availabilityShowsTheRoomsPlan() {
        move("5004", 2, 6);
        AdminBookings_RootVC root = openRoot();
        View calendar = tab(root, 3);
        waitUntil("prompt", () -> texts(calendar).contains("Availability"));
        StartTest.clickText(calendar, "Select");
        AdminBookingsPropertiesFilterVC properties = child(root, AdminBookingsPropertiesFilterVC.class);
        RecyclerView rooms = properties.findViewById(R.id.list_recycler);
        tapRow(rooms, rows(rooms).indexOf("Upper floor"));
        assertTrue(properties.isFinishing());
        pl.rafman.scrollcalendar.ScrollCalendar scroll = calendar.findViewById(R.id.scroll_calendar);
        waitUntil("plan days", () -> state(scroll, 3) == gr.brarofen.lodge.objects.BookingDayObj.FULL_RESERVE);
        assertEquals(gr.brarofen.lodge.objects.BookingDayObj.BOOK_RESERVE_LEFT, state(scroll, 2));
        assertEquals(View.VISIBLE, scroll.getVisibility());
    }

    private org.robolectric.android.controller.ActivityController<AdminBookingDetail> controller;

    /** The detail of Maria's booking (5004), opened from the arrivals. */
    private AdminBookingDetail detail(AdminBookings_RootVC root) {
        View arrivals = tab(root, 0);
        waitForBuyers(arrivals, "Maria Papadopoulou", "Sophie Martin", "Emma Brown");
        RecyclerView list = arrivals.findViewById(R.id.list_recycler);
        tapRow(list, 1);
        Intent intent = shadowOf(root).getNextStartedActivity();
        controller = org.robolectric.Robolectric.buildActivity(AdminBookingDetail.class, intent).setup();
        AdminBookingDetail detail = controller.get();
        started.put(detail, intent);
        waitUntil("detail", () -> texts(detail).contains("Maria Papadopoulou"));
        return detail;
    }

    /** Types into the text field of the form's last row with that title, as a user: focus first. */
    private static void type(Activity form, String title, String text) {
        RecyclerView list = form.findViewById(R.id.recycler);
        int found = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            if (t != null && t.getText().toString().equals(title)) found = i;
        }
        list.scrollToPosition(found);
        settle();
        TextView field = list.findViewHolderForAdapterPosition(found).itemView.findViewById(R.id.text_field);
        field.requestFocus();
        field.setText(text);
    }

    private static void yes() {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private JsonElement guests() {
        return record(server, "5004").getAsJsonObject("order").get("users");
    }

    @Test public void detailShowsTheBookingAndEditsItsGuests() {
        upcoming();
        AdminBookingDetail detail = detail(openRoot());
        List<String> shown = texts(detail);
        for (String s : new String[]{"Reservation #5004", "Sea View Villa\nUpper floor", "Direct", "4", "Baby cot", "Airport pickup booked"})
            assertTrue(s + " in " + shown, shown.contains(s));
        assertTrue(String.join(" ", shown).contains("A3 601"));

        // the guests: one added
        detail.findViewById(R.id.section_guests).performClick();
        BookingGuestsListActivity list = child(detail, BookingGuestsListActivity.class);
        RecyclerView rows = list.findViewById(R.id.list_recycler);
        assertEquals(List.of("Maria Papadopoulou|maria@mail.example", "Yannis Papadopoulos|yannis@mail.example"), rows(rows));
        list.findViewById(R.id.btn).performClick();
        BookingEditGuestActivity add = child(list, BookingEditGuestActivity.class);
        View save = add.findViewById(R.id.btn_save);
        type(add, "First name", "Eleni");
        type(add, "Last name", "Papadopoulou");
        assertFalse(save.isEnabled());
        type(add, "Email", "eleni@mail.example");
        assertTrue(save.isEnabled());
        save.performClick();
        waitUntil("guest added", add::isFinishing);
        assertEquals(3, guests().getAsJsonArray().size());
        back(list, add);
        waitUntil("guests reloaded", () -> rows(rows).contains("Eleni Papadopoulou|eleni@mail.example"));

        // one removed
        tapRow(rows, 1);
        BookingEditGuestActivity edit = child(list, BookingEditGuestActivity.class);
        RecyclerView form = edit.findViewById(R.id.recycler);
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        settle();
        StartTest.clickText(form, "Delete");
        yes();
        waitUntil("guest removed", edit::isFinishing);
        assertFalse(guests().toString().contains("Yannis"));
    }

    @Test public void detailEditsTripAndNotesAndCancels() {
        upcoming();
        AdminBookings_RootVC root = openRoot();
        AdminBookingDetail detail = detail(root);

        // trip: a new arrival flight, shown when the detail comes back
        detail.findViewById(R.id.section_trip).performClick();
        BookingEditTripActivity trip = child(detail, BookingEditTripActivity.class);
        ((TextView) trip.findViewById(R.id.field_flight_arrival)).setText("A3 611");
        trip.findViewById(R.id.btn_save).performClick();
        waitUntil("trip saved", trip::isFinishing);
        assertEquals("A3 611", record(server, "5004").getAsJsonObject("flight_details").getAsJsonObject("arrival").get("flightNumber").getAsString());

        // notes: leaving with a change asks first; a save changes them
        detail.findViewById(R.id.section_staff_notes).performClick();
        BookingEditNotesActivity notes = child(detail, BookingEditNotesActivity.class);
        type(notes, "Notes", "Pickup at 16:00");
        notes.onBackPressed();
        assertFalse(notes.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        notes.findViewById(R.id.btn_save).performClick();
        waitUntil("notes saved", notes::isFinishing);
        assertEquals("Pickup at 16:00", record(server, "5004").getAsJsonObject("order").get("staff_notes").getAsString());
        controller.pause().resume();
        waitUntil("detail reloaded", () -> texts(detail).contains("Pickup at 16:00") && String.join(" ", texts(detail)).contains("A3 611"));

        // check-in, then cancelling: confirmed, the booking is cancelled and the arrivals reload without it
        detail.findViewById(R.id.btn_check_in).performClick();
        assertEquals(CheckInWizardRoot.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_cancel).performClick();
        yes();
        waitUntil("cancelled", () -> "3".equals(record(server, "5004").getAsJsonObject("order").get("status").getAsString()));
        waitUntil("success", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        yes();
        back(root, detail);
        waitForBuyers(tab(root, 0), "Sophie Martin", "Emma Brown");
    }

    private static int state(pl.rafman.scrollcalendar.ScrollCalendar scroll, int days) {
        try {
            java.lang.reflect.Field f = scroll.getAdapter().getClass().getSuperclass().getDeclaredField("dateWatcher");
            f.setAccessible(true);
            java.time.LocalDate d = java.time.LocalDate.parse(day(days));
            return ((pl.rafman.scrollcalendar.contract.DateWatcher) f.get(scroll.getAdapter())).getStateForDate(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
