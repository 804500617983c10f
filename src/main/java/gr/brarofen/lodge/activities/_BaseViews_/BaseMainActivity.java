/*
 * Base activity for tabbed main screens. onCreate passes any launch-intent extras to
 * Helper.handleNotificationContent. setMainTabs takes the tab list from getTheTabs, which returns
 * null here, so nothing is set up unless a subclass supplies tabs. The list is given to the pager
 * adapter and mirrored into the bottom navigation menu. Tab changes update fragment_id_current and
 * fragment_id_previous, and updateTabValues uses both.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.adapters.MainActivityTabsAdapter;
import gr.brarofen.lodge.custom_views.CustomViewPager;
import gr.brarofen.lodge.custom_views.MainTabsInterface;
import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;

import trikita.log.Log;

public class BaseMainActivity extends BaseActivity implements MainTabsInterface
{

    protected MainActivityTabsAdapter adapter;
    protected ArrayList<FragmentTab> tabs;
    @BindView(R.id.main_pager) protected CustomViewPager pager;
    /**
     * updateTabValues keeps these two ids so it can detect moving onto or away from the properties
     * tab.
     */
    protected int fragment_id_current;
    protected int fragment_id_previous;


    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handlePushNotification();
    }

    //region PUSH NOTIFICATIONS
    private void handlePushNotification()
    {
        Bundle extras = getIntent().getExtras();
        if (extras == null) { return; }
        Helper.handleNotificationContent(this, extras);
    }
    //endregion

    @Override public ArrayList<FragmentTab> getTheTabs() { return null; }
    @Override public void setupAppBarLayout() { }
    @Override public void setMainTabs()
    {
        // The list is fetched anew on every call, so calling this again rebuilds the adapter and
        // menu from fresh tabs.
        tabs = getTheTabs();
        if (tabs == null) { return; }

        Helper.setVisibilityTo(navigation_bar, tabs.size() > 1);

        boolean isFirstLaunch = (adapter == null);
        if (isFirstLaunch) {
            adapter = new MainActivityTabsAdapter(getSupportFragmentManager(), tabs);
        } else {
            adapter.setTabs(getSupportFragmentManager(), tabs);
        }
        // The limit equals the tab count, so every page is kept alive.
        pager.setOffscreenPageLimit(tabs.size());
        if (!isFirstLaunch) { pager.setAdapter(null); }
        pager.setAdapter(adapter);



        //NAVIGATION
        Menu menu = (navigation_bar != null) ? navigation_bar.getMenu()  : null;
        // Even without a navigation menu, the first launch marks the first tab as current.
        if (menu == null) { if (isFirstLaunch) { updateTabValues(tabs.get(0).getFragment_id()); } return; }

        menu.clear();
        for (FragmentTab tab : tabs) {
            menu.add(0, tab.getFragment_id(), 0, tab.getTitle()).setIcon(tab.getImage_id());
        }
        navigation_bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override public boolean onNavigationItemSelected(MenuItem item) {
                int menu_id = item.getItemId();
                Log.e("onNavigationItemSelected="+menu_id);
                // Tapping the current tab is a no-op. An unknown id falls back to page 0 in the
                // loop below.
                if (fragment_id_current == menu_id) { return true; }
                int index = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).getFragment_id() == menu_id) {
                        index = i; break; }
                }
                pager.setCurrentItem(index, false);
                updateTabValues(menu_id);
                return true; } });
        if (isFirstLaunch) {
            updateTabValues(tabs.get(0).getFragment_id());
        } else {
            int saved = fragment_id_current;
            // Resetting to -1 stops the same-tab check from ignoring the reselection, so the saved
            // tab is shown again after a rebuild.
            fragment_id_current = -1;
            navigation_bar.setSelectedItemId(saved);
        }
    }
    private void updateTabValues(int frag_id) {
        fragment_id_current = frag_id;
        // The options menu is rebuilt only when entering or leaving INDEX_PROPERTIES. Example:
        // previous is properties and current is another tab, so the menu is rebuilt. Moving
        // between two other tabs skips it.
        if (fragment_id_current == Statics.INDEX_PROPERTIES || fragment_id_previous == Statics.INDEX_PROPERTIES) { invalidateOptionsMenu(); }
        setupAppBarLayout();
        // Updated only after the check above, so the next call compares against this tab.
        fragment_id_previous = fragment_id_current;
    }
}
