/*
 * Robolectric tests that drive the guest-facing content against the stub server held by AppTest.
 * Most tests choose the language, maybe sign in, launch MainActivity through StartTest, then open
 * a tab by its fragment id. They find a row by its exact text, click it and take the activity it
 * started, checking the texts shown along the way. Some tests change server.data or add to
 * server.list("bookings") before launching, so the app loads the altered data. Others null the
 * caches in Statics to stand for a restart. The loading tests count callback runs to tell an
 * answer given at once, from memory or storage, from a later one that comes from the server.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import gr.brarofen.lodge.activities.*;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.secondary.ImageViewDialogFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guest content: the page's tabs, the detail screens, properties, favourites, notifications, bookings. */
public class GuestContentTest extends AppTest {
    /**
     * Sign-in happens before the launch so MainActivity starts with the session already present; a
     * null email launches signed out.
     */
    private MainActivity launchAs(String email) {
        chooseLanguage("en");
        if (email != null) signIn(email);
        return StartTest.launch();
    }

    /** The tappable row holding this text. */
    private static View row(View root, String text) {
        // The match is usually a label inside the row, so the loop climbs from it to the nearest
        // view (itself included) that has a click listener, which is the view a tap would reach.
        View v = find(root, text);
        assertNotNull("no row " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one; the text is not trimmed, and null comes back when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the view shows each of the texts. */
    private static boolean shows(View view, String... wanted) {
        // Texts are trimmed first so that leading or trailing spaces and newlines in a label do
        // not stop a match.
        List<String> shown = new java.util.ArrayList<>();
        for (String text : texts(view)) shown.add(text.trim());
        // containsAll ignores order and repeats and allows extra texts, so "shows" only proves
        // presence; for example, a view showing [" A", "B ", "C"] shows "A" and "B".
        return shown.containsAll(List.of(wanted));
    }

    /**
     * Searches the whole window, toolbar included, not only the content view.
     */
    private static boolean shows(Activity activity, String... wanted) { return shows(activity.getWindow().getDecorView(), wanted); }

    private static View tab(MainActivity main, int id) {
        // The -1 is passed through as navigateMain's second argument; settle lets the pager attach
        // the fragment before the lookup below.
        main.navigateMain(id, -1);
        settle();
        // "android:switcher:<pager id>:<item id>" is the tag FragmentPagerAdapter gives its
        // fragments, so here the pager's item id is the fragment id. A tab that is not present
        // gives null and fails on getView.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + id).getView();
    }

    /** Opens what tapping this row starts. */
    private static <T extends Activity> T tap(Activity from, View root, String text, Class<T> expected) {
        // The click is made on the row that owns the listener, and next then takes the activity
        // started from `from` as the expected class.
        row(root, text).performClick();
        return next(from, expected);
    }

    @Test public void homeTabShowsThePageAndItsImagesInTheGallery() {
        MainActivity main = launchAs("guest@lodge.example");
        View home = tab(main, 1);
        assertTrue(shows(home, "Olive Grove Lodge", "Welcome to Olive Grove Lodge, twelve rooms by the sea."));
        home.findViewById(R.id.image).performClick();
        settle();
        // The gallery dialog is looked up by the empty tag it is shown under; its pager must hold
        // both of the page's images.
        Fragment gallery = main.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(gallery instanceof ImageViewDialogFragment);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) gallery.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test public void theContentComesInThePageLanguageEnglishWhereATextHasNone() {
        // German is picked before sign-in and launch, so the content is loaded in that language
        // from the start.
        chooseLanguage("de");
        signIn("guest@lodge.example");
        MainActivity main = StartTest.launch();
        // The lodge name appears the same as in English, while the welcome text is translated.
        assertTrue(shows(tab(main, 1), "Olive Grove Lodge", "Willkommen in der Olive Grove Lodge, zwölf Zimmer am Meer."));
        // Fragment 42 is the category list ("Old town", "Harbour view" in English) and 41 the
        // services list, both in German here.
        assertTrue(shows(tab(main, 42), "Altstadt", "Hafenblick"));
        assertTrue(shows(tab(main, 41), "Frühstück", "Wäscherei"));
    }

    @Test public void categoryAndExcursionRowsOpenTheirDetailScreens() {
        MainActivity main = launchAs("guest@lodge.example");
        View guide = tab(main, 42);
        // An entry with more than an image and a title opens the full article screen.
        DetailArticleActivity article = tap(main, guide, "Old town", DetailArticleActivity.class);
        assertTrue(shows(article, "Old town"));
        // an entry with only an image and a title opens the simple screen, unless "single" asks for the full one
        DetailSimpleArticleActivity simple = tap(main, guide, "Harbour view", DetailSimpleArticleActivity.class);
        assertTrue(shows(simple, "Harbour view"));
        // This is the second entry of the first category, shown again with "single" set to "1", so
        // the same entry now opens the full screen instead of the simple one.
        Helper.showArticleDetail(main, null, Statics.getPageDetails().getTravelers_categories().get(0).getEntries().get(1),
                new java.util.HashMap<>(java.util.Map.of("single", "1")));
        next(main, DetailArticleActivity.class);

        // Fragment 7 lists the excursions.
        DetailExcursionActivity excursion = tap(main, tab(main, 7), "Boat trip", DetailExcursionActivity.class);
        assertTrue(shows(excursion, "Boat trip"));
        // links in the web content open outside the app; a broken one shows the URL error
        WebView web = excursion.findViewById(R.id.web_view);
        // true means the WebView does not load the link itself; the screen starts a view intent
        // for it instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://boats.example.org/trip"));
        Intent browser = shadowOf(excursion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://boats.example.org/trip", browser.getDataString());
        // A string with no scheme cannot be opened; the toast only has to start with the error
        // text, since more may follow it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boats");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(excursion.getString(R.string.URL_ERROR_MSG)));
    }

    /** Details (2) and Discover (3) are tabs outside loggiaapp; here they are shown as their tab would show them. */
    @Test public void detailsAndDiscoverTabsShowThePageAndItsPlaces() {
        MainActivity main = launchAs(null);
        // The details tab is built directly with the property from Statics and added on top of the
        // activity's content; commitNow makes its view exist before the assertions.
        BaseFragment details = BaseFragment.newInstance(2, Statics.getProperty(), -1, null, null);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        settle();
        assertTrue(shows(details.getView(), "Information", "Amenities", "Services", "Map", "Olive Grove Lodge"));
        com.google.android.material.tabs.TabLayout tabs = details.getView().findViewById(R.id.details_tabs);
        // Tab index 3 (Map, fourth in the row Information, Amenities, Services, Map) lists the
        // places on the map.
        tabs.getTabAt(3).select();
        settle();
        assertTrue(shows(details.getView(), "Airport", "Port", "Lodge"));
        // Index 1 (Amenities) has nothing for this property, so the no-data text shows.
        tabs.getTabAt(1).select();
        settle();
        assertTrue(shows(details.getView(), main.getString(R.string.NO_DATA_TO_SHOW)));

        BaseFragment discover = BaseFragment.newInstance(3);
        // replace, not add, so the details fragment is gone and the texts below come only from
        // Discover.
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, discover).commitNow();
        settle();
        assertTrue(shows(discover.getView(), "Sandy beach", "Rock bay", "Airport", "Port", "Lodge"));
        assertTrue(shows(tap(main, discover.getView(), "Rock bay", DetailSimpleArticleActivity.class), "Rock bay"));
    }

    @Test public void ownerCategoryOpensItsArticles() {
        MainActivity main = launchAs("owner@lodge.example");
        // setupMenu returns the drawer items; only the one with identifier 400 is acted on, the
        // owner's category entry.
        for (Object item : Helper.setupMenu(main, true)) {
            if (((IDrawerItem) item).getIdentifier() == 400) Helper.doMenuAction(main, 400, (IDrawerItem) item);
        }
        ArticleCategoryActivity category = next(main, ArticleCategoryActivity.class);
        settle();
        // The category screen takes its title from the category name.
        assertEquals("Owner news", category.getTitle().toString());
        assertTrue(shows(tap(category, category.findViewById(R.id.fragment_container), "Season report", DetailArticleActivity.class), "Season report"));
    }

    @Test public void propertiesTabPagesSearchesFiltersByGuestsAndOpensAProperty() {
        // The page's JSON is changed in place before launch, so the app loads the manager flag and
        // the extra properties.
        JsonObject page = server.data.getAsJsonObject("pages").getAsJsonObject("1");
        page.getAsJsonObject("app").addProperty("manager", true);
        JsonArray properties = page.getAsJsonArray("properties");
        // Twenty copies of the second property get ids "91" to "920" and titles "Studio 1" to
        // "Studio 20"; with the two existing properties that makes 22, which pages as 20 then 2.
        for (int i = 1; i <= 20; i++) {
            JsonObject studio = properties.get(1).getAsJsonObject().deepCopy();
            studio.addProperty("id", "9" + i);
            studio.getAsJsonObject("translation").addProperty("title", "Studio " + i);
            properties.add(studio);
        }
        MainActivity main = launchAs("guest@lodge.example");
        List<Integer> ids = new java.util.ArrayList<>();
        for (gr.brarofen.lodge.objects.FragmentTab t : main.getTheTabs()) ids.add(t.getFragment_id());
        // With the manager flag on, the property list (5) is among the five tabs.
        assertEquals(List.of(1, 10, 5, 41, 28), ids); // past five tabs the rest fold into More

        View list = tab(main, 5);
        RecyclerView recycler = list.findViewById(R.id.list_recycler);
        // The first request returns one page of 20.
        waitUntil("first page", () -> recycler.getAdapter().getItemCount() == 20);
        // Scrolling far past the end makes the list ask for the next page, which adds the
        // remaining 2 (20 + 2 = 22).
        recycler.scrollBy(0, 100000);
        waitUntil("next page", () -> recycler.getAdapter().getItemCount() == 22);

        android.view.MenuItem search = ((Toolbar) main.findViewById(R.id.activityToolbar)).getMenu().findItem(R.id.action_search);
        assertTrue(search.isVisible());
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("villa", true);
        // Only one of the 22 titles contains "villa".
        waitUntil("search", () -> recycler.getAdapter().getItemCount() == 1);
        search.collapseActionView();
        // Closing the search drops the query and reloads the first page of 20.
        waitUntil("search closed", () -> recycler.getAdapter().getItemCount() == 20);

        list.findViewById(R.id.lbl_guests).performClick();
        settle();
        // The guests filter is a child fragment of the properties tab, found by the pager tag of
        // fragment 5 and then the tag "guests_filter".
        Fragment guests = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":5")
                .getChildFragmentManager().findFragmentByTag("guests_filter");
        // Three taps on adults-plus turn the default into 4 adults, as the label asserted below
        // shows.
        for (int i = 0; i < 3; i++) guests.getView().findViewById(R.id.btn_adults_plus).performClick();
        guests.getView().findViewById(R.id.btn_apply).performClick();
        waitUntil("guests filter", () -> recycler.getAdapter().getItemCount() == 1);
        assertTrue(shows(list, "4 Adults, 0 Children", "Sea View Villa"));
        // The chosen count is also kept as a string in the active filters under ADULTS_KEY.
        assertEquals("4", Statics.getActivePropertiesFilters().get(Statics.ADULTS_KEY));

        PropertyDetailsActivity details = tap(main, list, "Sea View Villa", PropertyDetailsActivity.class);
        assertTrue(shows(details, "Sea View Villa"));
        // The villa is the only row left after filtering, so the screen is opened with index 0.
        assertEquals(0, details.getIntent().getIntExtra("SelectedItemIndex", -1));
    }

    @Test public void favouritesAreToggledOnTheDetailScreensAndKeptAcrossARestart() {
        MainActivity main = launchAs("guest@lodge.example");
        DetailArticleActivity article = tap(main, tab(main, 42), "Old town", DetailArticleActivity.class);
        // Marks the article as a favourite from its toolbar menu.
        shadowOf(article).clickMenuItem(R.id.action_favorite);
        Helper.showPropertyDetailsActivity(main, Statics.getProperties().get(0), -1);
        PropertyDetailsActivity property = next(main, PropertyDetailsActivity.class);
        shadowOf(property).clickMenuItem(R.id.action_favorite);
        settle();
        // After toggling, the property's menu item offers removal, which proves the property is
        // now a favourite.
        assertEquals(property.getString(R.string.FAVORITE_REMOVE), ((Toolbar) property.findViewById(R.id.activityToolbar)).getMenu().findItem(R.id.action_favorite).getTitle());

        // Nulling both in-memory lists forces the favourites screen to read them back from
        // storage.
        Statics.setFavorite_articles(null); // a restart: the favourites come back from storage
        Statics.setFavorite_properties(null);
        // Menu action 30 opens the favourites list.
        Helper.doMenuAction(main, 30);
        FavoritesActivity favourites = next(main, FavoritesActivity.class);
        assertTrue(shows(favourites, "Sea View Villa", "Old town"));
        article = tap(favourites, favourites.findViewById(R.id.list_container), "Old town", DetailArticleActivity.class);
        // Toggling again on the article opened from the favourites removes it.
        shadowOf(article).clickMenuItem(R.id.action_favorite);
        // A freshly opened favourites screen shows only its heading and the villa, so the removal
        // was saved.
        assertEquals(List.of("Favorites", "Sea View Villa"), texts(open(FavoritesActivity.class)));
    }

    @Test public void notificationsListTheirContentAndOpenIt() {
        MainActivity main = launchAs("guest@lodge.example");
        // Menu action 29 opens the notifications list, whose rows arrive from the server later,
        // hence the wait.
        Helper.doMenuAction(main, 29);
        NotificationsActivity notifications = next(main, NotificationsActivity.class);
        waitUntil("notifications", () -> shows(notifications, "Old town", "Sea View Villa"));
        View rows = notifications.findViewById(R.id.list_container);
        PropertyDetailsActivity property = tap(notifications, rows, "Sea View Villa", PropertyDetailsActivity.class);
        settle();
        assertTrue(shows(property, "Sea View Villa", "Information", "Amenities", "Services", "Map"));
        ((com.google.android.material.tabs.TabLayout) property.findViewById(R.id.details_tabs)).getTabAt(1).select();
        settle();
        assertTrue(shows(property, "Wi-Fi", "Free in every room", "Parking"));
        // The notifications screen is still usable after the property screen was opened from it.
        assertTrue(shows(tap(notifications, rows, "Old town", DetailArticleActivity.class), "Old town"));
    }

    @Test public void myBookingTabShowsTheGuestsCurrentBookingElseTheEmptyState() {
        // This booking ended three days ago, so it does not count as current and the tab shows its
        // empty state.
        server.list("bookings").add(booking(-10, -3));
        MainActivity main = launchAs("guest@lodge.example");
        View tab = tab(main, 10);
        waitUntil("empty state", () -> shows(tab, "No bookings to show"));
        // A booking from yesterday to three days on is current; Retry makes the tab ask the server
        // again and find it.
        server.list("bookings").add(booking(-1, 3));
        row(tab, "Retry").performClick();
        waitUntil("booking", () -> shows(tab, "Sea View Villa"));
        assertFalse(shows(tab, "No bookings to show"));
    }

    @Test public void myBookingTabEditsItsFlightAndShowsTheSavedOne() {
        // The returned object is the one stored in the server's list, so the server's save of the
        // flight shows up in it directly.
        JsonObject mine = guestsCopyOf("5004", 1, 4);
        MainActivity main = launchAs("guest@lodge.example");
        View tab = tab(main, 10);
        // All texts of the tab are joined because the flight number may sit inside a longer label.
        waitUntil("booking", () -> String.join("\n", texts(tab)).contains("A3 601"));
        row(tab, "Trip").performClick();
        // peek keeps the start intent, which next below consumes; it is needed later to hand the
        // edit screen's result back to the main screen.
        Intent started = shadowOf(main).peekNextStartedActivity();
        BookingEditFlightActivity edit = next(main, BookingEditFlightActivity.class);
        ((TextView) edit.findViewById(R.id.field_flight_arrival)).setText("OA 351");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving finishes the edit screen once the server has answered.
        waitUntil("saved", edit::isFinishing);
        assertEquals("OA 351", mine.getAsJsonObject("flight_details").getAsJsonObject("arrival").get("flightNumber").getAsString());
        // Robolectric does not pass a finished activity's result back on its own, so the result
        // and its data are delivered by hand to make the tab refresh.
        shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String shown = String.join("\n", texts(tab));
        assertTrue(shown, shown.contains("OA 351") && !shown.contains("A3 601"));
    }

    /** A copy of a data booking made the signed-in guest's (order 7002), on these days from today. */
    private JsonObject guestsCopyOf(String orderId, int checkin, int checkout) {
        // deepCopy leaves the source record untouched; the copy gets order 7002 and user 11 so it
        // belongs to the signed-in guest.
        JsonObject mine = OwnerBookingsTest.record(server, orderId).deepCopy();
        mine.getAsJsonObject("order").addProperty("id", "7002");
        mine.getAsJsonObject("order").addProperty("booking_user_id", "11");
        mine.addProperty("checkin_formatted", OwnerBookingsTest.day(checkin));
        mine.addProperty("checkout_formatted", OwnerBookingsTest.day(checkout));
        // Appended to the server's bookings, so the app finds it alongside the other records.
        server.list("bookings").add(mine);
        return mine;
    }

    private static JsonObject booking(int checkin, int checkout) {
        // LocalDate.toString gives ISO dates (yyyy-MM-dd); parseString is lenient, so the single
        // quotes and unquoted keys are accepted.
        return JsonParser.parseString("{checkin_formatted: '" + LocalDate.now().plusDays(checkin) + "', checkout_formatted: '"
                + LocalDate.now().plusDays(checkout) + "', order: {id: '7001', booking_user_id: '11', property: {id: '101', title: 'Sea View Villa'}}}").getAsJsonObject();
    }

    @Test public void myBookingsListTheGuestsOwnBookingsWithoutTheSynopsis() {
        // The buyer's first name is set on the guest's copy so that the list's buyer column can be
        // checked.
        guestsCopyOf("5001", 0, 3).getAsJsonObject("order").addProperty("buyerFirstname", "Maria");
        MainActivity main = launchAs("guest@lodge.example");
        // Menu action 150 opens the guest's bookings list.
        Helper.doMenuAction(main, 150);
        MyBookingsListActivity bookings = next(main, MyBookingsListActivity.class);
        assertEquals("My bookings", bookings.getTitle().toString());
        RecyclerView list = bookings.findViewById(R.id.list_recycler);
        waitUntil("the guest's booking", () -> list.getAdapter().getItemCount() > 0);
        settle();
        // Exactly one buyer is listed, so bookings of other users stay out.
        assertEquals(List.of("Maria Weber"), OwnerBookingsTest.buyers(server, list));
        // The synopsis only has to be hidden; either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, bookings.findViewById(R.id.synopsis_container).getVisibility());
    }

    @Test public void countriesComeFromTheMainDataThenStorageThenTheServer() {
        MainActivity main = launchAs(null);
        // A one-element array lets the anonymous callback count its runs.
        int[] runs = {0};
        gr.brarofen.lodge.utilities.RunnableArg block = new gr.brarofen.lodge.utilities.RunnableArg() {
            // The callback is run with no arguments each time.
            @Override public void run() { assertEquals(0, getArgCount()); runs[0]++; }
        };
        // The countries are already in the main data, so the callback runs before the call
        // returns.
        Statics.getCountries(main, block);
        assertEquals(1, runs[0]);
        Statics.mainData().setCountries(null);
        // With the main data emptied, the list has to come from the server, so the count only
        // reaches 2 later.
        Statics.getCountries(main, block);
        waitUntil("countries from the server", () -> runs[0] == 2);
        assertEquals("Greece", Statics.mainData().getCountries().get(0).getTitle());
        Statics.mainData().setCountries(null);
        // Emptied again, the list now comes from storage at once, so the count is 3 before any
        // wait.
        Statics.getCountries(main, block);
        assertEquals(3, runs[0]); // at once: from storage, not the server
        assertEquals(4, Statics.mainData().getCountries().size());
    }

    @Test public void allPropertiesDataComesFromMemoryThenStorageThenTheServer() {
        MainActivity main = launchAs(null);
        int[] runs = {0};
        gr.brarofen.lodge.utilities.RunnableArg block = new gr.brarofen.lodge.utilities.RunnableArg() {
            @Override public void run() { runs[0]++; }
        };
        Statics.getAllPropertiesData(main, block);
        // Nothing is kept yet, so the call returns before the callback runs; the server's answer
        // runs it later.
        assertEquals(0, runs[0]); // nothing kept yet: the server answers later
        waitUntil("from the server", () -> runs[0] == 1);
        // The server's answer is also written to offline storage under "all_properties_data".
        assertNotNull(gr.brarofen.lodge.utilities.OfflineDataStorage.get().getData("all_properties_data"));
        Statics.getAllPropertiesData(main, block);
        assertEquals(2, runs[0]); // at once, from memory
        // Clearing the in-memory copy leaves only storage to answer from.
        Statics.all_properties_data = null;
        Statics.getAllPropertiesData(main, block);
        assertEquals(3, runs[0]); // at once, from storage
        assertNotNull(Statics.all_properties_data);
        // The third argument true skips memory and storage, so nothing runs until the server
        // answers.
        Statics.getAllPropertiesData(main, block, true);
        assertEquals(3, runs[0]); // ignoring what is kept, it asks the server
        waitUntil("from the server again", () -> runs[0] == 4);
    }
}
