/*
 * Robolectric tests drive the admin screens from a signed-in English admin: the FAB menu languages
 * list, the front desk reservation search with its guest wizard, the booking-detail check-in, and
 * the NPS and attendance screens. Each test starts through signedInAdmin, opens a screen with
 * Helper.doMenuAction or open, and checks the visible texts, the started intents, prefs flags and
 * the records the inherited StubServer holds after a save. Guest editing follows a fixed order:
 * guest opens the editor from the wizard, type and pickCountry fill rows located by row, and save
 * passes the editor's result code and intent back to the wizard through receiveResult.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import gr.brarofen.lodge.activities.Admin.AdminAttendanceActivity;
import gr.brarofen.lodge.activities.Admin.AdminCheckInInitialActivity;
import gr.brarofen.lodge.activities.Admin.AdminFABLanguagesActivity;
import gr.brarofen.lodge.activities.Admin.AdminNPSActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetailFragment;
import gr.brarofen.lodge.activities.CheckInWizard.CheckInWizardRoot;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.MenuActivity;
import gr.brarofen.lodge.activities.ReservationGuestEditActivity;
import gr.brarofen.lodge.activities.TextDetailActivity;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BrarofenAppObj;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.utilities.FABHelper;
import gr.brarofen.lodge.utilities.LangManager;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Admin tools: the FAB menu languages, the front desk check-in, NPS and attendance. */
@Config(qualifiers = "w400dp-h1800dp")
public class AdminToolsTest extends AppTest {

    /**
     * Language and account are set before StartTest.launch so that MainActivity starts with both;
     * later checks that the app language returns to "en" rely on this choice.
     */
    private MainActivity signedInAdmin() {
        chooseLanguage("en");
        signIn("admin@lodge.example");
        return StartTest.launch();
    }

    /**
     * The FAB menu is wrapped in a BrarofenAppObj carrying the menu's title and passed to the menu
     * action. The getDeliveryOptions handler is ensured first so that call gets an answer, next
     * collects the started AdminFABLanguagesActivity, and settle lets its list load before callers
     * read it.
     */
    private AdminFABLanguagesActivity openLanguages(MainActivity main, FABMenuObject menu) throws Exception {
        serveDeliveryOptionsIfMissing();
        Helper.doMenuAction(main, new BrarofenAppObj(9, menu.getTitle(), null, menu));
        AdminFABLanguagesActivity langs = next(main, AdminFABLanguagesActivity.class);
        settle();
        return langs;
    }

