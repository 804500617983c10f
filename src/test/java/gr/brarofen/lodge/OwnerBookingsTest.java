package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import gr.brarofen.lodge.activities.BookingDetailsActivity;
import gr.brarofen.lodge.activities.BookingEditFlightActivity;
import gr.brarofen.lodge.activities.BookingGetBedroomLocationsActivity;
import gr.brarofen.lodge.activities.BookingsCalendarActivity;
import gr.brarofen.lodge.activities.BookingsListActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.objects.BookingObj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Owner bookings: the list with its synopsis, seasons and filters, a booking's details, availability, flight edit. */
public class OwnerBookingsTest extends AppTest {

    private MainActivity main() {
        chooseLanguage("en");
        signIn("owner@lodge.example");
        return StartTest.launch();
    }

    private BookingsListActivity openList() {
        MainActivity main = main();
        Helper.doMenuAction(main, 6);
        BookingsListActivity list = next(main, BookingsListActivity.class);
        waitUntil("synopsis", () -> list.findViewById(R.id.synopsis_container).getVisibility() == View.VISIBLE);
        return list;
    }

    /** The texts of every row of the list, each row's texts joined with "|". */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            out.add(String.join("|", texts(holder.itemView)));
        }
        return out;
    }

    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView, container = row.findViewById(R.id.container);
        (row.hasOnClickListeners() || container == null ? row : container).performClick();
    }

    /** The buyers of the owner's bookings (properties 101, 102) that start in the year, in check-in order. */
    private List<String> buyers(String year, String property) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.list("bookings")) {
            JsonObject b = e.getAsJsonObject(), o = b.getAsJsonObject("order");
            if (b.get("checkin_formatted").getAsString().startsWith(year) && b.get("_property_id").getAsString().matches(property))
                out.add(o.get("buyerFirstname").getAsString() + " " + o.get("buyerLastname").getAsString());
        }
        return out;
    }

    private static boolean rowsHave(List<String> rows, List<String> buyers) {
        if (rows.size() != buyers.size()) return false;
        for (int i = 0; i < rows.size(); i++) if (!rows.get(i).contains(buyers.get(i))) return false;
        return true;
    }

    @Test public void listShowsTheSeasonsBookingsAndSynopsisAndARowOpensItsDetails() {
        BookingsListActivity list = openList();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        assertTrue(rowsHave(rows(recycler), buyers(year, "10[12]")));
        assertEquals("Total days " + year + " >", ((TextView) list.findViewById(R.id.total_days_title)).getText().toString());

        // another season, chosen in the toolbar's season menu: its bookings and nights
        String other = year.equals("2026") ? "2027" : "2026";
        list.onOptionsItemSelected(menuItem(list, 1));
        clickPopup(other);
        waitUntil("season " + other, () -> rowsHave(rows(recycler), buyers(other, "10[12]")));
        List<String> shown = buyers(other, "10[12]");
        assertFalse(shown.isEmpty());
        assertEquals("Total days " + other + " >", ((TextView) list.findViewById(R.id.total_days_title)).getText().toString());

        // a row opens the booking's details
        tapRow(recycler, 0);
        BookingDetailsActivity details = next(list, BookingDetailsActivity.class);
        assertTrue(String.join(" ", texts(details)).contains(shown.get(0)));
    }

    static MenuItem menuItem(Activity activity, int id) {
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.activityToolbar)).getMenu().findItem(id);
    }

    private static void clickPopup(String title) {
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        }
    }

    @Test public void filterByPropertyAndNextPage() {
        BookingsListActivity list = openList();
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // property 102 of page 1: only its bookings; the same choice again shows all properties
        for (String property : new String[]{"102", "10[12]"}) {
            list.onOptionsItemSelected(menuItem(list, 0));
            settle();
            DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("select_property");
            tapRow(dialog.getView().findViewById(R.id.list_recycler), 2);
            waitUntil("property " + property, () -> rowsHave(rows(recycler), buyers(year, property)));
        }

        // at the list's end the next page is asked for from the count shown
        List<String> offsets = new ArrayList<>();
        server.register("bookingsSearch", r -> { offsets.add(r.get("offset")); return stubserver.BookingHandlers.bookingsSearch(server, r); });
        int count = recycler.getAdapter().getItemCount();
        recycler.scrollBy(0, 100000);
        settle();
        for (RecyclerView.OnScrollListener l : listeners(recycler)) l.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("next page", () -> offsets.size() == 1);
        settle();
        assertEquals(List.of(String.valueOf(count)), offsets);
        assertEquals(count, recycler.getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnScrollListener> listeners(RecyclerView recycler) {
        try {
            java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
            f.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnScrollListener>) f.get(recycler));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** The server replacement's booking with that order id. */
    static JsonObject record(stubserver.StubServer server, String orderId) {
        for (JsonElement e : server.list("bookings"))
            if (e.getAsJsonObject().getAsJsonObject("order").get("id").getAsString().equals(orderId)) return e.getAsJsonObject();
        return null;
    }

    private BookingObj booking(String orderId) {
        return new com.google.gson.Gson().fromJson(record(server, orderId), BookingObj.class);
    }

    private static BookingDetailsActivity details(BookingObj booking, boolean forResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingDetailsActivity.class).putExtra("booking", booking);
        if (forResult) intent.putExtra("for_result", true);
        return open(BookingDetailsActivity.class, intent);
    }

    @Test public void detailsShowTheOrderAndTotalsAndContinueReturnsTheBooking() {
        main();
        // a gross booking: its total, the email, no breakdown
        String shown = String.join("\n", texts(details(booking("5004"), false)));
        for (String s : new String[]{"# 5004", "Maria Papadopoulou", "AK 123456", "maria@mail.example", "Adults: 2", "Kids: 2 (4,7 years old)", "Baby cot", "€ 1750.00"})
            assertTrue(s + " in " + shown, shown.contains(s));

        // a net booking: the net total, and its breakdown toggled by its title
        BookingDetailsActivity net = details(booking("5002"), false);
        assertTrue(texts(net).contains("€ 408.00"));
        View breakdown = net.findViewById(R.id.details_recycler);
        TextView title = net.findViewById(R.id.details_title);
        assertEquals("Price breakdown", title.getText().toString());
        boolean before = breakdown.getVisibility() == View.VISIBLE;
        title.performClick();
        settle();
        assertNotEquals(before, breakdown.getVisibility() == View.VISIBLE);

        // for a result: no email, no totals, a Continue button that returns the booking
        BookingDetailsActivity forResult = details(booking("5004"), true);
        List<String> texts = texts(forResult);
        assertFalse(texts.contains("maria@mail.example"));
        assertFalse(String.join(" ", texts).contains("1750"));
        RecyclerView recycler = forResult.findViewById(R.id.list_recycler);
        tapButton(recycler);
        assertTrue(forResult.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals("5004", ((BookingObj) shadowOf(forResult).getResultIntent().getSerializableExtra("booking")).getOrder().getId());
    }

    private static void tapButton(RecyclerView recycler) {
        int last = recycler.getAdapter().getItemCount() - 1;
        recycler.scrollToPosition(last);
        settle();
        View row = recycler.findViewHolderForAdapterPosition(last).itemView;
        row.findViewById(R.id.button).performClick();
    }

    /** The date so many days from today, "yyyy-MM-dd". */
    static String day(int days) {
        return java.time.LocalDate.now(java.time.ZoneId.of("Europe/Athens")).plusDays(days).toString();
    }

    @Test public void availabilityShowsThePlanOfAPropertyAndItsReservations() {
        JsonObject booked = record(server, "5004");
        booked.addProperty("checkin_formatted", day(2));
        booked.addProperty("checkout_formatted", day(5));
        MainActivity main = main();
        Helper.doMenuAction(main, 202);
        BookingsCalendarActivity calendar = next(main, BookingsCalendarActivity.class);
        waitUntil("tabs", () -> calendar.getSupportFragmentManager().getFragments().size() == 2);
        androidx.fragment.app.Fragment planTab = calendar.getSupportFragmentManager().getFragments().get(0);
        View page = planTab.getView();
        RecyclerView plan = page.findViewById(R.id.list_recycler);
        waitUntil("plan", () -> plan.getAdapter().getItemCount() > 0);
        // the first property's plan from the first of this month: a booked night of 101 is unavailable
        java.util.Map<String, String> days = new java.util.HashMap<>();
        for (String row : rows(plan)) days.put(row.split("\\|")[0], row.split("\\|")[1]);
        assertEquals("Unavailable", days.get(day(3)));
        assertTrue(days.containsValue("Available"));
        assertTrue(((TextView) page.findViewById(R.id.btn_property)).getText().toString().endsWith("101"));

        // another property picked in the owner's property dialog
        page.findViewById(R.id.btn_property).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) planTab.getChildFragmentManager().findFragmentByTag("select_property");
        tapRow(dialog.getView().findViewById(R.id.list_recycler), 2);
        waitUntil("plan of 102", () -> ((TextView) page.findViewById(R.id.btn_property)).getText().toString().endsWith("102"));

        // the reservations tab: this season's bookings of both properties
        View reservations = calendar.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = reservations.findViewById(R.id.list_recycler);
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        waitUntil("reservations", () -> rowsHave(rows(list), buyers(year, "10[12]")));
    }

    @Test public void flightEditPicksALocationSavesAndShowsTheNewData() {
        main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingEditFlightActivity.class).putExtra("booking", booking("5004"));
        BookingEditFlightActivity edit = open(BookingEditFlightActivity.class, intent);
        assertEquals("A3 601", ((TextView) edit.findViewById(R.id.field_flight_arrival)).getText().toString());
        assertEquals("Airport", ((TextView) edit.findViewById(R.id.lbl_location_arrival)).getText().toString());

        // the departure location from the room's locations: the current one ticked, another one picked
        edit.findViewById(R.id.lbl_location_departure).performClick();
        Intent started = shadowOf(edit).peekNextStartedActivity();
        BookingGetBedroomLocationsActivity pick = next(edit, BookingGetBedroomLocationsActivity.class);
        RecyclerView locations = pick.findViewById(R.id.recycler);
        waitUntil("locations", () -> locations.getAdapter() != null && locations.getAdapter().getItemCount() == 3);
        List<String> rows = rows(locations);
        assertEquals(List.of("Airport", "Port", "Lodge"), rows);
        assertEquals(View.VISIBLE, locations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).getVisibility());
        tapRow(locations, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("Port", ((TextView) edit.findViewById(R.id.lbl_location_departure)).getText().toString());

        ((TextView) edit.findViewById(R.id.field_flight_departure)).setText("OA 352");
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil("saved", edit::isFinishing);
        JsonObject departure = record(server, "5004").getAsJsonObject("flight_details").getAsJsonObject("departure");
        assertEquals("OA 352", departure.get("flightNumber").getAsString());
        assertEquals("Port", departure.getAsJsonObject("location").get("title").getAsString());

        // the booking returned shows the new flight and location in its details
        BookingObj saved = (BookingObj) shadowOf(edit).getResultIntent().getSerializableExtra("booking");
        String shown = String.join("\n", texts(details(saved, false)));
        assertTrue(shown, shown.contains("(Port) (Flight number: OA 352)"));
    }
}
