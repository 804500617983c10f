/*
 * Robolectric tests of the account screens, run against the test server's user records, which they
 * read and sometimes change to steer its answers. Each test signs in, starts the app, opens the
 * menu from the main screen's avatar and then the account screen from the menu's avatar. Static
 * helpers find a view by its exact text, climb to a clickable parent or to a form row, type into a
 * row's field and answer the latest alert dialog. Each interaction is followed by settle() so that
 * posted work has run before the asserts. Server replies are awaited with waitUntil, and outcomes
 * are checked on screen, in the server record and in the stored user and keyword.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gr.brarofen.lodge.activities.AppMenuActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.UserChange_Email;
import gr.brarofen.lodge.activities.UserChange_Mobile;
import gr.brarofen.lodge.activities.UserChange_Password;
import gr.brarofen.lodge.activities.UserMyAccountActivity;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account screen (issue 7): view, edit, the change screens, logout, switch account, PIN and encrypted id. */
@Config(qualifiers = "w411dp-h1400dp")
public class AccountTest extends AppTest {
    /** The app menu, as the main screen's avatar opens it. */
    static AppMenuActivity menu(MainActivity main) {
        // Taps the toolbar's avatar item; next() takes the activity this started, and settle lets
        // the menu finish its start-up work.
        shadowOf(main).clickMenuItem(R.id.action_avatar);
        AppMenuActivity menu = next(main, AppMenuActivity.class);
        settle();
        return menu;
    }

    /**
     * Set by account() so that logout can check the menu screen it returns to.
     */
    private AppMenuActivity menu;

    /** Signs in, starts the app and opens the account screen through the menu's avatar. */
    private UserMyAccountActivity account(String email) {
        // The language is chosen before sign-in and launch, so every label the tests look for is
        // the English one.
        chooseLanguage("en");
        signIn(email);
        // The launch comes after sign-in, so the main screen starts with the signed-in user.
        menu = menu(StartTest.launch());
        menu.findViewById(R.id.avatar).performClick();
        UserMyAccountActivity account = next(menu, UserMyAccountActivity.class);
        settle();
        return account;
    }

    /**
     * The server's user record with that id; tests read it to check saves and edit it to change
     * what the server answers.
     */
    private JsonObject record(String id) { return server.find(server.list("users"), "id", id); }

