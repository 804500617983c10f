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
import gr.brarofen.lodge.fragments.properties_filters.SetGuestsFilterDialog;
import gr.brarofen.lodge.fragments.secondary.ImageViewDialogFragment;
import gr.brarofen.lodge.objects.Property;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Guest content: the page's tabs, the detail screens, properties, favourites, notifications, bookings. */
public class GuestContentTest extends AppTest {
    private MainActivity launchAs(String email) {
        chooseLanguage("en");
        if (email != null) signIn(email);
        return StartTest.launch();
    }

    /** The tappable row holding this text. */
    private static View row(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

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
        List<String> shown = new java.util.ArrayList<>();
        for (String text : texts(view)) shown.add(text.trim());
        return shown.containsAll(List.of(wanted));
    }

    private static boolean shows(Activity activity, String... wanted) { return shows(activity.getWindow().getDecorView(), wanted); }

    private static View tab(MainActivity main, int id) {
        main.navigateMain(id, -1);
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + id).getView();
    }

    /** Opens what tapping this row starts. */
    private static <T extends Activity> T tap(Activity from, View root, String text, Class<T> expected) {
        row(root, text).performClick();
        return next(from, expected);
    }

    @Test public void homeTabShowsThePageAndItsImagesInTheGallery() {
        MainActivity main = launchAs("guest@lodge.example");
        View home = tab(main, 1);
        assertTrue(shows(home, "Olive Grove Lodge", "Welcome to Olive Grove Lodge, twelve rooms by the sea."));
        home.findViewById(R.id.image).performClick();
        settle();
        Fragment gallery = main.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(gallery instanceof ImageViewDialogFragment);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) gallery.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test public void categoryAndExcursionRowsOpenTheirDetailScreens() {
        MainActivity main = launchAs("guest@lodge.example");
        View guide = tab(main, 42);
        DetailArticleActivity article = tap(main, guide, "Old town", DetailArticleActivity.class);
        assertTrue(shows(article, "Old town"));
        // an entry with only an image and a title opens the simple screen, unless "single" asks for the full one
        DetailSimpleArticleActivity simple = tap(main, guide, "Harbour view", DetailSimpleArticleActivity.class);
        assertTrue(shows(simple, "Harbour view"));
        Helper.showArticleDetail(main, null, Statics.getPageDetails().getTravelers_categories().get(0).getEntries().get(1),
                new java.util.HashMap<>(java.util.Map.of("single", "1")));
        assertEquals("1", next(main, DetailArticleActivity.class).getIntent().getSerializableExtra(Statics.PARAMETERS).toString().replaceAll("\\D", ""));

        DetailExcursionActivity excursion = tap(main, tab(main, 7), "Boat trip", DetailExcursionActivity.class);
        assertTrue(shows(excursion, "Boat trip"));
        // links in the web content open outside the app; a broken one shows the URL error
        WebView web = excursion.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://boats.example.org/trip"));
        Intent browser = shadowOf(excursion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://boats.example.org/trip", browser.getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "boats");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(excursion.getString(R.string.URL_ERROR_MSG)));
    }

    /** Details (2) and Discover (3) are tabs outside loggiaapp; here they are shown as their tab would show them. */
    @Test public void detailsAndDiscoverTabsShowThePageAndItsPlaces() {
        MainActivity main = launchAs(null);
        BaseFragment details = BaseFragment.newInstance(2, Statics.getProperty(), -1, null, null);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commitNow();
        settle();
        assertTrue(shows(details.getView(), "Information", "Amenities", "Services", "Map", "Olive Grove Lodge"));
        com.google.android.material.tabs.TabLayout tabs = details.getView().findViewById(R.id.details_tabs);
        tabs.getTabAt(3).select();
        settle();
        assertTrue(shows(details.getView(), "Airport", "Port", "Lodge"));
        tabs.getTabAt(1).select();
        settle();
        assertTrue(shows(details.getView(), main.getString(R.string.NO_DATA_TO_SHOW)));

        BaseFragment discover = BaseFragment.newInstance(3);
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, discover).commitNow();
        settle();
        assertTrue(shows(discover.getView(), "Sandy beach", "Rock bay", "Airport", "Port", "Lodge"));
        assertTrue(shows(tap(main, discover.getView(), "Rock bay", DetailSimpleArticleActivity.class), "Rock bay"));
    }

    @Test public void ownerCategoryOpensItsArticles() {
        MainActivity main = launchAs("owner@lodge.example");
        for (Object item : Helper.setupMenu(main, true)) {
            if (((IDrawerItem) item).getIdentifier() == 400) Helper.doMenuAction(main, 400, (IDrawerItem) item);
        }
        ArticleCategoryActivity category = next(main, ArticleCategoryActivity.class);
        settle();
        assertEquals("Owner news", category.getTitle().toString());
        assertTrue(shows(tap(category, category.findViewById(R.id.fragment_container), "Season report", DetailArticleActivity.class), "Season report"));
    }
}
