/*
 * Robolectric tests of a guest's delivery ordering against the test server: the menu's plus and
 * minus buttons filling the basket, the basket screen with its coupon and minimum, and the
 * checkout with prefilled details, time slots and payment tabs. They also cover sending the order,
 * the polling of its status and the card payment results. The basket lives in FABHelper.myBasket()
 * and is read there to check what the screens did. main is made on the first openMenu and reused,
 * so each later checkout in a test reopens the menu from the same MainActivity. Server data for
 * deliveries, orders, menus and users is changed mid-test to cause closures, cancellations and
 * refusals.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;


import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import gr.brarofen.lodge.activities.AddProductActivity;
import gr.brarofen.lodge.activities.CreditCardVivaActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.MenuActivity;
import gr.brarofen.lodge.activities.OrderActivity;
import gr.brarofen.lodge.activities.OrderCompletionActivity;
import gr.brarofen.lodge.utilities.FABHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The delivery menu, basket and orders of a guest with a current booking (orders_maint.md J1-J12). */
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersTest extends AppTest {

    /**
     * Set on the first openMenu and kept for the test, so sign-in and launch happen only once.
     */
    private MainActivity main;

    /** The guest, signed in, picks the page's delivery menu in the app menu (item 8). */
    private MenuActivity openMenu() {
        if (main == null) {
            chooseLanguage("en");
            signIn("guest@lodge.example");
            main = StartTest.launch();
        }
        // Looks through the drawer items for the one with identifier 8 and runs its action, as if
        // the guest had tapped it.
        for (Object item : Helper.setupMenu(main, true)) {
            if (((IDrawerItem) item).getIdentifier() == 8) Helper.doMenuAction(main, 8, (IDrawerItem) item);
        }
        MenuActivity menu = next(main, MenuActivity.class);
        // The menu is loaded once a known product shows.
        waitUntil("menu products", () -> texts(menu).contains("Freddo espresso"));
        return menu;
    }

    /** The row of the list under root that shows this title. */
    private static View row(View root, String title) {
        // Only rows the first list in the tree has laid out are searched, so the row must be on
        // screen.
        RecyclerView list = find(root, RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        // The error lists what the list shows, to make a failed lookup readable.
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The menu's products put in the basket, the basket opened (user and coupons loaded), then the checkout. */
    private OrderCompletionActivity checkout(String... products) {
        MenuActivity menu = openMenu();
        // One plus tap per name, so a name given twice gives a quantity of 2.
        for (String product : products) tap(row(menu.getWindow().getDecorView(), product).findViewById(R.id.btn_plus));
        menu.findViewById(R.id.basket_view).performClick();
        OrderActivity order = next(menu, OrderActivity.class);
        // The spinner goes away once the basket has loaded the user, and only then is the basket
        // sent on.
        waitUntil("basket user", () -> order.findViewById(R.id.progress_spinner).getVisibility() == View.GONE);
        order.findViewById(R.id.submit_view_selectable).performClick();
        return next(order, OrderCompletionActivity.class);
    }

    private JsonObject delivery() {
        // The first delivery in the server data, which the tests change to alter the store's
        // hours, payments or polling.
        return server.list("deliveries").get(0).getAsJsonObject();
    }

    private JsonObject order(String id) {
        // Looks up the stored delivery order by its id; orders get ids from 1001 upward in the
        // tests below.
        return server.find(server.list("delivery_orders"), "id", id);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pay button of the payment tab with this title. */
    private static View payButton(OrderCompletionActivity checkout, String title) {
        ViewGroup pager = checkout.findViewById(R.id.payments_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pay button is looked up inside the tab that shows this payment title.
            if (texts(pager.getChildAt(i)).contains(title)) return pager.getChildAt(i).findViewById(R.id.btn_pay);
        }
        throw new AssertionError("no payment tab " + title);
    }

    /** Lets the checkout's 5 s polls of the order run until a result shows. */
    private static void untilResult(OrderCompletionActivity checkout) {
        waitUntil("order result", () -> {
            // Each check moves the looper clock on by 5 s, enough for one more poll, then looks
            // for the result view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return checkout.findViewById(R.id.result_view).getVisibility() == View.VISIBLE;
        });
    }

    @Test public void theMenuListsItsProductsAndFillsTheBasket() {
        MenuActivity menu = openMenu();
        View root = menu.getWindow().getDecorView();
        List<String> shown = texts(menu);
        assertTrue(shown.toString(), shown.containsAll(List.of("Beach bar menu", "Offers", "Served until sunset",
                "Two coffees and a pie", "Drinks", "Freddo espresso", "Double shot over ice", Helper.priceFor(3.5), "Snacks", "Greek salad")));
        // With an empty basket the basket bar is hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.basket_view).getVisibility());

        tap(row(root, "Freddo espresso").findViewById(R.id.btn_plus));
        tap(row(root, "Freddo espresso").findViewById(R.id.btn_plus));
        tap(row(root, "Two coffees and a pie").findViewById(R.id.btn_plus));
        assertEquals("2", ((TextView) row(root, "Freddo espresso").findViewById(R.id.quantity)).getText().toString());
        // After two plus taps and one minus, one espresso is left beside the offer.
        tap(row(root, "Freddo espresso").findViewById(R.id.btn_minus));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.basket_view).getVisibility());
        assertEquals("2", ((TextView) menu.findViewById(R.id.basket_count)).getText().toString());
        // 3.50 for the espresso plus 6.00 for the offer gives 9.50.
        assertEquals(Helper.priceFor(9.5), ((TextView) menu.findViewById(R.id.basket_total)).getText().toString());
        assertEquals(2, FABHelper.myBasket().getItems().size());
        // Lines keep the order in which they were added, so the offer is second.
        assertTrue(FABHelper.myBasket().getItems().get(1).isOffer());

        menu.findViewById(R.id.basket_view).performClick();
        next(menu, OrderActivity.class);

        // the admin languages screen opens the menu for display only: no basket, no buttons
        FABHelper.displayMode = true;
        // Opened from an intent that carries the menu object, as the languages screen opens it.
        MenuActivity display = open(MenuActivity.class, new Intent(main, MenuActivity.class).putExtra("menu_object", FABHelper.get().getFabMenuObject()));
        waitUntil("menu products", () -> texts(display).contains("Freddo espresso"));
        assertEquals(View.GONE, row(display.getWindow().getDecorView(), "Freddo espresso").findViewById(R.id.btn_plus).getVisibility());
        assertEquals(View.GONE, display.findViewById(R.id.basket_view).getVisibility());
    }

    @Test public void theBasketShowsItsLinesAndMinimumAndEditsALine() {
        MenuActivity menu = openMenu();
        tap(row(menu.getWindow().getDecorView(), "Freddo espresso").findViewById(R.id.btn_plus));
        tap(row(menu.getWindow().getDecorView(), "Two coffees and a pie").findViewById(R.id.btn_plus));
        menu.findViewById(R.id.basket_view).performClick();
        OrderActivity order = next(menu, OrderActivity.class);
        // Waits until the basket's coupon has loaded, after which the coupon code can be read.
        waitUntil("coupons", () -> FABHelper.myBasket().activeCoupon() != null);
        assertEquals("SUMMER10", FABHelper.myBasket().activeCoupon().getCouponCode());
        assertEquals("Maria Guest\nRoom 12, garden side", shown(order, R.id.address_title));
        assertTrue(texts(order).containsAll(List.of("1x", "Freddo espresso", "Two coffees and a pie", Helper.priceFor(9.5))));
        // 9.50 is under the delivery's minimum of 10: the warning shows and the basket can't go on
        assertEquals("The minimum order is " + Helper.priceFor(10.0), shown(order, R.id.minimum_not_reached));
        order.findViewById(R.id.submit_view_selectable).performClick();
        // No screen starts while the minimum is not reached.
        assertNull(shadowOf(order).peekNextStartedActivity());

        tap(row(order.getWindow().getDecorView(), "Freddo espresso"));
        ShadowActivity.IntentForResult edit = shadowOf(order).getNextStartedActivityForResult();
        // Tapping a line starts the product editor for a result with request code 666.
        assertEquals(666, edit.requestCode);
        AddProductActivity editor = open(AddProductActivity.class, edit.intent);
        editor.findViewById(R.id.btn_plus).performClick();
        ((EditText) editor.findViewById(R.id.field_notes)).setText("No sugar");
        editor.findViewById(R.id.btn_save).performClick();
        // The editor's result is passed back to the basket by hand, since nothing forwards it
        // between the two activities.
        shadowOf(order).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        // Two espressos at 3.50 plus the 6.00 offer: 13.00.
        assertTrue(texts(order).containsAll(List.of("2x", "No sugar", Helper.priceFor(13.0))));
        assertEquals(View.GONE, order.findViewById(R.id.minimum_not_reached).getVisibility());
        order.findViewById(R.id.submit_view_selectable).performClick();
        next(order, OrderCompletionActivity.class);
    }

    @Test public void theCheckoutIsPrefilledAndOffersTimesAndPayments() {
        // the delivery closes an hour from now: the time slots run every 10 minutes up to then
        Calendar now = Calendar.getInstance();
        // Seconds since midnight plus 3601, one hour and one second from now.
        int closing = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND) + 3601;
        // Keeps the closing time off an exact 10-minute mark.
        closing += closing % 600 == 0 ? 1 : 0;
        delivery().getAsJsonArray("deliveryOpenHours").get(0).getAsJsonObject().getAsJsonObject("closeTime").addProperty("timestamp", String.valueOf(closing));
        OrderCompletionActivity checkout = checkout("Freddo espresso", "Freddo espresso", "Two coffees and a pie");
        settle();
        assertEquals("Guest", shown(checkout, R.id.doorbell_edit));
        assertEquals("1", shown(checkout, R.id.floor_edit));
        assertEquals("690000011", shown(checkout, R.id.phone_edit));
        assertEquals("Maria Guest\nRoom 12, garden side", shown(checkout, R.id.selected_address_ttl));
        // the coupon takes 10% off the products, not the offer: 13.00 - 0.70
        assertEquals("SUMMER10", shown(checkout, R.id.coupon_edit));
        assertEquals(Helper.priceFor(13.0), shown(checkout, R.id.subtotal_lbl));
        assertEquals("-10%", shown(checkout, R.id.discount_lbl));
        assertEquals(Helper.priceFor(12.3), shown(checkout, R.id.total_lbl));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.discount_not_for_offers).getVisibility());

        Spinner times = checkout.findViewById(R.id.time_spinner);
        // The closing time rounded down to a 10-minute slot, in minutes: at 14:05:30 closing is
        // 54331 s, 54331 / 600 = 90, so the last slot is 900 min, "15:00".
        int last_slot = closing / 600 * 10;
        // The % 24 wraps slots past midnight back to 00 hours.
        String last = String.format("%02d:%02d", last_slot / 60 % 24, last_slot % 60);
        assertEquals(last, times.getItemAtPosition(times.getCount() - 1).toString());
        // The entry after position 0 is chosen and must become the basket's delivery time.
        String first = times.getItemAtPosition(1).toString();
        times.setSelection(1);
        settle();
        assertEquals(first, FABHelper.myBasket().getUserDeliveryTime());

        assertTrue(texts(checkout).containsAll(List.of("Cash", "Card", "Saved card")));
        // With payment methods offered, the plain submit button is hidden; the next test removes
        // them and uses it.
        assertEquals(View.GONE, checkout.findViewById(R.id.submit_button).getVisibility());
    }

    @Test public void anOrderWithoutPaymentIsSentAndWaitsForTheStore() {
        // Without payment methods the checkout sends the order through its submit button.
        delivery().remove("payment_methods");
        OrderCompletionActivity checkout = checkout("Club sandwich", "Greek salad");
        ((EditText) checkout.findViewById(R.id.notes_edit)).setText("Extra napkins");
        ((EditText) checkout.findViewById(R.id.floor_edit)).setText("2");
        checkout.findViewById(R.id.submit_button).performClick();
        waitUntil("waiting for the store", () -> checkout.findViewById(R.id.waiting_view).getVisibility() == View.VISIBLE);
        JsonObject sent = order("1001");
        // A sent order waits in "pending" until the store answers.
        assertEquals("pending", sent.get("status").getAsString());
        assertEquals("2", sent.get("floor").getAsString());
        // The address text and the notes join with a blank line between them.
        assertEquals("Room 12, garden side\n\nExtra napkins", sent.get("comments").getAsString());
        assertEquals(13.95, sent.get("total").getAsDouble(), 0.001);
        checkout.onBackPressed();
        // While the app waits for the store, back is refused with a toast and the screen stays
        // open.
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
        assertFalse(checkout.isFinishing());

        untilResult(checkout);
        // The server has moved the order to "completed" by the time the polls show a result.
        assertEquals("completed", order("1001").get("status").getAsString());
        assertEquals("Order confirmed", shown(checkout, R.id.result_title));
        assertEquals("Delivery time: 30 minutes", shown(checkout, R.id.result_time));
        assertEquals("Order number: 1001", shown(checkout, R.id.result_order));
        checkout.findViewById(R.id.close_button).performClick();
        assertTrue(checkout.isFinishing());
        // Closing the result empties the basket but keeps the address details.
        assertEquals(0, FABHelper.myBasket().numberOfItems());
        // the next order starts from the details given for this one
        assertEquals("2", FABHelper.myBasket().getAddress().getExtra().getFloor());
    }

    @Test public void aClosedStoreOrOneThatCancelsEndsTheOrder() {
        // Empty open days make the delivery closed.
        delivery().getAsJsonArray("deliveryOpenHours").get(0).getAsJsonObject().addProperty("days", "");
        OrderCompletionActivity checkout = checkout("Club sandwich", "Greek salad");
        payButton(checkout, "Cash").performClick();
        waitUntil("closed result", () -> checkout.findViewById(R.id.result_view).getVisibility() == View.VISIBLE);
        assertEquals("Order failed", shown(checkout, R.id.result_title));
        assertEquals("Order cancelled: Delivery is closed", shown(checkout, R.id.result_time));
        assertEquals("Please contact us at 2104100200\n\nOrder number: 1001", shown(checkout, R.id.result_order));
        // The refused order stays stored as "saved", never sent.
        assertEquals("saved", order("1001").get("status").getAsString());
        checkout.findViewById(R.id.close_button).performClick();

        // open again; the store cancels the sent order while the app waits
        delivery().getAsJsonArray("deliveryOpenHours").get(0).getAsJsonObject().addProperty("days", "1|2|3|4|5|6|7");
        OrderCompletionActivity second = checkout("Club sandwich", "Greek salad");
        payButton(second, "Cash").performClick();
        waitUntil("waiting for the store", () -> second.findViewById(R.id.waiting_view).getVisibility() == View.VISIBLE);
        // The test cancels the waiting order itself; the message code TOO_BUSY is shown as the
        // text asserted below.
        order("1002").addProperty("status", "canceled");
        order("1002").addProperty("message", "TOO_BUSY");
        untilResult(second);
        assertEquals("Order cancelled: We are too busy right now", shown(second, R.id.result_time));
        second.findViewById(R.id.close_button).performClick();

        // a store that never answers: after 60 polls the app cancels the order
        delivery().addProperty("checks_to_confirm", 1000);
        OrderCompletionActivity third = checkout("Club sandwich", "Greek salad");
        payButton(third, "Cash").performClick();
        untilResult(third);
        assertEquals("canceled", order("1003").get("status").getAsString());
        // The order's check counter reads 59; one more gives the 60 polls after which the app
        // cancels.
        assertEquals(60, order("1003").get("checks").getAsInt() + 1);
        assertEquals("Order cancelled: No response", shown(third, R.id.result_time));
    }

    @Test public void cardPaymentsAnswerUnpaidUnlessATestPays() {
        // The sandwich plus two offers makes 19.65.
        OrderCompletionActivity checkout = checkout("Club sandwich", "Two coffees and a pie", "Two coffees and a pie");
        payButton(checkout, "Card").performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Assigns inside the lambda through the array, and keeps polling until a start for result
        // with request code 613, the card page, is found.
        waitUntil("card page", () -> (started[0] = shadowOf(checkout).getNextStartedActivityForResult()) != null && started[0].requestCode == 613);
        ShadowActivity.IntentForResult card = started[0];
        // 19.65 in cents, though 19.65 * 100 comes out a hair under 1965
        assertEquals("1965", card.intent.getStringExtra("amount"));
        // The merchant id the payments client was set up with.
        assertEquals("merchant-7", FABHelper.vivaPaymentsClient.merchantId);

        // the billing stand-in answers unpaid: the order stays saved, the form comes back
        CreditCardVivaActivity page = open(CreditCardVivaActivity.class, card.intent);
        // The card page shows the amount due.
        assertTrue(texts(page).contains(Helper.priceFor(19.65)));
        page.findViewById(R.id.btn_close).performClick();
        shadowOf(checkout).receiveResult(card.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Also delivers a cancelled result under request code 612 before the checkout is checked.
        shadowOf(checkout).callOnActivityResult(612, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.GONE, checkout.findViewById(R.id.loading_view).getVisibility());
        // After the unpaid answer the loading view is gone and the order has no paid flag.
        assertFalse(order("1001").has("paid"));

        // a paid answer, given by the test: the order is paid, sent and confirmed
        shadowOf(checkout).receiveResult(card.intent, Activity.RESULT_OK, new Intent().putExtra("viva_response", "{\"TransactionId\":\"t-77\"}"));
        untilResult(checkout);
        assertTrue(order("1001").get("paid").getAsBoolean());
        assertEquals("viva", order("1001").get("payment_method").getAsString());
        assertEquals("Order confirmed", shown(checkout, R.id.result_title));
    }

    @Test public void anEmptyRequiredFieldIsRefused() {
        OrderCompletionActivity checkout = checkout("Club sandwich", "Greek salad");
        EditText doorbell = checkout.findViewById(R.id.doorbell_edit);
        // With the doorbell empty a required field is missing.
        doorbell.setText("");
        tap(payButton(checkout, "Cash"));
        assertEquals("Please complete the required fields", ShadowToast.getTextOfLatestToast());
        // Focus moves to the empty field, so the guest can fill it in.
        assertTrue(doorbell.hasFocus());
        // Nothing reached the server.
        assertEquals(0, server.list("delivery_orders").size());
    }

    @Test public void cashAfterAnUnpaidCardAnswerSendsTheSavedOrder() {
        OrderCompletionActivity checkout = checkout("Club sandwich", "Greek salad");
        payButton(checkout, "Card").performClick();
        waitUntil("card page", () -> {
            ShadowActivity.IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
            return started != null && started.requestCode == 613;
        });
        shadowOf(checkout).callOnActivityResult(613, Activity.RESULT_CANCELED, null); // the user backs out
        payButton(checkout, "Cash").performClick();
        waitUntil("waiting for the store", () -> checkout.findViewById(R.id.waiting_view).getVisibility() == View.VISIBLE);
        // Still one order: the one saved for the card is sent, not a second one.
        assertEquals(1, server.list("delivery_orders").size());
        assertEquals("pending", order("1001").get("status").getAsString());
    }

    @Test public void theServersRefusalsAreShown() {
        // the server no longer knows the guest: the basket shows the general error and closes
        MenuActivity menu = openMenu();
        tap(row(menu.getWindow().getDecorView(), "Club sandwich").findViewById(R.id.btn_plus));
        tap(row(menu.getWindow().getDecorView(), "Two coffees and a pie").findViewById(R.id.btn_plus));
        tap(row(menu.getWindow().getDecorView(), "Two coffees and a pie").findViewById(R.id.btn_plus));
        // The user record's tokens on the server; an unknown access token makes the basket's
        // requests fail.
        JsonObject tokens = server.find(server.list("users"), "email", "guest@lodge.example").getAsJsonObject("tokens");
        tokens.addProperty("access_token", "expired");
        menu.findViewById(R.id.basket_view).performClick();
        OrderActivity order = next(menu, OrderActivity.class);
        // The basket closes after the general error.
        waitUntil("basket closed", order::isFinishing);
        // The token is put back so the later steps are accepted.
        tokens.addProperty("access_token", "tok-11");

        // a product left the menu meanwhile: saving the basket is refused with the server's words
        OrderCompletionActivity checkout = checkout();
        // The products of the menu's second category, whose first entry is the sandwich.
        JsonArray snacks = server.list("delivery_menus").get(0).getAsJsonObject().getAsJsonArray("categories").get(1).getAsJsonObject().getAsJsonArray("products");
        JsonElement sandwich = snacks.remove(0);
        payButton(checkout, "Cash").performClick();
        waitUntil("refusal", () -> "A product is no longer on the menu".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, checkout.findViewById(R.id.loading_view).getVisibility());
        // The refused basket leaves no delivery order stored.
        assertEquals(0, server.list("delivery_orders").size());

        // the saved card page answers without a token: the server refuses the payment
        snacks.add(sandwich);
        payButton(checkout, "Saved card").performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil("card page", () -> (started[0] = shadowOf(checkout).getNextStartedActivityForResult()) != null && started[0].requestCode == 614);
        assertEquals("614", started[0].intent.getStringExtra("request_code"));
        assertEquals("1965", started[0].intent.getStringExtra("amount"));
        // A RESULT_OK answer whose price extra is "-" carries no card token, and the server
        // refuses the payment.
        shadowOf(checkout).receiveResult(started[0].intent, Activity.RESULT_OK, new Intent().putExtra("price", "-"));
        waitUntil("refusal", () -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("saved", order("1001").get("status").getAsString());
        // The order stays saved and unpaid.
        assertFalse(order("1001").has("paid"));
    }
}
