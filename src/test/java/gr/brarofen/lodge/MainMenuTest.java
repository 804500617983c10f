/*
 * Tests for the main screen on a fixed screen size: the tab bar and its More tab, the app menu for
 * each role, login and its errors, switching the page, settings, information, and leaving an admin
 * screen with a PIN. app returns the live "app" object of a page in the server data, so changes
 * made before launching reach the app. started takes (and so uses up) the next activity started
 * from a screen and returns its class name, or null when none was started. Menu rows are clicked
 * by text through AccountTest's helpers, and results the menu returns are handed back to the main
 * screen by hand.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import gr.brarofen.lodge.activities.*;
import gr.brarofen.lodge.activities.Admin.*;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.activities.Maintainer._Root_.Maintenance_RootVC;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.LangManager;
import stubserver.StubServer;

import static gr.brarofen.lodge.AccountTest.click;
import static gr.brarofen.lodge.AccountTest.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (issue 6): tabs, app menu, login, page switching, settings, information, leaving an admin screen. */
@Config(qualifiers = "w411dp-h1400dp")
public class MainMenuTest extends AppTest {

    /**
     * Throws if the page or its "app" object is not in the server data.
     */
    private JsonObject app(String page) { return server.data.getAsJsonObject("pages").getAsJsonObject(page).getAsJsonObject("app"); }

    private static List<Integer> tabIds(MainActivity main) {
        List<Integer> ids = new ArrayList<>();
        for (FragmentTab tab : main.getTheTabs()) ids.add(tab.getFragment_id());
        return ids;
    }