    @Test public void fabMenuLanguagesOpenTheMenuInDisplayModeAndExitAsksThePIN() throws Exception {
        MainActivity main = signedInAdmin();
        FABMenuObject menu = Statics.currentAppData().getFab_menus().get(0);
        AdminFABLanguagesActivity langs = openLanguages(main, menu);
        assertTrue(texts(langs).containsAll(List.of("Olive Grove Lodge", "English", "Ελληνικά", "Italiano")));
        // The flag reads "1" while this screen shows the menu; the PIN exit below clears it to "".
        assertEquals("1", Helper.getValueFromPrefs(AdminFABLanguagesActivity.ADMIN_SHOWING_FAB_MENU));

        // Position 1 is the Greek entry, as the later "el" locale check and the Greek menu texts
        // show; the tap is expected to switch the app locale, turn on FABHelper.displayMode and
        // start MenuActivity with menu m1.
        tapItem(langs.findViewById(R.id.langs_recycler), 1);
        waitUntil("the menu", () -> shadowOf(langs).peekNextStartedActivity() != null);
        Intent started = shadowOf(langs).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m1", ((FABMenuObject) started.getSerializableExtra("menu_object")).getId());
        assertTrue(FABHelper.displayMode);
        assertEquals("el", LangManager.getAppLanguage(langs));
        MenuActivity shown = open(MenuActivity.class, started);
        waitUntil("the menu in Greek", () -> texts(shown).containsAll(List.of("Ποτά", "Φρέντο εσπρέσο", "Χωριάτικη σαλάτα")));

        // exit: the options item asks the admin's password
        assertEquals("Options", ((Toolbar) langs.findViewById(R.id.activityToolbar)).getMenu().findItem(533).getTitle());
        // Item 533 is the "Options" item checked above; a wrong PIN must start nothing, and only
        // the admin's password restarts MainActivity, finishes this screen and restores English.
        DialogFragment pin = pinDialog(langs);
        ((EditText) pin.getView().findViewById(R.id.field_pin)).setText("wrong");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(langs).peekNextStartedActivity());
        ((EditText) pin.getView().findViewById(R.id.field_pin)).setText("admin-pass");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(langs).getNextStartedActivity().getComponent().getClassName());
        assertTrue(langs.isFinishing());
        assertEquals("en", LangManager.getAppLanguage(langs));
        assertEquals("", Helper.getValueFromPrefs(AdminFABLanguagesActivity.ADMIN_SHOWING_FAB_MENU));
    }

    @Test public void aLanguageWithoutAppTranslationKeepsTheLocaleAndAnUnknownMenuShowsItsError() throws Exception {
        MainActivity main = signedInAdmin();
        AdminFABLanguagesActivity langs = openLanguages(main, Statics.currentAppData().getFab_menus().get(0));
        // Position 2 is the Italian entry; the menu still opens but the app locale stays "en".
        tapItem(langs.findViewById(R.id.langs_recycler), 2);
        waitUntil("the menu", () -> shadowOf(langs).peekNextStartedActivity() != null);
        assertEquals(MenuActivity.class.getName(), shadowOf(langs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("en", LangManager.getAppLanguage(langs));

        FABMenuObject gone = new FABMenuObject();
        gone.setId("m9");
        // The languages screen is left for MainActivity, and next collects that restarted
        // MainActivity so the unknown menu m9 is opened from it; m9 must end in the
        // "menu_not_found" toast and an empty list.
        Helper.returnToMainActivity(langs);
        AdminFABLanguagesActivity none = openLanguages(next(langs, MainActivity.class), gone);
        waitUntil("the error", () -> "menu_not_found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.langs_recycler)).getChildCount());
    }

    /** The front desk check-in screen with the reservation searched for and the wizard it opens. */
    private CheckInWizardRoot findReservation(AdminCheckInInitialActivity desk, String number) {
        ((EditText) desk.findViewById(R.id.field_reservation)).setText(number);
        // The wait ends as soon as any activity is started; next then expects it to be the wizard,
        // so a search that only shows a toast fails there.
        desk.findViewById(R.id.btn_search).performClick();
        waitUntil("the reservation", () -> shadowOf(desk).peekNextStartedActivity() != null);
        return next(desk, CheckInWizardRoot.class);
    }

    private AdminCheckInInitialActivity frontDesk() {
        MainActivity main = signedInAdmin();
        // Action 300 is expected to finish MainActivity and start the front desk screen rather
        // than stack on top of it.
        Helper.doMenuAction(main, 300);
        assertTrue(main.isFinishing());
        return next(main, AdminCheckInInitialActivity.class);
    }

    @Test public void frontDeskCheckInEditsAndAddsTheGuestsAndSavesThem() {
        AdminCheckInInitialActivity desk = frontDesk();
        assertTrue(texts(desk).containsAll(List.of("Front desk check-in", "Olive Grove Lodge")));
        CheckInWizardRoot wizard = findReservation(desk, "5001");
        assertTrue(texts(wizard).containsAll(List.of("Anna Weber", "Sea View Villa", "12/07/2025 - 16/07/2025", "Guests: 3",
                "Jonas Weber", "jonas.weber@mail.example", "Mia Weber", "Child")));

        // An existing guest opens with save disabled; changing the first name must enable it,
        // which save asserts.
        ReservationGuestEditActivity edit = guest(wizard, wizard.findViewById(R.id.guests_container), "Jonas Weber");
        assertEquals("Edit guest", edit.getTitle().toString());
        assertTrue(texts(edit).containsAll(List.of("Germany", "C01X00T58", "Hauptstrasse 5", "Berlin")));
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        type(edit, "First name", "Jonas Paul");
        save(wizard, edit);

        ReservationGuestEditActivity add = guest(wizard, wizard.findViewById(R.id.btn_add_guest), null);
        assertEquals("Add guest", add.getTitle().toString());
        type(add, "First name", "Eva");
        type(add, "Last name", "Weber");
        type(add, "Email", "eva.weber@mail.example");
        type(add, "Mobile", "1700000000");
        type(add, "ID / passport", "C01X00T69");
        type(add, "Address", "Hauptstrasse 5");
        type(add, "Postal code", "10115");
        type(add, "City", "Berlin");
        // All text fields are filled but save stays disabled until both country rows are picked.
        assertFalse(add.findViewById(R.id.btn_save).isEnabled());
        pickCountry(add, "Nationality", "Italy");
        pickCountry(add, "Order details country", "Germany");
        // The test expects "+49" to appear after picking Germany as the order details country, and
        // the server check below expects the mobile prefix id and the address country id to match.
        assertTrue(texts(add).containsAll(List.of("Italy", "Germany", "10115", "Berlin", "+49")));
        save(wizard, add);
        assertTrue(texts(wizard).containsAll(List.of("Guests: 4", "Jonas Paul Weber", "Eva Weber", "eva.weber@mail.example")));

        wizard.findViewById(R.id.btn_check_in).performClick();
        waitUntil("check-in done", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(done.getWindow().getDecorView()).contains("Check-in complete"));
        // The saved reservation is read back from the stub server: the edited guest is matched by
        // id 302 and the new guest by email, and their stored country ids are compared.
        JsonObject order = server.find(server.list("check_in_reservations"), "id", "5001");
        assertEquals("Jonas Paul", server.find(order.getAsJsonArray("users"), "id", "302").get("firstName").getAsString());
        JsonObject eva = server.find(order.getAsJsonArray("users"), "email", "eva.weber@mail.example");
        assertEquals("107", eva.get("nationality").getAsString());
        assertEquals("82", eva.get("mobilePrefixId").getAsString());
        assertEquals("10115", eva.getAsJsonObject("address").get("zip").getAsString());
        assertEquals("82", eva.getAsJsonObject("address").get("country_id").getAsString());
        // Confirming the completion dialog finishes the wizard.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(wizard.isFinishing());
    }

    @Test public void checkInRules() {
        AdminCheckInInitialActivity desk = frontDesk();
        for (String number : new String[]{"5009", "5002"}) { // unknown, and a reservation of the admin's other page
            ((EditText) desk.findViewById(R.id.field_reservation)).setText(number);
            desk.findViewById(R.id.btn_search).performClick();
            waitUntil("the answer", () -> "reservation_not_found".equals(ShadowToast.getTextOfLatestToast()));
            // Without the reset, the second wait would pass on the first toast's text.
            ShadowToast.reset();
        }
        // Neither failed search started a screen.
        assertNull(shadowOf(desk).peekNextStartedActivity());

        CheckInWizardRoot wizard = findReservation(desk, "5001");
        ReservationGuestEditActivity adult = guest(wizard, wizard.findViewById(R.id.btn_add_guest), null);
        type(adult, "First name", "Eva");
        type(adult, "Last name", "Weber");
        // An adult with names only cannot be saved, while the child added next is saved with names
        // alone, raising the count from 3 to 4.
        assertFalse("an adult needs contact, ID and address too", adult.findViewById(R.id.btn_save).isEnabled());
        ReservationGuestEditActivity child = guest(wizard, wizard.findViewById(R.id.btn_add_child), null);
        type(child, "First name", "Paul");
        type(child, "Last name", "Weber");
        save(wizard, child);
        assertTrue(texts(wizard).containsAll(List.of("Guests: 4", "Paul Weber")));

        // an account holder (a guest with a password) is shown but not edited
        ReservationGuestEditActivity holder = guest(wizard, wizard.findViewById(R.id.guests_container), "Anna Weber");
        assertEquals("Guest", holder.getTitle().toString());
        row(holder, "Nationality").performClick();
        // No country picker opens for the account holder's row.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void guestPrivacyTextDocumentsAndRemoval() {
        // The server data is changed before the front desk opens, so the wizard reads the privacy
        // description and check_in_children set to false, which hides the add-child button.
        JsonObject options = server.data.getAsJsonObject("pages").getAsJsonObject("1").getAsJsonObject("app").getAsJsonObject("check_in_options");
        options.getAsJsonObject("gdpr").addProperty("description", "We keep your details for your stay only.");
        options.addProperty("check_in_children", false);
        CheckInWizardRoot wizard = findReservation(frontDesk(), "5001");
        assertEquals(View.GONE, wizard.findViewById(R.id.btn_add_child).getVisibility());

        ReservationGuestEditActivity anna = guest(wizard, wizard.findViewById(R.id.guests_container), "Anna Weber");
        // The account holder's document button opens a "user_document" dialog for user 301, while
        // the other guest gets a "document_scan" dialog that also carries the property id.
        row(anna, "ID / passport").findViewById(R.id.userDocumentsBtn).performClick();
        assertEquals("301", dialog(anna, "user_document").getArguments().getString("user_id"));

        ReservationGuestEditActivity jonas = guest(wizard, wizard.findViewById(R.id.guests_container), "Jonas Weber");
        row(jonas, "Privacy").performClick();
        assertEquals(TextDetailActivity.class.getName(), shadowOf(jonas).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Privacy", TextDetailActivity.title);
        // The privacy text reaches TextDetailActivity prefixed with two line breaks.
        assertEquals("<br/><br/>We keep your details for your stay only.", TextDetailActivity.html_text);
        row(jonas, "ID / passport").findViewById(R.id.userDocumentsBtn).performClick();
        DialogFragment scan = dialog(jonas, "document_scan");
        assertEquals("302", scan.getArguments().getString("user_id"));
        assertEquals("101", scan.getArguments().getString("property_id"));
        scan.dismiss();

        // Deleting needs the confirm dialog; the editor then finishes with a "deleted_guest" extra
        // of "1", the server drops user 302, and handing that result to the wizard lowers the
        // count from 3 to 2.
        row(jonas, "Delete").findViewById(R.id.button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("removed", () -> jonas.isFinishing());
        assertEquals("1", shadowOf(jonas).getResultIntent().getStringExtra("deleted_guest"));
        assertNull(server.find(server.find(server.list("check_in_reservations"), "id", "5001").getAsJsonArray("users"), "id", "302"));
        shadowOf(wizard).receiveResult(jonas.getIntent(), Activity.RESULT_OK, shadowOf(jonas).getResultIntent());
        assertTrue(texts(wizard).contains("Guests: 2"));
        assertFalse(texts(wizard).contains("Jonas Weber"));
    }

    @Test public void theBookingDetailChecksInTheOrderItHolds() {
        signedInAdmin();
        // The wizard is opened without extras, so it takes its order from the static bookingObj
        // set here; the shown name, date, count and email all come from this JSON.
        AdminBookingDetailFragment.bookingObj = new Gson().fromJson("{order: {id: '7001', buyerFirstname: 'Nikos', buyerLastname: 'Papas',"
                + " check_in: '01/09/2025', users: [{id: '401', firstName: 'Nikos', lastName: 'Papas', email: 'nikos@mail.example'}]}}", BookingObj.class);
        CheckInWizardRoot wizard = open(CheckInWizardRoot.class);
        assertTrue(texts(wizard).containsAll(List.of("Nikos Papas", "01/09/2025", "Guests: 1", "nikos@mail.example")));
    }

    @Test public void npsAndAttendanceReplaceTheCallerAndExitWithThePIN() {
        MainActivity main = signedInAdmin();
        Helper.doMenuAction(main, 301);
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).peekNextStartedActivity();
        // Both admin screens must start with exactly NEW_TASK and CLEAR_TOP and finish the caller.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        AdminNPSActivity nps = next(main, AdminNPSActivity.class);
        assertTrue(texts(nps).containsAll(List.of("NPS rating", "Olive Grove Lodge")));
        // The NPS flag is set while that screen is shown; after the PIN exit from attendance the
        // test expects it cleared to "".
        assertEquals("1", Helper.getValueFromPrefs(AdminNPSActivity.ADMIN_SHOWING_NPS));

        Helper.returnToMainActivity(nps);
        MainActivity again = next(nps, MainActivity.class);
        Helper.doMenuAction(again, 302);
        assertTrue(again.isFinishing());
        AdminAttendanceActivity attendance = next(again, AdminAttendanceActivity.class);
        assertTrue(texts(attendance).containsAll(List.of("Attendance", "Olive Grove Lodge")));
        DialogFragment pin = pinDialog(attendance);
        ((EditText) pin.getView().findViewById(R.id.field_pin)).setText("admin-pass");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(attendance).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Helper.getValueFromPrefs(AdminNPSActivity.ADMIN_SHOWING_NPS));
    }

    // --- helpers

    /** getDeliveryOptions is the delivery menu area's; where that area's handler is not in this build, an empty answer stands in. */
    @SuppressWarnings("unchecked")
    private void serveDeliveryOptionsIfMissing() throws Exception {
        // The stub server's handlers map is private, so it is read through reflection only to
        // check the key; the handler is registered only when none exists, which leaves an existing
        // one untouched.
        Field handlers = StubServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        if (!((Map<String, ?>) handlers.get(server)).containsKey("getDeliveryOptions")) server.register("getDeliveryOptions", r -> StubServer.error(""));
    }

    private static DialogFragment pinDialog(Activity admin) {
        // Item 533 is the toolbar options item; clicking it is expected to add a fragment tagged
        // "admin_pin".
        shadowOf(admin).clickMenuItem(533);
        return dialog(admin, "admin_pin");
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // settle runs first so pending fragment transactions commit; a tag with no fragment gives
        // null.
        settle();
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void tapItem(RecyclerView list, int position) {
        // The holder is null when that position has no bound view, and the call then throws; the
        // tall screen set in @Config gives room for the rows to be laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The guest editor the wizard opens on a tap of the view (or of the guest row with that text). */
    private static ReservationGuestEditActivity guest(CheckInWizardRoot wizard, View view, String text) {
        // With no text the view itself is clicked; otherwise the first TextView inside it with
        // that exact text is found and its nearest clickable ancestor tapped.
        if (text == null) view.performClick();
        else tapButton(find(view, text));
        // Robolectric records a start for result in two queues; assertSame checks both hold the
        // same intent and pops the second, so later peeks do not see it again.
        Intent started = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertSame(started, shadowOf(wizard).getNextStartedActivity());
        ReservationGuestEditActivity edit = open(ReservationGuestEditActivity.class, started);
        // The editor's rows bind after it opens; row, type and pickCountry need them attached.
        waitUntil("the guest's rows", () -> ((RecyclerView) edit.findViewById(R.id.recycler)).getChildCount() > 0);
        return edit;
    }

    private static void save(CheckInWizardRoot wizard, ReservationGuestEditActivity edit) {
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        // The editor's result is handed to the wizard by hand, which then updates its guest list
        // and count.
        shadowOf(wizard).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static View row(Activity edit, String title) {
        RecyclerView rows = edit.findViewById(R.id.recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView label = row.findViewById(R.id.title);
            TextView button = row.findViewById(R.id.button);
            // A row matches by its title or by the text of its button, as the Delete row has; &&
            // binds before ||, so a missing button is never read.
            if (label.getText().toString().equals(title) || button != null && button.getText().toString().equals(title)) return row;
        }
        // Only rows currently attached are searched; the error lists every visible text to show
        // what was there.
        throw new AssertionError("no row " + title + " in " + texts(edit));
    }

    private static void type(Activity edit, String title, String value) {
        EditText field = row(edit, title).findViewById(R.id.text_field);
        // The field gets focus before its text is set, in the order a real edit takes.
        field.requestFocus();
        field.setText(value);
    }

    private static void pickCountry(Activity edit, String title, String country) {
        // The row click opens the picker dialog; settle lets its list show before the country is
        // searched, and again afterwards so the pick reaches the editor.
        row(edit, title).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        settle();
        tapButton(find(picker.getWindow().getDecorView(), country));
        settle();
    }

    private static View find(View view, String text) {
        // Depth-first search in child order returning the first view whose whole text equals the
        // argument, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view or the nearest parent that listens for clicks. */
    private static void tapButton(View view) {
        View v = view;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