    /** The last view showing the text (a screen's title comes first). */
    static TextView find(View v, String text) {
        // A group's children are searched from last to first, depth-first, and before the group
        // itself, so the last match in drawing order is returned.
        if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found; }
        // Only an exact match of the whole text counts; any other view gives null.
        return v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? (TextView) v : null;
    }

    /** Taps the view showing the text, or the nearest parent that listens for taps. */
    static void click(Activity a, String text) { click(a.getWindow().getDecorView(), text); }

    static void click(View root, String text) {
        View v = find(root, text);
        // The failure message lists every text on screen, to show what was there instead.
        assertNotNull("no " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // The tap goes to the first ancestor that has a click listener, which may be the label
        // itself.
        v.performClick();
        settle();
    }

    /** The form row titled so. */
    static View row(Activity a, String title) {
        // Climbs from the title's label to the enclosing view with id root, which is the row; the
        // title must be on screen.
        View v = find(a.getWindow().getDecorView(), title);
        while (v.getId() != R.id.root) v = (View) v.getParent();
        return v;
    }

    /** Typing into a row's field goes through the watcher the row adds on focus. */
    static EditText field(Activity a, String title) { return row(a, title).findViewById(R.id.text_field); }

    static void type(Activity a, String title, String text) {
        EditText f = field(a, title);
        // Focus is dropped first so that the request below is a real focus change even when the
        // field already had it; only then is the row's watcher in place for setText.
        f.clearFocus();
        f.requestFocus();
        f.setText(text);
    }

    private static void toggleEdit(UserMyAccountActivity a) {
        // Item 124 is the toolbar item titled Edit: the first tap enters edit mode, and the next
        // tap saves, as aGuestEditsNameAndGender relies on.
        shadowOf(a).clickMenuItem(124);
        settle();
    }

    /**
     * Only the most recent toast is read, so each check must come right after the step that shows
     * it.
     */
    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * button is a DialogInterface constant such as BUTTON_POSITIVE; the latest dialog must be an
     * appcompat AlertDialog.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test public void theAccountShowsTheSignedInUser() {
        UserMyAccountActivity a = account("guest@lodge.example");
        List<String> shown = texts(a);
        // The password row shows a masked value, never the password.
        assertTrue(shown.toString(), shown.containsAll(List.of("Maria", "Guest", "guest@lodge.example", "+30", "690000011", "**********", "Logout")));
        assertEquals("Edit", ((Toolbar) a.findViewById(R.id.activityToolbar)).getMenu().findItem(124).getTitle().toString());
    }

    @Test public void aGuestEditsNameAndGender() {
        UserMyAccountActivity a = account("guest@lodge.example");
        toggleEdit(a);
        type(a, "First name", "Marianna");
        type(a, "Last name", "");
        toggleEdit(a);
        // Saving with an empty last name is refused with the complete-fields prompt, and the
        // screen stays in edit mode, so the next toggle saves again.
        assertEquals(a.getString(R.string.COMPLETE_FIELDS_PROMPT), toast());
        type(a, "Last name", "Petrou");
        ((Spinner) row(a, "Gender").findViewById(R.id.genders_spinner)).setSelection(1);
        toggleEdit(a);
        // The save is asynchronous; the wait ends once the signed-in user carries the new last
        // name.
        waitUntil("saved", () -> UserObject.get().getLastName().equals("Petrou"));
        // The server record holds the new first name and gender id 2, which spinner position 1
        // sent.
        assertEquals("Marianna 2", record("11").get("firstName").getAsString() + " " + record("11").get("gender_id").getAsString());
        assertTrue(texts(a).containsAll(List.of("Marianna", "Petrou", "Logout")));
        // an expired session: the server no longer knows the tokens
        record("11").remove("tokens");
        toggleEdit(a);
        type(a, "First name", "Maria");
        toggleEdit(a);

        // The server's error code is shown as the toast, and the local user keeps the first name
        // from the last successful save.
        waitUntil("error", () -> "invalid_user".equals(toast()));
        assertEquals("Marianna", UserObject.get().getFirstName());
    }

    @Test public void theEditRowsOpenTheChangeScreens() {
        UserMyAccountActivity a = account("guest@lodge.example");
        // Outside edit mode, tapping the email row starts nothing.
        click(a, "guest@lodge.example");
        assertNull(shadowOf(a).peekNextStartedActivity());
        toggleEdit(a);
        // In edit mode each of the three fields opens its own change screen; next() takes each
        // started screen in turn.
        field(a, "Email").performClick();
        next(a, UserChange_Email.class);
        field(a, "Password").performClick();
        next(a, UserChange_Password.class);
        field(a, "Mobile").performClick();
        next(a, UserChange_Mobile.class);
    }

    @Test public void changeEmail() {
        account("guest@lodge.example");
        // Opened directly rather than through the account screen; account() is still needed for
        // the language and the signed-in user.
        UserChange_Email c = open(UserChange_Email.class);
        settle();
        type(c, "Email", "maria@mail");
        // This address is refused on the screen with the valid-email prompt, before the password
        // is checked.
        click(c, "Continue");
        assertEquals(c.getString(R.string.PROMPT_ENTER_VALID_EMAIL), toast());
        type(c, "Email", "maria@lodge.example");
        type(c, "Current password", "nope");
        click(c, "Continue");
        // A wrong current password is refused by the server with the invalid-password message.
        waitUntil("refused", () -> c.getString(R.string.LOGIN_PASSWORD_INVALID).equals(toast()));
        type(c, "Current password", "guest-pass");
        click(c, "Continue");
        // On success the screen closes, and the new address is then in the server record, in the
        // current user and in the stored user.
        waitUntil("re-login", c::isFinishing);
        assertEquals("maria@lodge.example", record("11").get("email").getAsString());
        assertEquals("maria@lodge.example", UserObject.get().getEmail());
        assertEquals("maria@lodge.example", Helper.getStoredUser().getEmail());
    }

    @Test public void changePassword() {
        account("guest@lodge.example");
        UserChange_Password c = open(UserChange_Password.class);
        settle();
        type(c, "Current password", "guest-pass");
        type(c, "New password", "olive-2024");
        type(c, "Confirm new password", "olive-2025");
        click(c, "Continue");
        // Mismatched new passwords are caught on the screen, with no request.
        assertEquals(c.getString(R.string.PASSWORDS_DO_NOT_MATCH), toast());
        type(c, "Confirm new password", "olive-2024");
        click(c, "Continue");
        waitUntil("re-login", c::isFinishing);
        assertEquals("olive-2024", record("11").get("password").getAsString());
        // The new password also replaces the stored keyword.
        assertEquals("olive-2024", Helper.getStoredKwd());
    }

    @Test public void changeMobileConfirmedWithThePIN() {
        account("guest@lodge.example");
        UserChange_Mobile c = open(UserChange_Mobile.class);
        settle();
        type(c, "Mobile", "690000012");
        click(c, "Continue");
        // A number that another user already has is refused with the server's error code.
        waitUntil("taken", () -> "mobile_exists".equals(toast()));
        type(c, "Mobile", "690123456");
        click(c, "Continue");
        // A free number makes the screen ask for the PIN the server sent, in a dialog fragment
        // tagged pin_confirmation.
        waitUntil("PIN asked", () -> c.getSupportFragmentManager().findFragmentByTag("pin_confirmation") != null);
        DialogFragment pin = (DialogFragment) c.getSupportFragmentManager().findFragmentByTag("pin_confirmation");
        EditText entry = pin.getView().findViewById(R.id.field_pin);
        entry.setText("x");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        // A wrong PIN sets the wrong-PIN error on the entry field.
        assertEquals(c.getString(R.string.PIN_WRONG), entry.getError());
        // The right PIN is read from the user's server record.
        entry.setText(record("11").get("sms_pin").getAsString());
        pin.getView().findViewById(R.id.btn_ok).performClick();
        waitUntil("re-login", c::isFinishing);
        assertEquals("690123456", UserObject.get().getMobilePhone());
        assertEquals("690123456", record("11").get("mobilePhone").getAsString());
    }

    @Test public void logout() {
        UserMyAccountActivity a = account("guest@lodge.example");
        click(a, "Logout");
        // Declining the confirmation keeps the user signed in. Accepting closes the screen, leaves
        // the menu showing not logged in, and clears the stored user and keyword.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(UserObject.get().isLoggedIn());
        click(a, "Logout");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertTrue(texts(menu).contains("Not logged in"));
        assertFalse(UserObject.get().isLoggedIn());
        assertNull(Helper.getStoredUser());
        assertEquals("", Helper.safeString(Helper.getStoredKwd()));
    }

    /** The switch-account item lists the accounts of the user's email; one is picked. */
    private static void pickAccount(UserMyAccountActivity a, String name) {
        // Item 123 is the switch-account item; once the server answers, it lists the accounts in a
        // dialog fragment tagged select_account.
        shadowOf(a).clickMenuItem(123);
        waitUntil("accounts", () -> a.getSupportFragmentManager().findFragmentByTag("select_account") != null);
        View accounts = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("select_account")).getView();
        // Both accounts that share the user's email must be listed before one is tapped.
        assertTrue(texts(accounts).containsAll(List.of("Nikos Owner", "Nikos Guest")));
        click(accounts, name);
    }

    @Test public void switchAccount() {
        // Set before the launch so that the screens start with the several-accounts flag already
        // stored.
        Helper.storeValueInPrefs("UserMultipleAccounts", "1"); // as a login to an email of several accounts leaves it
        UserMyAccountActivity a = account("owner@lodge.example");
        // With the target account's password changed on the server, the switch is refused and the
        // user stays on account 12; restoring the password lets the second attempt go through.
        record("16").addProperty("password", "changed");
        pickAccount(a, "Nikos Guest");
        waitUntil("refused", () -> a.getString(R.string.LOGIN_PASSWORD_INVALID).equals(toast()));
        assertEquals("12", UserObject.get().getId());
        record("16").addProperty("password", "owner-pass");
        pickAccount(a, "Nikos Guest");
        // A successful switch closes the account screen and makes account 16, a guest, both the
        // current and the stored user.
        waitUntil("switched", a::isFinishing);
        assertEquals("16", UserObject.get().getId());
        assertTrue(UserObject.get().isGuest());
        assertEquals("16", Helper.getStoredUser().getId());
    }

    @Test public void encryptedIdCheck() {
        UserMyAccountActivity a = account("guest@lodge.example");
        List<String> results = new ArrayList<>();
        // Three checks: a valid pair, the same encrypted id with another first value, and a forged
        // id; only the first is expected to pass.
        for (String[] check : new String[][]{{"1", "c2VjcmV0LTExLTE"}, {"2", "c2VjcmV0LTExLTE"}, {"1", "forged"}}) {
            Helper.checkUserEncryptedID(a, check[0], check[1], new RunnableArg() {
                // The check reports success by running the callback with arguments and failure by
                // running it without any, so getArgCount tells the two apart.
                @Override public void run() { results.add(getArgCount() > 0 ? "ok" : "no"); } });
            // count is fixed before the wait, so each pass waits for exactly one more answer and
            // the results keep the call order.
            int count = results.size() + 1;
            waitUntil("answer", () -> results.size() == count);
        }
        assertEquals(List.of("ok", "no", "no"), results);
    }
}
