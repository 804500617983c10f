/*
 * Robolectric tests drive the owner's booking screens against the StubServer and compare what they
 * show with what its booking records predict. main() sets English and signs in the owner before
 * launching, and openList() goes from the main menu to the list and waits for its synopsis, so
 * list tests start from loaded rows. rows, buyers and expected reduce RecyclerView rows and server
 * records to ordered buyer names for comparison. record and booking fetch one booking by order id
 * and convert it with Gson, so the details and flight-edit screens can be opened directly by
 * intent.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import gr.brarofen.lodge.activities.*;
import gr.brarofen.lodge.objects.BookingObj;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Owner bookings: the list with its synopsis, seasons and filters, a booking's details, availability, flight edit. */
public class OwnerBookingsTest extends AppTest {
    /**
     * The current year as text; expected matches it as a prefix of the check-in date, so the first
     * assertions rely on the list opening on this season.
     */
    static final String YEAR = String.valueOf(LocalDate.now().getYear());

    private MainActivity main() {
        chooseLanguage("en");
        signIn("owner@lodge.example");
        return StartTest.launch();
    }

    private BookingsListActivity openList() {
        MainActivity main = main();
        // Menu action 6 leads to the bookings list; until the synopsis container is visible the
        // rows may not be loaded, and reading them earlier could compare an empty list.
        Helper.doMenuAction(main, 6);
        BookingsListActivity list = next(main, BookingsListActivity.class);
        waitUntil("synopsis", () -> list.findViewById(R.id.synopsis_container).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The texts of every row of the list, each row's texts joined with "|". */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and the main looper idled so its view holder is
            // bound; a row far off screen would otherwise have no holder, and
            // findViewHolderForAdapterPosition would return null.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            out.add(String.join("|", texts(list.findViewHolderForAdapterPosition(i).itemView)));
        }
        return out;
    }

    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        // The click goes to the row when it has its own listener or no container child, and
        // otherwise to the container, so both kinds of row layout open their target.
        View row = list.findViewHolderForAdapterPosition(position).itemView, container = row.findViewById(R.id.container);
        (row.hasOnClickListeners() || container == null ? row : container).performClick();
    }

    static String buyer(JsonObject booking) {
        JsonObject o = booking.getAsJsonObject("order");
        return o.get("buyerFirstname").getAsString() + " " + o.get("buyerLastname").getAsString();
    }

    /** The buyers the list's rows show, in order. */
    static List<String> buyers(StubServer server, RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Rows are walked in display order, and for each row every server booking whose buyer name
        // appears in its text is added once; a buyer already listed is skipped, so two bookings of
        // one buyer yield one entry.
        for (String row : rows(list))
            for (JsonElement e : server.list("bookings")) {
                String name = buyer(e.getAsJsonObject());
                if (row.contains(name) && !out.contains(name)) out.add(name);
            }
        return out;
    }

    /** The buyers of these properties' bookings starting in the year. */
    private List<String> expected(String year, String properties) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            // Server order is kept; the year is a prefix test on checkin_formatted, and properties
            // is a regex the whole property id must match, e.g. "10[12]" accepts 101 and 102 but
            // not 1012, and "10[12]|202" also accepts 202.
            if (b.get("checkin_formatted").getAsString().startsWith(year) && b.get("_property_id").getAsString().matches(properties)) out.add(buyer(b));
        }
        return out;
    }

    static String text(Activity activity, int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    static MenuItem menuItem(Activity activity, int id) { return ((Toolbar) activity.findViewById(R.id.activityToolbar)).getMenu().findItem(id); }

    @Test public void listShowsTheSeasonsBookingsAndSynopsisAndARowOpensItsDetails() {
        BookingsListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        assertEquals(expected(YEAR, "10[12]"), buyers(server, recycler));
        assertEquals("Total days " + YEAR + " >", text(list, R.id.total_days_title));

        // another season, chosen in the toolbar's season menu
        String other = YEAR.equals("2026") ? "2027" : "2026";
        // The season popup is opened by calling onOptionsItemSelected directly, and its items are
        // read through Robolectric's latest-popup record; when no item is titled with the other
        // year, nothing is clicked and the wait below times out.
        list.onOptionsItemSelected(menuItem(list, 1));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(other)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
        List<String> shown = expected(other, "10[12]");
        // Without bookings in that season, the wait below would pass on an empty list even if the
        // season never changed.
        assertFalse(shown.isEmpty());
        waitUntil("season " + other, () -> buyers(server, recycler).equals(shown));
        assertEquals("Total days " + other + " >", text(list, R.id.total_days_title));

        // a row opens the booking's details
        tapRow(recycler, 0);
        assertTrue(texts(next(list, BookingDetailsActivity.class)).contains(shown.get(0)));
    }

    private static void pickSecondProperty(androidx.fragment.app.FragmentManager manager) {
        // Position 2 of the dialog's list is the entry for property 102, as the filter test's
        // expectations show; the dialog is found by its tag in whichever manager hosts it, the
        // activity's or a fragment's child manager.
        tapRow(((DialogFragment) manager.findFragmentByTag("select_property")).getView().findViewById(R.id.list_recycler), 2);
    }

    @Test public void filterByPropertyAndNextPage() {
        BookingsListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        // property 102: only its bookings; the same choice again shows all
        for (String property : new String[]{"102", "10[12]"}) {
            list.onOptionsItemSelected(menuItem(list, 0));
            settle();
            pickSecondProperty(list.getSupportFragmentManager());
            waitUntil("property " + property, () -> buyers(server, recycler).equals(expected(YEAR, property)));
        }

        // at the list's end the next page is asked for from the count shown
        List<String> offsets = new ArrayList<>();
        // The handler is wrapped to record each request's offset and then answer as before, so
        // paging requests can be observed without changing the replies.
        server.register("bookingsSearch", r -> { offsets.add(r.get("offset")); return stubserver.BookingHandlers.bookingsSearch(server, r); });
        int count = recycler.getAdapter().getItemCount();
        // A large scroll, a fling and a stop push the list past its last row, which is where it
        // asks for the next page.
        recycler.scrollBy(0, 100000);
        recycler.fling(0, 5000);
        recycler.stopScroll();
        waitUntil("next page", () -> offsets.size() == 1);
        settle();
        // The offset equals the number of rows shown before, e.g. with 8 rows the request carries
        // "8"; the unchanged count afterwards shows the stub's reply to that offset adds no rows.
        assertEquals(List.of(String.valueOf(count)), offsets);
        assertEquals(count, recycler.getAdapter().getItemCount());
    }

    @Test public void aPickedPageSearchesItsOwnPropertiesOnly() {
        // A second owner page holding property 202 is added to the owner's user record before the
        // list opens, so the unfiltered search spans 101, 102 and 202.
        server.find(server.list("users"), "email", "owner@lodge.example").getAsJsonArray("pages").add(com.google.gson.JsonParser.parseString(
                "{'id': '2', 'title': 'Hill Houses', 'role': 'owner', 'properties': [{'id': '202'}]}"));
        BookingsListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        assertEquals(expected(YEAR, "10[12]|202"), buyers(server, recycler));
        list.onOptionsItemSelected(menuItem(list, 0));
        settle();
        // Entry 0 of the dialog picks the first page, narrowing the list to that page's properties
        // 101 and 102.
        tapRow(((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("select_property")).getView().findViewById(R.id.list_recycler), 0);
        waitUntil("the first page's properties", () -> buyers(server, recycler).equals(expected(YEAR, "10[12]")));
    }

    /** The server replacement's booking with that order id. */
    static JsonObject record(StubServer server, String orderId) {
        for (JsonElement e : server.list("bookings"))
            if (e.getAsJsonObject().getAsJsonObject("order").get("id").getAsString().equals(orderId)) return e.getAsJsonObject();
        return null;
    }

    private BookingObj booking(String orderId) { return new Gson().fromJson(record(server, orderId), BookingObj.class); }

    private static BookingDetailsActivity details(BookingObj booking, boolean forResult) {
        // Opens the details screen directly with the booking; for_result switches it to the mode
        // whose Continue button hands the booking back.
        return open(BookingDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookingDetailsActivity.class)
                .putExtra("booking", booking).putExtra("for_result", forResult));
    }

    @Test public void detailsShowTheOrderAndTotalsAndContinueReturnsTheBooking() {
        main();
        String shown = String.join("\n", texts(details(booking("5004"), false)));
        for (String s : new String[]{"# 5004", "Maria Papadopoulou", "AK 123456", "maria@mail.example", "Kids: 2 (4,7 years old)", "Baby cot", "€ 1750.00"})
            assertTrue(s + " in " + shown, shown.contains(s));

        // a net booking: the net total, and its breakdown toggled by its title
        BookingDetailsActivity net = details(booking("5002"), false);
        assertTrue(texts(net).contains("€ 408.00"));
        View breakdown = net.findViewById(R.id.details_recycler);
        // Comparing the state before and after the click proves the title toggles the breakdown,
        // whichever way it starts.
        boolean before = breakdown.getVisibility() == View.VISIBLE;
        net.findViewById(R.id.details_title).performClick();
        assertNotEquals(before, breakdown.getVisibility() == View.VISIBLE);

        // for a result: no email or totals; Continue returns the booking
        BookingDetailsActivity forResult = details(booking("5004"), true);
        shown = String.join("\n", texts(forResult));
        assertFalse(shown.contains("maria@mail.example") || shown.contains("1750"));
        RecyclerView recycler = forResult.findViewById(R.id.list_recycler);
        // The Continue button sits in the last row of the details list, so that row is scrolled
        // into view and bound before its button is clicked.
        int last = recycler.getAdapter().getItemCount() - 1;
        recycler.scrollToPosition(last);
        settle();
        recycler.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals("5004", ((BookingObj) shadowOf(forResult).getResultIntent().getSerializableExtra("booking")).getOrder().getId());
    }

    /** The date so many days from today, "yyyy-MM-dd". */
    static String day(int days) { return LocalDate.now(ZoneId.of("Europe/Athens")).plusDays(days).toString(); }

    @Test public void availabilityShowsThePlanOfAPropertyAndItsReservations() {
        // Booking 5004 is moved to check in two days from today and out five days from today, so
        // the night starting on day(3) falls inside the stay whatever today is.
        record(server, "5004").addProperty("checkin_formatted", day(2));
        record(server, "5004").addProperty("checkout_formatted", day(5));
        MainActivity main = main();
        // Menu action 202 leads to the calendar; its two fragments are the plan tab at index 0 and
        // the reservations tab at index 1.
        Helper.doMenuAction(main, 202);
        BookingsCalendarActivity calendar = next(main, BookingsCalendarActivity.class);
        waitUntil("tabs", () -> calendar.getSupportFragmentManager().getFragments().size() == 2);
        Fragment planTab = calendar.getSupportFragmentManager().getFragments().get(0);
        RecyclerView plan = planTab.getView().findViewById(R.id.list_recycler);
        waitUntil("plan", () -> plan.getAdapter().getItemCount() > 0);
        // the first property's plan: a booked night is unavailable
        Map<String, String> days = new HashMap<>();
        // Each plan row's first text is a date and its second text is that day's state, so the map
        // looks up a state by day(n).
        for (String row : rows(plan)) days.put(row.split("\\|")[0], row.split("\\|")[1]);
        assertEquals("Unavailable", days.get(day(3)));
        assertTrue(days.containsValue("Available"));
        TextView property = planTab.getView().findViewById(R.id.btn_property);
        assertTrue(property.getText().toString().endsWith("101"));

        // another property picked in the owner's property dialog
        property.performClick();
        settle();
        // Here the property dialog lives in the plan tab's child fragment manager, not in the
        // activity's.
        pickSecondProperty(planTab.getChildFragmentManager());
        waitUntil("plan of 102", () -> property.getText().toString().endsWith("102"));

        // the reservations tab: this season's bookings of both properties
        RecyclerView list = calendar.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list_recycler);
        waitUntil("reservations", () -> buyers(server, list).equals(expected(YEAR, "10[12]")));
    }

    @Test public void flightEditPicksALocationSavesAndShowsTheNewData() {
        main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingEditFlightActivity.class).putExtra("booking", booking("5004"));
        BookingEditFlightActivity edit = open(BookingEditFlightActivity.class, intent);
        assertEquals("A3 601", text(edit, R.id.field_flight_arrival));
        assertEquals("Airport", text(edit, R.id.lbl_location_arrival));

        // the departure location: the current one ticked, another picked
        edit.findViewById(R.id.lbl_location_departure).performClick();
        // The request intent is only peeked, leaving it queued for next() to open the picker,
        // because receiveResult below must be given that same intent to route the picker's result
        // back.
        Intent started = shadowOf(edit).peekNextStartedActivity();
        BookingGetBedroomLocationsActivity pick = next(edit, BookingGetBedroomLocationsActivity.class);
        RecyclerView locations = pick.findViewById(R.id.recycler);
        waitUntil("locations", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Airport", "Port", "Lodge"), rows(locations));
        assertEquals(View.VISIBLE, locations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).getVisibility());
        tapRow(locations, 1);
        // Robolectric does not pass a finished activity's result to its caller by itself, so the
        // picker's result code and intent are delivered by hand.
        shadowOf(edit).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("Port", text(edit, R.id.lbl_location_departure));

        ((TextView) edit.findViewById(R.id.field_flight_departure)).setText("OA 352");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", edit::isFinishing);
        // The stub's stored record must hold the new flight number and the picked location's title
        // in its departure entry.
        String departure = record(server, "5004").getAsJsonObject("flight_details").get("departure").toString();
        assertTrue(departure, departure.contains("\"flightNumber\":\"OA 352\"") && departure.contains("\"title\":\"Port\""));

        // the returned booking's details show them
        BookingObj saved = (BookingObj) shadowOf(edit).getResultIntent().getSerializableExtra("booking");
        // The result intent carries the updated booking, and the details screen renders its
        // location and flight number together.
        String shown = String.join("\n", texts(details(saved, false)));
        assertTrue(shown, shown.contains("(Port) (Flight number: OA 352)"));
    }
}