    private MainActivity launch(String email) {
        chooseLanguage("en");
        if (email != null) signIn(email);
        return StartTest.launch();
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test public void theTabBarSwitchesPagesAndFoldsTheRestIntoMore() {
        app("1").addProperty("manager", true);
        MainActivity main = launch("guest@lodge.example");
        // The bar shows five tabs; 28 is the More tab that holds the rest.
        assertEquals(List.of(1, 10, 5, 41, 28), tabIds(main));
        BottomNavigationView bar = main.findViewById(R.id.navigation_bar);
        ViewPager pager = main.findViewById(R.id.main_pager);
        Toolbar toolbar = main.findViewById(R.id.activityToolbar);
        MenuItem avatar = toolbar.getMenu().findItem(R.id.action_avatar);
        bar.setSelectedItemId(41);
        settle();
        // Pager positions follow the list above, so fragment 41 is page 3 and fragment 5 page 2.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Services", main.getTitle().toString());
        // Switching to 41 keeps the same options menu, checked through the identity of the avatar
        // item.
        assertSame(avatar, toolbar.getMenu().findItem(R.id.action_avatar));
        bar.setSelectedItemId(5);
        settle();
        // Switching to 5 rebuilds the options menu, so the avatar item is a new object.
        assertNotSame("tab 5 rebuilds the options menu", avatar, toolbar.getMenu().findItem(R.id.action_avatar));
        // A user-status notification rebuilds the screen's tabs; the pager and bar must stay on
        // tab 5.
        NotificationCenter.postNotification(main, NotificationCenter.NotificationType.UserUpdatedStatus);
        settle();
        assertEquals("a rebuild keeps the tab", 2, pager.getCurrentItem());
        assertEquals(5, bar.getSelectedItemId());
        bar.setSelectedItemId(28);
        settle();
        // The More tab lists the tabs that did not fit, here Guide and Excursions.
        assertTrue(texts(main).containsAll(List.of("Guide", "Excursions")));
    }

    @Test public void oneTabHidesTheBar() {
        JsonObject details = server.data.getAsJsonObject("pages").getAsJsonObject("1").getAsJsonObject("details");
        // Without extra tabs and excursions only the home tab is left, and a single tab hides the
        // bar.
        details.remove("extra_tabs");
        details.remove("excursions");
        MainActivity main = launch(null);
        assertEquals(List.of(1), tabIds(main));
        assertEquals(View.GONE, main.findViewById(R.id.navigation_bar).getVisibility());
    }

    @Test public void theMenuShowsEachRolesRowsAndOpensTheirScreens() {
        MainActivity main = launch(null);
        AppMenuActivity menu = menu(main);
        assertTrue(texts(menu).containsAll(List.of("Not logged in", "Settings", "Information")));
        // Signed out, the avatar leads to login.
        menu.findViewById(R.id.avatar).performClick();
        assertEquals(LoginActivity.class.getName(), started(menu));
        // Each row holds an email, then pairs of menu text and the screen that row must start.
        Object[][] roles = {
                {"guest@lodge.example", "My bookings", MyBookingsListActivity.class, "Beach bar menu", MenuActivity.class},
                {"owner@lodge.example", "Bookings list", BookingsListActivity.class, "Availability check", BookingsCalendarActivity.class,
                        "Owner news", ArticleCategoryActivity.class, "Inbox chat", InboxChat_RootVC.class},
                {"maintainer@lodge.example", "Maintenance turns", Maintenance_RootVC.class},
                {"admin@lodge.example", "Beach bar menu", AdminFABLanguagesActivity.class, "Front desk check-in", AdminCheckInInitialActivity.class,
                        "NPS rating", AdminNPSActivity.class, "Attendance", AdminAttendanceActivity.class, "Bookings", AdminBookings_RootVC.class}};
        for (Object[] role : roles) {
            signIn((String) role[0]);
            settle();
            // i steps by 2 over the pairs; the menu is reopened for each click because some
            // screens replace it and close it.
            for (int i = 1; i < role.length; i += 2) {
                menu = menu(main);
                click(menu, (String) role[i]);
                assertEquals(role[0] + " " + role[i], ((Class<?>) role[i + 1]).getName(), started(menu));
            }
        }
        // menu now holds the admin's last menu, which the Bookings screen closed.
        assertTrue("screens that replace the menu close it", menu.isFinishing());
        menu = menu(main);
        assertTrue(texts(menu).containsAll(List.of("Eleni Admin", "admin@lodge.example")));
        click(menu, "Settings");
        assertEquals(SettingsActivity.class.getName(), started(menu));
        // Signed in, the avatar opens the account screen instead of login.
        menu.findViewById(R.id.avatar).performClick();
        assertEquals(UserMyAccountActivity.class.getName(), started(menu));
        // a main tab is handed back to the main screen, which shows it
        signIn("guest@lodge.example");
        menu = menu(main);
        // "Guide" names a main tab: the menu finishes with a result rather than starting a screen.
        click(menu, "Guide");
        assertTrue(menu.isFinishing());
        // The result is passed to the main screen by hand, which then selects fragment 42 in the
        // bar.
        shadowOf(main).receiveResult(new Intent(main, AppMenuActivity.class), Activity.RESULT_OK, shadowOf(menu).getResultIntent());
        assertEquals(42, ((BottomNavigationView) main.findViewById(R.id.navigation_bar)).getSelectedItemId());
    }

    private LoginActivity login(AppMenuActivity menu, String user, String password) {
        menu.findViewById(R.id.avatar).performClick();
        LoginActivity login = next(menu, LoginActivity.class);
        ((EditText) login.findViewById(R.id.field_username)).setText(user);
        ((EditText) login.findViewById(R.id.field_password)).setText(password);
        ((CountryCodePicker) login.findViewById(R.id.ccp)).setCountryForNameCode("GR");
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test public void eachRoleSignsInWithItsPassword() {
        MainActivity main = launch(null);
        AppMenuActivity menu = menu(main);
        // Each row holds a user, a password and the name of the string resource whose toast it
        // must produce; none may sign in.
        String[][] tries = {{"", "guest-pass", "COMPLETE_FIELDS_PROMPT"}, {"guest@lodge", "guest-pass", "PROMPT_ENTER_VALID_EMAIL"},
                {"nobody@lodge.example", "x", "ERR_EMAIL_NOT_FOUND"}, {"guest@lodge.example", "wrong", "LOGIN_PASSWORD_INVALID"}};
        for (String[] t : tries) {
            login(menu, t[0], t[1]);
            // The expected text is looked up by resource name, so the assertion follows the
            // current language.
            String expected = main.getString(main.getResources().getIdentifier(t[2], "string", main.getPackageName()));
            waitUntil(t[2], () -> expected.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(UserObject.get().isLoggedIn());
        }
        String[][] users = {{"guest@lodge.example", "guest-pass", "My bookings"}, {"admin@lodge.example", "admin-pass", "Front desk check-in"},
                {"super@lodge.example", "super-pass", "Owner"}, {"owner@lodge.example", "owner-pass", "Bookings list"}};
        for (String[] u : users) {
            LoginActivity login = login(menu, u[0], u[1]);
            // The owner's login returns more than one account, so a chooser dialog opens and one
            // account is picked.
            if (u[0].startsWith("owner")) {
                waitUntil("accounts", () -> login.getSupportFragmentManager().findFragmentByTag("select_account") != null);
                click(((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("select_account")).getView(), "Nikos Owner");
            }
            waitUntil(u[0], login::isFinishing);
            assertEquals(u[0], UserObject.get().getEmail());
            // A successful login stores the password and the user for later use.
            assertEquals(u[1], Helper.getStoredKwd());
            assertEquals(u[0], Helper.getStoredUser().getEmail());
            settle();
            // Each role's menu shows a row only that role gets.
            assertTrue(u[2], texts(menu).contains(u[2]));
            UserObject.get().logout(main);
            settle();
        }
        // Picking among several accounts leaves the multiple-accounts preference at "1".
        assertEquals("1", Helper.getValueFromPrefs("UserMultipleAccounts"));
        // the page's login type mobile: the mobile number with its country
        app("1").addProperty("login_type", "mobile");
        // The changed app object is also pushed into Statics, so the running app uses the mobile
        // login type without a relaunch.
        Statics.setMainAppObject(StubServer.gson.fromJson(app("1"), gr.brarofen.lodge.objects.MainAppObject.class), "1");
        LoginActivity login = login(menu, "690000014", "maint-pass");
        // With mobile login, the country picker is shown next to the number.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ccp).getVisibility());
        waitUntil("maintainer", login::isFinishing);
        assertTrue(UserObject.get().isMaintainer());
        settle();
        assertTrue(texts(menu).contains("Maintenance turns"));
        // The maintainer's tabs still include the home tab.
        assertTrue(tabIds(main).contains(1));
    }

    @Test public void anAdminSwitchesPage() {
        MainActivity main = launch("admin@lodge.example");
        AppMenuActivity menu = menu(main);
        // Picking another page in the menu loads it and starts the launcher again.
        click(menu, "Hill Houses");
        waitUntil("page 2", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("2", Helper.selectedPage.getId());
        assertEquals("2", Helper.getStoredPage().getId());
        // The current app data now carries page 2's main color.
        assertEquals(0xFF7A3E9D, Statics.currentAppData().getMainColor());
        LanguagesActivity launcher = next(main, LanguagesActivity.class);
        // The launcher goes on to a new main screen showing page 2's name.
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity second = next(launcher, MainActivity.class);
        settle();
        assertTrue(texts(second).contains("Hill Houses"));
        // an error keeps the page
        server.stop();
        // The old server is stopped and the new one is not started yet, so the next page request
        // fails.
        server = new StubServer();
        click(menu, "Olive Grove Lodge");
        waitUntil("error", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Error"));
        // The failed request leaves page 2 selected.
        assertEquals("2", Helper.selectedPage.getId());
        // Port 0 lets the system pick a free port.
        try { server.start(0); } catch (java.io.IOException e) { throw new RuntimeException(e); }
    }

    @Test public void settingsChangeTheAppAndContentLanguage() {
        MainActivity main = launch("guest@lodge.example");
        AppMenuActivity menu = menu(main);
        click(menu, "Settings");
        SettingsActivity settings = next(menu, SettingsActivity.class);
        assertTrue(texts(settings).containsAll(List.of("App language", "English", "Content language")));
        settings.findViewById(R.id.content_language_row).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the content-language popup sets the page language to "el".
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        settle();
        assertEquals("el", LangManager.getPageLanguage(settings));
        settings.findViewById(R.id.language_row).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 2 of the app-language popup sets the app language to "de".
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        settle();
        assertEquals("de", LangManager.getAppLanguage(settings));
        // The languages are kept on the device only; user 11's record on the server gets no
        // "app_lang".
        assertFalse("loggiaapp keeps the languages on the device", server.find(server.list("users"), "id", "11").has("app_lang"));
    }

    @Test public void informationShowsThePage() {
        AppMenuActivity menu = menu(launch(null));
        click(menu, "Information");
        InformationActivity info = next(menu, InformationActivity.class);
        assertTrue(texts(info).contains("Olive Grove Lodge"));
        // The information page's text is loaded into the web view as data.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("twelve rooms"));
    }

    @Test public void leavingAnAdminScreenTakesTheAdminsPassword() {
        AppMenuActivity menu = menu(launch("admin@lodge.example"));
        click(menu, "Front desk check-in");
        next(menu, AdminCheckInInitialActivity.class);
        // the launcher reopens the admin screen left open
        LanguagesActivity launcher = open(LanguagesActivity.class);
        waitUntil("reopened", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        AdminCheckInInitialActivity admin = next(launcher, AdminCheckInInitialActivity.class);
        // Item 533 is Exit; on an admin screen it asks for the admin's password in a PIN dialog.
        shadowOf(admin).clickMenuItem(533);
        settle();
        DialogFragment pin = (DialogFragment) admin.getSupportFragmentManager().findFragmentByTag("admin_pin");
        EditText entry = pin.getView().findViewById(R.id.field_pin);
        entry.setText("guest-pass");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        // Another user's password is rejected with an error on the field, and the screen stays
        // open.
        assertEquals(admin.getString(R.string.LOGIN_PASSWORD_INVALID), entry.getError());
        assertFalse(admin.isFinishing());
        entry.setText("admin-pass");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        // The admin's own password closes the screen, goes back to MainActivity and clears the
        // flag that marked the screen as open.
        assertTrue(admin.isFinishing());
        assertEquals(MainActivity.class.getName(), started(admin));
        assertEquals("", Helper.getValueFromPrefs(AdminCheckInInitialActivity.ADMIN_SHOWING_CHECK_IN));
    }
}
