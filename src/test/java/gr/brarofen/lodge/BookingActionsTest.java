/*
 * Drives the admin's order action screens for one booking against the stub server. The list screen
 * shows each automation rule with its last or next action and a coloured status dot. The details
 * screen has a recipients tab and a history tab, and the test also sends an action by hand. Each
 * test first launches the app as an admin and adds a booking whose check-in is two days from today
 * in the Athens zone, so at computes expected times from that date. Sending is followed from the
 * details screen's result back into the list, and the main looper's clock is advanced ten seconds
 * to trigger the list's poll. GraphicsMode NATIVE lets dot read real drawn pixels.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions.BookingOrderActionDetailsActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions.BookingOrderActionsListActivity;
import gr.brarofen.lodge.objects.BookingObj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A booking's order actions: its automation rules, what each sent or will send, and sending one by hand (admin.md J38-J41). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookingActionsTest extends AppTest {
    /**
     * Matches the format of the subtitles the list shows, so at can build the exact expected
     * strings.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    /**
     * Taken in Europe/Athens, so the expected dates do not shift with the zone of the machine
     * running the test.
     */
    private final LocalDate checkin = LocalDate.now(ZoneId.of("Europe/Athens")).plusDays(2);
    /**
     * Set by openList, which every test calls first.
     */
    private BookingOrderActionsListActivity list;

    @Test public void theListShowsEachRuleWithItsActionAndRefreshes() {
        openList();
        // containsAll ignores order and any extra texts on screen.
        assertTrue(texts(list).containsAll(List.of("Pre-arrival e-mail", "Sent " + at(-3, "10:00"), "Door code SMS", "Scheduled " + at(0, "12:00"),
                "Review request e-mail", "Scheduled " + at(4, "11:00"), "Payment reminder e-mail")));
        // Opaque ARGB values, compared with the pixel at the centre of each row's dot.
        assertEquals(0xFF2E7D32, dot("Pre-arrival e-mail"));
        assertEquals(0xFFF9A825, dot("Door code SMS"));

        // another admin sent the reminder meanwhile: pulling down shows it
        server.list("booking_action_log").add(JsonParser.parseString("{'_order_id': '7001', '_rule_id': '34', 'executed': '01-01-2026 09:00', "
                + "'subtitle': 'Sent 01-01-2026 09:00', 'status_color': '#2E7D32'}"));
        SwipeRefreshLayout refresh = list.findViewById(R.id.refreshControl);
        // Calls the layout's listener directly instead of simulating a drag.
        refreshListener(refresh).onRefresh();
        waitUntil("refreshed", () -> texts(list).contains("Sent 01-01-2026 09:00"));
        // The spinner must be cleared once the reload has been shown.
        assertFalse(refresh.isRefreshing());
    }

    @Test public void detailsShowTheRecipientsAndTheHistoryOrTheirEmptyTexts() {
        openList();
        BookingOrderActionDetailsActivity details = openDetails("Pre-arrival e-mail");
        assertEquals("Pre-arrival e-mail", details.getTitle().toString());
        // The first tab lists the booking's e-mail as a recipient, with the send button.
        assertTrue(texts(details).containsAll(List.of("Recipients", "jon@example.com", details.getString(R.string.SEND))));
        showHistory(details);
        // The history row shows the recipient, the send time and the sender.
        assertTrue(texts(details).containsAll(List.of("jon@example.com", "Sent " + at(-3, "10:00"), "Olive Grove Lodge <stay@olivegrove.example>")));

        // the booking has no phone for the SMS rule, and the rule has sent nothing yet
        details = openDetails("Door code SMS");
        assertTrue(texts(details).contains(details.getString(R.string.RECIPIENTS_NOT_FOUND)));
        showHistory(details);
        assertTrue(texts(details).contains(details.getString(R.string.NO_DATA_TO_SHOW)));
    }

    @Test public void sendingQueuesTheActionThenThePollWhileItIsPendingSendsIt() {
        openList();
        // The request is kept so that its intent can later be handed back to the list with the
        // details screen's result.
        ShadowActivity.IntentForResult request = detailsRequest("Payment reminder e-mail");
        BookingOrderActionDetailsActivity details = open(BookingOrderActionDetailsActivity.class, request.intent);
        waitUntil("recipients", () -> texts(details).contains("jon@example.com"));
        tap(details, details.getString(R.string.SEND));
        // The confirmation dialog appears only after the server has answered the send.
        waitUntil("created", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog created = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(created.getWindow().getDecorView()).contains(details.getString(R.string.ACTION_CREATED)));
        // Confirming finishes the details screen, which leaves its result and "reload" extra for
        // the list.
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(details.isFinishing());
        Intent result = shadowOf(details).getResultIntent();
        assertEquals("1", result.getStringExtra("reload"));

        // Feeds the result into the list's onActivityResult together with the original request
        // intent, which makes the list reload and show the queued action.
        shadowOf(list).receiveResult(request.intent, shadowOf(details).getResultCode(), result);
        waitUntil("queued", () -> texts(list).contains("Queued"));
        JsonObject sent = server.list("booking_action_log").get(0).getAsJsonObject();
        // An empty executed time marks the log entry as queued, not yet sent.
        assertEquals("", sent.get("executed").getAsString());
        // pending: the list asks again after 10 s, and by then the server replacement has sent it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Waits until the server has filled in the executed time and the list shows it in the
        // subtitle.
        waitUntil("sent", () -> !sent.get("executed").getAsString().isEmpty() && texts(list).contains("Sent " + sent.get("executed").getAsString()));
        assertEquals(0xFF2E7D32, dot("Payment reminder e-mail"));

        // A fresh details screen, whose history must now include the hand-sent action.
        BookingOrderActionDetailsActivity again = openDetails("Payment reminder e-mail");
        showHistory(again);
        assertTrue(texts(again).contains("Sent " + sent.get("executed").getAsString()));
    }

    /** The admin's app started, then the actions of a booking opened as its detail screen opens them. */
    private void openList() {
        chooseLanguage("en");
        signIn("admin@lodge.example");
        StartTest.launch();
        // The booking's order id 7001 is the one the log entries refer to. Check-out is three days
        // after check-in, and LocalDate prints as yyyy-MM-dd.
        JsonObject booking = JsonParser.parseString("{'_bedroom_id': '1011', '_property_id': '101', "
                + "'order': {'id': '7001', 'buyerFirstname': 'Jon', 'buyerLastname': 'Doe', 'buyerEmail': 'jon@example.com', 'status': '2'}, "
                + "'checkin_formatted': '" + checkin + "', 'checkout_formatted': '" + checkin.plusDays(3) + "'}").getAsJsonObject();
        server.list("bookings").add(booking);
        Intent intent = new Intent(Helper.appCtx(), BookingOrderActionsListActivity.class);
        // The screen receives the booking as a Serializable BookingObj converted from the same
        // JSON.
        intent.putExtra("booking", new Gson().fromJson(booking, BookingObj.class));
        list = open(BookingOrderActionsListActivity.class, intent);
        // The payment reminder is awaited as the marker that the list's rules have loaded.
        waitUntil("rules", () -> texts(list).contains("Payment reminder e-mail"));
    }

    private ShadowActivity.IntentForResult detailsRequest(String rule) {
        tap(list, rule);
        // Starting for a result is recorded in both queues, so the plain entry is drained here and
        // later checks of started activities do not see it.
        shadowOf(list).getNextStartedActivity();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The list must start the details screen with the screen's own request code.
        assertEquals(BookingOrderActionDetailsActivity.ORDER_ACTION_DETAILS_CODE, request.requestCode);
        return request;
    }

    private BookingOrderActionDetailsActivity openDetails(String rule) {
        BookingOrderActionDetailsActivity details = open(BookingOrderActionDetailsActivity.class, detailsRequest(rule).intent);
        // The details screen has loaded once its loading view is no longer visible.
        waitUntil("details", () -> details.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        return details;
    }

    private static void showHistory(BookingOrderActionDetailsActivity details) {
        // Checking the history button switches tabs. settle runs first, so the loading view has a
        // chance to appear before the wait checks that it is gone.
        details.<android.widget.RadioGroup>findViewById(R.id.segControl).check(R.id.btn_history);
        settle();
        waitUntil("history", () -> details.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
    }

    /** The rule's time for the booking: days from its check-in, at the time given. */
    private String at(int days, String time) {
        // For example, at(-3, "10:00") is the day three days before check-in at 10:00, written as
        // dd-MM-yyyy HH:mm.
        return LocalDateTime.of(checkin.plusDays(days), java.time.LocalTime.parse(time)).format(TIME);
    }

    /** The colour at the centre of the dot of the row with this title. */
    private int dot(String title) {
        // Throws if no row matches the title, or if the dot has no size, because createBitmap
        // rejects a zero width or height.
        View row = row(list.findViewById(R.id.recycler), title);
        View dot = row.findViewById(R.id.dot);
        Bitmap bitmap = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
        dot.draw(new Canvas(bitmap));
        return bitmap.getPixel(dot.getWidth() / 2, dot.getHeight() / 2);
    }

    private static View row(View v, String title) {
        // Depth first, the first view with id root whose visible texts include the title.
        if (v.getId() == R.id.root && texts(v).contains(title)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) {
        try {
            // Same reflective read of the private listener as AppTest.pullToRefresh.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) f.get(layout);
        } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
    }

    private static void tap(Activity activity, String text) {
        // click reports whether a view showing that text was clicked, and the text is used as the
        // failure message.
        assertTrue(text, NewBookingTest.click(activity.getWindow().getDecorView(), text));
        settle();
    }
}
