/*
 * Robolectric tests of the app's start, driven through LanguagesActivity, which either waits for a
 * language to be chosen or goes on to MainActivity after loading the page data from the local
 * server the tests run. The tests check the loaded tabs, title and colour, and a page stored
 * before launch. They also follow a language chosen on the launcher and then changed in Settings
 * through the app menu and a new start. Finally, a failed load shows the ErrorView and its retry
 * button leads on to the main screen. The tree-walking helpers at the end find views by type or
 * text.
 */
package gr.brarofen.lodge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import gr.brarofen.lodge.activities.AppMenuActivity;
import gr.brarofen.lodge.activities.LanguagesActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.SettingsActivity;
import gr.brarofen.lodge.libraries.error_view.ErrorView;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.OfflineDataStorage;
import gr.brarofen.lodge.utilities.LangManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, language choice, the page's data, the main tab screen. */
public class StartTest extends AppTest {
    /** Launches the launcher and waits for the screen it opens. */
    static MainActivity launch() {
        LanguagesActivity launcher = open(LanguagesActivity.class);
        // The launcher starts the next screen only once its loading finishes, so the test polls
        // for a started activity rather than checking once.
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        settle();
        return main;
    }

    @Test public void launcherLoadsThePageAndShowsItsTabs() {
        chooseLanguage("en");
        MainActivity main = launch();
        List<Integer> ids = new ArrayList<>();
        // Collects the fragment ids in the order of the tab list, so the assertion below also
        // checks the tab order.
        for (FragmentTab tab : main.getTheTabs()) ids.add(tab.getFragment_id());
        // home first, then the page's extra tab (id 41) and the excursions the server replacement holds
        assertEquals(List.of(1, 41, 7), ids);
        assertTrue(texts(main).contains("Olive Grove Lodge"));
        // Masking with 0xFFFFFF drops the alpha byte and %06x pads to six lowercase hex digits,
        // for example 0xFF1E5A8C becomes "#1e5a8c", matching the lowered expected string.
        assertEquals("#1E5A8C".toLowerCase(), String.format("#%06x", Statics.mainData().getMainColor() & 0xFFFFFF));
    }

    @Test public void aStoredPageIsLoadedBesideTheAppsOwnPage() {
        chooseLanguage("en");
        // Stored before launch so the launcher loads page "2"; the assertions then tell its data
        // (currentAppData) apart from the app's own data (mainData).
        OfflineDataStorage.get().storeSelectedPage(new UserPage("2"));
        launch();
        assertEquals("2", Helper.selectedPage.getId());
        assertEquals("Hill Houses", Statics.getPageDetails().getTitle());
        assertTrue(Statics.currentAppData().isManager());
        assertFalse(Statics.mainData().isManager());
    }

    @Test public void withoutAStoredLanguageTheChoiceComesFirst() {
        LanguagesActivity launcher = open(LanguagesActivity.class);
        settle();
        assertTrue(texts(launcher).containsAll(List.of("English", "Ελληνικά", "Deutsch")));
        // With no stored language, nothing is started until a language is tapped.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        // Tapping "Deutsch" both stores "de" and lets the launcher go on to the main screen, which
        // the wait below confirms.
        clickText(launcher.findViewById(R.id.languages_container), "Deutsch");
        assertEquals("de", LangManager.getAppLanguage(launcher));
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
    }

    /** The chosen language shows on the main screen, the app menu and Settings, and again on a new start. */
    @Config(qualifiers = "w411dp-h1400dp")
    @Test public void greekOnTheLauncherThenGermanInSettingsChangeTheTexts() {
        // Signed in, so the main screen reaches the booking empty state awaited below instead of
        // stopping earlier.
        signIn("guest@lodge.example");
        LanguagesActivity launcher = open(LanguagesActivity.class);
        clickText(launcher.findViewById(R.id.languages_container), "Ελληνικά");
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        // Waits because the bookings content arrives after the screen opens; both Greek strings
        // must appear.
        waitUntil("my booking's empty state", () -> texts(main).containsAll(List.of("Δεν υπάρχουν κρατήσεις", "Δοκιμάστε ξανά")));
        AppMenuActivity menu = AccountTest.menu(main);
        assertTrue(texts(menu).containsAll(List.of("Σελίδες", "Οι κρατήσεις μου", "Ρυθμίσεις", "Πληροφορίες")));
        AccountTest.click(menu, "Ρυθμίσεις");
        SettingsActivity settings = next(menu, SettingsActivity.class);
        assertTrue(texts(settings).containsAll(List.of("Ρυθμίσεις", "Γλώσσα εφαρμογής", "Γλώσσα περιεχομένου")));
        settings.findViewById(R.id.language_row).performClick();
        // Robolectric keeps the last PopupMenu created, which is the one the language row just
        // opened.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with item 2, the entry whose choice produces the German
        // texts asserted next; this relies on the popup's item order.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        settle();
        // Settings rebuilds itself in the new language
        assertTrue(texts(TheApplication.currentActivity()).containsAll(List.of("Einstellungen", "App-Sprache", "Deutsch", "Inhaltssprache")));
        // The menu is opened afresh from main, so it reflects the language changed in Settings.
        assertTrue(texts(AccountTest.menu(main)).containsAll(List.of("Seiten", "Meine Buchungen", "Einstellungen", "Informationen")));
        // a new start, on the device's English, applies the stored language again
        RuntimeEnvironment.setQualifiers("en-w411dp-h1400dp");
        assertTrue(texts(AccountTest.menu(launch())).contains("Einstellungen"));
    }

    @Test public void aFailedLoadShowsTheErrorViewAndRetries() {
        chooseLanguage("en");
        // With the server stopped, the launcher's load fails and it shows the error view instead
        // of starting an activity.
        server.stop();
        LanguagesActivity launcher = open(LanguagesActivity.class);
        waitUntil("error view", () -> find(launcher.findViewById(R.id.root)) != null);
        ErrorView error = find(launcher.findViewById(R.id.root));
        assertEquals(launcher.getString(R.string.NOT_CONNECTED_TO_NETWORK), error.lbl_subtitle.getText().toString());
        assertNull(shadowOf(launcher).peekNextStartedActivity());

        server = new stubserver.StubServer();
        // The new server must listen where RetrofitManager.baseUrl already points, since the app
        // keeps that address.
        startOnSamePort();
        error.btn_retry.performClick();
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        // A successful retry removes the error view from the launcher's tree.
        assertNull(find(launcher.findViewById(R.id.root)));
    }

    private void startOnSamePort() {
        try {
            server.start(Integer.parseInt(gr.brarofen.lodge.networking.RetrofitManager.baseUrl.replaceAll(".*:(\\d+)/$", "$1")));
        } catch (java.io.IOException e) { throw new RuntimeException(e); }
    }

    /**
     * Depth-first search returning the first ErrorView found at or under root, or null when there
     * is none.
     */
    private static ErrorView find(View root) {
        if (root instanceof ErrorView) return (ErrorView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ErrorView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks every TextView in the tree whose text equals text exactly, not only the first one;
     * when nothing matches, nothing is clicked and no error is raised.
     */
    static void clickText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) { root.performClick(); return; }
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
    }
}
