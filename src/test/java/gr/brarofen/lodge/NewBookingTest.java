/*
 * Robolectric tests that drive the admin's new booking form end to end against the in-process test
 * server: choosing a property, picking dates in the scroll calendar, the list pickers, guest
 * counts, the guest e-mail lookup, then saving and checking what the server stored. Each test
 * starts from an empty bookings list and adds its own clashing or cancelled bookings through
 * booking(). openForm must run first, because it sets the form field that every private helper
 * taps, types into and reads. Helpers walk the view tree by text or title. Screens started for a
 * result are launched from the intent read off the form's shadow, and their result is handed back
 * to the form by hand.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.NewBookingFormActivity;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_dates.SelectPlanDatesActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_property.ListSelectionVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsPropertiesFilterVC;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** An admin creates a booking: the new booking form, its pickers, the guest lookup and the save (admin.md J24-J37). */
@Config(qualifiers = "w400dp-h3000dp")
public class NewBookingTest extends AppTest {
    /** These tests place the bookings their dates meet themselves. */
    @Before public void noBookings() {
        // Puts an empty "bookings" array in the server data before each test, so the only bookings
        // that can block dates are the ones a test adds itself.
        server.data.add("bookings", new com.google.gson.JsonArray());
    }

    /**
     * Zero-padded year-month-day; booking() writes its check-in and check-out fields in this form,
     * and the stored check-in is compared in it.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * Set by openForm and read by every helper below, so no helper works before a form has been
     * opened.
     */
    private NewBookingFormActivity form;

    @Test public void adminCreatesABookingThroughTheForm() {
        openForm();
        // Save starts disabled on the empty form, before any property, dates or guest are given.
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        chooseProperty("Upper floor");
        LocalDate in = LocalDate.now().plusDays(5);
        chooseDates(in, in.plusDays(3));
        // three nights at 180, then the source's markup and the plan's share, each refetching the price
        waitFor("540.0");
        // the source list's search ignores case and accents
        ListSelectionVC sources = open("Phone or e-mail", ListSelectionVC.class);
        // The second argument false only filters the list and does not submit the query, so the
        // test can then tap an entry.
        sources.<androidx.appcompat.widget.SearchView>findViewById(R.id.search_bar).setQuery("PÓRTAL", false);
        settle();
        // "Travel agent" is gone, which shows the filter has already run when "Booking portal" is
        // tapped.
        assertFalse(texts(sources).contains("Travel agent"));
        tap(sources, "Booking portal");
        // 621.0 is 540.0 times 1.15, the source's markup.
        waitFor("621.0");
        pick("Flexible", "Non-refundable");
        // 558.9 is 621.0 times 0.9, for the non-refundable plan.
        waitFor("558.9");

        ListSelectionVC rooms = open("Master bedroom", ListSelectionVC.class);
        tap(rooms, "Twin room");
        // This property's room list takes several rooms, so its save button confirms the choice;
        // with a single room the button is hidden and a tap picks (see the last test).
        rooms.findViewById(R.id.btn_save).performClick();
        pick("Confirmed", "Awaiting payment");

        tap(form, "1 Adult, 0 Children");
        Dialog guests = ShadowDialog.getLatestDialog();
        // From 1 adult and 0 children, one plus on each gives the "2 Adults, 1 Child" checked
        // below.
        guests.findViewById(R.id.btn_adults_plus).performClick();
        guests.findViewById(R.id.btn_children_plus).performClick();
        guests.findViewById(R.id.btn_apply).performClick();
        settle();

        // one user has this e-mail: the form takes its details and nationality (a resident: the price drops)
        type(R.string.EMAIL, "guest@lodge.example");
        // Moves the main looper's clock on by 900 ms, so that work the form posts with a delay
        // after typing can run before the name is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor("Maria");
        // 503.01 is 558.9 times 0.9, the resident's lower price.
        waitFor("503.01");
        ((Spinner) row(form.findViewById(R.id.recycler), form.getString(R.string.GENDER), null).findViewById(R.id.genders_spinner)).setSelection(1);
        type(R.string.NOTES, "Late arrival");
        assertTrue(texts(form).containsAll(List.of("Master bedroom, Twin room", "2 Adults, 1 Child", "Greece", "Awaiting payment")));

        assertTrue(form.findViewById(R.id.btn_save).isEnabled());
        form.findViewById(R.id.btn_save).performClick();
        // The guests dialog was the latest one until now, so any newer dialog is the one saving
        // opens; it is then read as the success alert.
        waitUntil("created", () -> ShadowDialog.getLatestDialog() != guests);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains(form.getString(R.string.BOOKING_CREATE_SUCCESS)));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(form.isFinishing());
        // The form ends with RESULT_OK, which is the result its opener receives.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Exactly one booking, since the @Before emptied the list.
        assertEquals(1, server.list("bookings").size());
        JsonObject stored = server.list("bookings").get(0).getAsJsonObject();
        assertEquals("1011", stored.get("_bedroom_id").getAsString());
        assertEquals("8", stored.getAsJsonObject("order").get("status").getAsString());
        // Parses the stored JSON back into the app's BookingObj, so dates, nights and names are
        // read through its own accessors.
        BookingObj booking = new Gson().fromJson(stored, BookingObj.class);
        assertEquals(in.format(DAY), Helper.calendarDF().format(booking.checkinDate()));
        assertEquals(3, booking.countEditDaysPerProperty());
        assertEquals("Ms Maria Guest", booking.getOrder().getBuyerFullName());
        // and the admin bookings' arrivals list it
        AdminBookings_RootVC root = open(AdminBookings_RootVC.class);
        // The assertions after this wait still read the booking parsed above, not the list screen.
        waitUntil("the new booking among the arrivals", () -> texts(root).contains("Ms Maria Guest"));
        assertEquals("Booking portal", booking.getOrder().getBooking_source_title());
        assertEquals("Master bedroom, Twin room", booking.roomsSummary());
        assertEquals("Late arrival", booking.getOrder().getStaff_notes(""));
        assertEquals("503.01", booking.getTotal());
        assertEquals("2", booking.getNum_adults());
    }

    @Test public void bookedDaysCannotBeChosenAndALateClashIsRefused() {
        LocalDate today = LocalDate.now();
        // Property 101 is booked for nights 10 to 12 from today; check-out falls on day 13.
        server.list("bookings").add(booking("4001", today.plusDays(10), today.plusDays(13)));
        openForm();
        chooseProperty("Upper floor");
        SelectPlanDatesActivity dates = openDates();
        TextView checkIn = dates.findViewById(R.id.checkInLbl), checkOut = dates.findViewById(R.id.checkOutLbl);
        // Day 11 lies inside that booking, so the click is ignored and the check-in label keeps
        // its placeholder.
        clickDay(dates, today.plusDays(11));
        assertEquals(dates.getString(R.string.CHECKIN), checkIn.getText().toString());
        // Day 7 is free and becomes the check-in.
        clickDay(dates, today.plusDays(7));
        // the stay can't run through the booking, but may end on its first day
        clickDay(dates, today.plusDays(15));
        assertEquals(dates.getString(R.string.CHECKOUT), checkOut.getText().toString());
        // Day 15 would run through the booking: no check-out is set and Next stays disabled.
        assertFalse(dates.findViewById(R.id.btn_next).isEnabled());
        // Day 10, the booking's first day, is accepted as check-out: 3 nights from day 7.
        clickDay(dates, today.plusDays(10));
        assertNotEquals(dates.getString(R.string.CHECKOUT), checkOut.getText().toString());
        returnDates(dates);
        // Days 7 to 10 are three nights at 180, so 540.0.
        waitFor("540.0");
        // the admin writes the total: a lone point on the way, then a comma decimal
        EditText total = row(form.findViewById(R.id.recycler), form.getString(R.string.BOOKING_TOTAL_COST), null).findViewById(R.id.currency_text_field);
        total.requestFocus();
        // A lone "." is set first, as typing would produce; the form must take it without error
        // before the full value arrives.
        total.setText(".");
        total.setText("480,5");
        // The comma is read as the decimal separator and reaches the helper's total as 480.5.
        assertEquals(480.5f, Helper.newBookingHelper().getTotal_price(), 0.001f);

        // nobody has this e-mail: the admin is asked for the new guest's details
        type(R.string.EMAIL, "new.guest@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // An address no user has makes the form show a toast asking for the new guest's details
        // and add name fields.
        waitUntil("prompt", () -> form.getString(R.string.PROMPT_ENTER_NEW_USER_DETAILS).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(form.getString(R.string.FIRST_NAME));
        type(R.string.FIRST_NAME, "Anna");
        // With only a first name, save stays disabled; the last name enables it.
        assertFalse(form.findViewById(R.id.btn_save).isEnabled());
        type(R.string.LAST_NAME, "Berg");
        assertTrue(form.findViewById(R.id.btn_save).isEnabled());

        // meanwhile another booking took one of the nights
        server.list("bookings").add(booking("4002", today.plusDays(8), today.plusDays(9)));
        form.findViewById(R.id.btn_save).performClick();
        waitUntil("refused", () -> "Already booked date".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Still only the two bookings the test added: the refused save stored nothing.
        assertEquals(2, server.list("bookings").size());

        // without a connection the admin is offered to try again
        server.stop();
        form.findViewById(R.id.btn_save).performClick();
        waitUntil("retry", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(form.getString(R.string.RETRY)));
    }

    @Test public void aCancelledBookingFreesItsNights() throws Exception {
        LocalDate in = LocalDate.now().plusDays(5);
        server.list("bookings").add(booking("4001", in, in.plusDays(3)));
        // cancelled as the admin's booking detail cancels it
        java.net.HttpURLConnection cancel = (java.net.HttpURLConnection) new java.net.URL(server.url() + "cancelBookingOrder").openConnection();
        cancel.setDoOutput(true);
        cancel.getOutputStream().write("order_id=4001".getBytes());
        assertEquals(200, cancel.getResponseCode());
        openForm();
        chooseProperty("Upper floor");
        // The very nights of the cancelled booking, which the calendar must now allow.
        chooseDates(in, in.plusDays(3));
        waitFor("540.0");
        // five guests, one beyond the room's four: the price is asked again
        tap(form, "1 Adult, 0 Children");
        Dialog guests = ShadowDialog.getLatestDialog();
        // Four taps take 1 adult to 5.
        for (int i = 0; i < 4; i++) guests.findViewById(R.id.btn_adults_plus).performClick();
        guests.findViewById(R.id.btn_apply).performClick();
        // 615.0 is 75 above the 540.0 for the same three nights, the charge for the one guest
        // beyond four.
        waitFor("615.0");
        type(R.string.EMAIL, "guest@lodge.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor("Maria");
        form.findViewById(R.id.btn_save).performClick();
        // Two bookings: the cancelled one and the new one on its nights.
        waitUntil("created", () -> server.list("bookings").size() == 2);
    }

    @Test public void severalMatchesOpenAChooserAndTheNationalityPickerOffersTheLoadedCountries() {
        openForm();
        // with no property chosen, leaving asks nothing
        form.onBackPressed();
        assertTrue(form.isFinishing());
        form = open(NewBookingFormActivity.class);
        waitFor(form.getString(R.string.PROPERTY_CHOOSE));
        chooseProperty("Studio");
        LocalDate in = LocalDate.now().plusDays(3);
        chooseDates(in, in.plusDays(2));
        // Two nights in the studio cost 140.0.
        waitFor("140.0");

        // a partial address searches from the keyboard's action (the page does not ask for exact matches)
        EditText email = type(R.string.EMAIL, "lodge.example");
        // The Done action starts a search for the partial address, with no wait on the typing
        // delay.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Several users match, so the form starts the chooser screen rather than filling a guest.
        waitUntil("chooser", () -> shadowOf(form).peekNextStartedActivity() != null);
        ListSelectionVC chooser = next(form, ListSelectionVC.class);
        settle();
        // The chooser lists the matching users, here with names and an e-mail.
        assertTrue(texts(chooser).containsAll(List.of("Guest Maria", "Owner Nikos", "owner@lodge.example", "Admin Eleni")));
        tap(chooser, "Owner Nikos");
        waitFor("Nikos");
        // 126.0 is 140.0 times 0.9, the resident price for the chosen owner.
        waitFor("126.0");
        assertTrue(texts(form).contains("owner@lodge.example"));

        tap(form, "Greece");
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = find(countries.getWindow().getDecorView(), RecyclerView.class);
        // The picker lists only the 4 countries loaded from the server.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(click(countries.getWindow().getDecorView(), "Germany"));
        // Choosing Germany, not a resident, restores the full 140.0.
        waitFor("140.0");
        assertTrue(texts(form).contains("Germany"));

        // leaving with a property chosen asks first
        form.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(form.getString(R.string.ARE_YOU_SURE)));
        assertFalse(form.isFinishing());
        // Confirming the dialog finishes the form.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(form.isFinishing());
    }

    @Test public void aPageWithExactEmailSearchAsksTheNationalityAfterThePrice() {
        // Opens the form on the admin's second page, whose e-mail search needs exact matches.
        openForm(1);
        chooseProperty("Tower north");
        LocalDate in = LocalDate.now().plusDays(4);
        chooseDates(in, in.plusDays(2));
        // two nights at 240 on the page's default plan (85 %)
        waitFor("408.0");
        // No nationality row shows before a traveler is found on this page.
        assertFalse(texts(form).contains(form.getString(R.string.NATIONALITY)));
        // one room only: a tap picks it
        ListSelectionVC rooms = open("Tower room", ListSelectionVC.class);
        // The property has one room, so the list hides its save button and a tap picks.
        assertEquals(View.GONE, rooms.findViewById(R.id.btn_save).getVisibility());
        tap(rooms, "Garden room");
        waitFor("Garden room");

        type(R.string.EMAIL, "lodge.example").onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The partial address is refused with a toast, since this page searches exact addresses
        // only.
        assertEquals(form.getString(R.string.PLEASE_PROVIDE_VALID_EMAIL), ShadowToast.getTextOfLatestToast());
        type(R.string.EMAIL, "admin@lodge.example");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        waitFor("Eleni");
        // No chooser is started: the exact address maps to one user.
        assertNull(shadowOf(form).getNextStartedActivity());
        // the nationality now shows with the traveler, and the price is not asked again
        assertTrue(texts(form).containsAll(List.of(form.getString(R.string.NATIONALITY), "Greece", "408.0")));
    }

    /** The admin's app started on the admin's page of this index, then the form opened as the admin bookings screen opens it. */
    private void openForm() {
        openForm(0);
    }

    private void openForm(int page) {
        chooseLanguage("en");
        // Signs in as the admin and keeps the returned user, whose pages openForm(int) reads.
        UserObject admin = signIn("admin@lodge.example");
        Activity main = StartTest.launch();
        if (page > 0) {
            boolean[] switched = {false};
            // The callback writes into a one-element array, because the anonymous class can only
            // capture an effectively final variable.
            Helper.selectPage(main, admin.getPages().get(page), new RunnableArg() { @Override public void run() { switched[0] = true; } });
            // Waits for the switch to finish, so the form opens with the chosen page as the
            // current one.
            waitUntil("page switched", () -> switched[0]);
        }
        form = open(NewBookingFormActivity.class);
        // The property prompt in the form means it has loaded.
        waitFor(form.getString(R.string.PROPERTY_CHOOSE));
    }

    private void chooseProperty(String title) {
        AdminBookingsPropertiesFilterVC picker = open(form.getString(R.string.PROPERTY_CHOOSE), AdminBookingsPropertiesFilterVC.class);
        tap(picker, title);
        // A tap on a property closes the picker, and the form then offers date selection.
        assertTrue(picker.isFinishing());
        waitFor(form.getString(R.string.SELECT_DATES));
    }

    /**
     * The start of the dates screen recorded by openDates; returnDates answers this same request,
     * so it must follow openDates.
     */
    private ShadowActivity.IntentForResult datesRequest;

    private SelectPlanDatesActivity openDates() {
        tap(form, form.getString(R.string.SELECT_DATES));
        datesRequest = shadowOf(form).getNextStartedActivityForResult();
        // The same start also sits in the shadow's plain started-activity queue; taking it out
        // keeps later reads of that queue, such as the chooser wait or the null check, from seeing
        // it.
        shadowOf(form).getNextStartedActivity();
        SelectPlanDatesActivity dates = open(SelectPlanDatesActivity.class, datesRequest.intent);
        // The calendar is shown only once it has loaded, so days are clicked after this.
        waitUntil("calendar", () -> dates.findViewById(R.id.scroll_calendar).getVisibility() == View.VISIBLE);
        return dates;
    }

    private void chooseDates(LocalDate in, LocalDate out) {
        SelectPlanDatesActivity dates = openDates();
        clickDay(dates, in);
        clickDay(dates, out);
        returnDates(dates);
    }

    private void returnDates(SelectPlanDatesActivity dates) {
        dates.findViewById(R.id.btn_next).performClick();
        assertTrue(dates.isFinishing());
        shadowOf(form).receiveResult(datesRequest.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
    }

    /** Taps the day in the scroll calendar, scrolling down to its month. */
    private static void clickDay(Activity dates, LocalDate day) {
        RecyclerView months = find(dates.findViewById(R.id.scroll_calendar), RecyclerView.class);
        // Month headers are matched by this full month name and year in the default locale.
        String title = day.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
        // At most 30 scrolls of 300 px, then the test fails rather than looping.
        for (int tries = 0; tries < 30; tries++) {
            for (int i = 0; i < months.getChildCount(); i++) {
                ViewGroup month = (ViewGroup) months.getChildAt(i);
                // The first child of a month is its title.
                if (((TextView) month.getChildAt(0)).getText().toString().equals(title)) {
                    // Day cells are searched from the third child on, past the title and the view
                    // after it.
                    for (int w = 2; w < month.getChildCount(); w++) {
                        // click matches the whole text, so day "1" never hits "11" or "21".
                        if (click(month.getChildAt(w), String.valueOf(day.getDayOfMonth()))) return;
                    }
                }
            }
            months.scrollBy(0, 300);
            // Idling the looper after the scroll lets the list lay out the months it brought in
            // before they are searched again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("no day " + day);
    }

    /** Taps the form's row showing this text and picks the entry of the list it opens. */
    private void pick(String row, String entry) {
        ListSelectionVC list = open(row, ListSelectionVC.class);
        tap(list, entry);
        // A tap on an entry closes the list; the form then shows the entry.
        assertTrue(list.isFinishing());
        waitFor(entry);
    }

    private <T extends Activity> T open(String row, Class<T> screen) {
        tap(form, row);
        T opened = next(form, screen);
        // Lets the newly opened screen finish its queued work before it is used.
        settle();
        return opened;
    }

    /**
     * Types into the form's text field of the (last) row with this title, as the user does: the field focused first.
     */
    private EditText type(int title, String text) {
        // Takes the last row with this title, which matters where a title repeats in the form.
        View row = row(form.findViewById(R.id.recycler), form.getString(title), null);
        EditText field = row.findViewById(R.id.text_field);
        // The field gets focus before its text changes, as it would when a user types.
        field.requestFocus();
        field.setText(text);
        return field;
    }

    private void waitFor(String text) {
        // Waits until any text view in the form shows exactly this text.
        waitUntil(text, () -> texts(form).contains(text));
    }

    static JsonObject booking(String orderId, LocalDate in, LocalDate out) {
        // Gson's parser takes the single-quoted JSON. Each such booking is on bedroom 1011 of
        // property 101 with status '2' and a fixed buyer, so only its order id and dates vary.
        return JsonParser.parseString("{'_bedroom_id': '1011', '_property_id': '101', "
                + "'order': {'id': '" + orderId + "', 'buyerFirstname': 'Jon', 'buyerLastname': 'Doe', 'buyerEmail': 'jon@example.com', 'status': '2'}, "
                + "'checkin_formatted': '" + in.format(DAY) + "', 'checkout_formatted': '" + out.format(DAY) + "'}").getAsJsonObject();
    }

    private static void tap(Activity activity, String text) {
        // The text becomes the assertion message, so a failed tap names what was missing.
        assertTrue(text, click(activity.getWindow().getDecorView(), text));
        settle();
    }

    /** Clicks the nearest clickable view holding a text view with this text. */
    static boolean click(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // Climbs from the matching text view to its first ancestor with a click listener,
            // itself included, and clicks that.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // A text view with no clickable ancestor falls through here, so the search goes on in the
        // rest of the tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View row(View v, String title, View last) {
        // A view counts as a row only if its id is root and its title view shows this title.
        TextView t = v.getId() == R.id.root ? v.findViewById(R.id.title) : null;
        if (t != null && t.getText().toString().equals(title)) return v;
        if (v instanceof ViewGroup) {
            // last is passed down and kept, so the last matching row in tree order wins; a
            // matching row's own children are not searched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) last = row(((ViewGroup) v).getChildAt(i), title, last);
        }
        return last;
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: returns the first view of the type, the given view included, or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
