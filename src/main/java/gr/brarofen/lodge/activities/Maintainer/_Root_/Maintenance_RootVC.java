/*
 * Builds the maintainer's root screen, a four-tab pager driven by a bottom navigation bar.
 * onCreate sets is_maintainer before the parent's onCreate runs. setMainTabs creates the tabs
 * once, feeds them to the pager adapter and mirrors them as menu items. Selecting an item moves
 * the pager and records fragment_id_current. The title, the options menu and the forwarding of
 * activity results all read that id. While resumed, a MaintenanceUpdateRootView notification
 * rebuilds the options menu. A location update that arrives with permission granted posts
 * maintenanceLocationReady.
 */
package gr.brarofen.lodge.activities.Maintainer._Root_;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.adapters.MainActivityTabsAdapter;
import gr.brarofen.lodge.custom_views.CustomViewPager;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.utilities.LocatorGoogle;

import java.util.ArrayList;

import trikita.log.Log;

public class Maintenance_RootVC extends AdminBookings_RootVC {

    public static final String ADMIN_SHOWING_MAINTENANCE = "ADMIN_SHOWING_MAINTENANCE";
    @BindView(R.id.main_pager)
    CustomViewPager pager;

    @Override protected boolean requiresAdminPWToExit() {
        Log.e("Maintenance_RootVC requiresAdminPWToExit");
        return false;
    }

    @Override protected void storeBoolean() {
        Helper.storeValueInPrefs(ADMIN_SHOWING_MAINTENANCE, "1");
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that code run inside the parent's onCreate already sees the
        // maintainer flag as true.
        is_maintainer = true;
        super.onCreate(savedInstanceState);
    }
    @Override protected void onResume() {
        super.onResume();
        // Rebuilding the options menu on this notification lets the exit and filter items follow
        // the current fragment's state.
        listenToNotification(NotificationCenter.NotificationType.MaintenanceUpdateRootView, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override public void setMainTabs() {
        // The tab list is built only once, so every later call returns here and leaves the
        // adapter, pager and menu untouched.
        if (tabs != null) { return; }

        tabs = new ArrayList<>();
        ArrayList<Integer> vcs = new ArrayList<>();
        // The insertion order is the page order and the menu order, and the first entry (turns
        // list) is the tab selected on first launch.
        vcs.add(Statics.INDEX_MAINTENANCE_TURNS_LIST);
        vcs.add(Statics.INDEX_MAINTENANCE_LOG_LIST);
        vcs.add(Statics.INDEX_MAINTENANCE_ARRIVALS);
        vcs.add(Statics.INDEX_MAINTENANCE_DEPARTURES);
        BaseFragment fragment_i;
        for (Integer vc : vcs) {
            fragment_i = BaseFragment.newInstance(vc);
            tabs.add(new FragmentTab(fragment_i.vcTitle(), fragment_i.vcIcon(), fragment_i, vc));
        }
        Helper.setVisibilityTo(navigation_bar, tabs.size() > 1);

        boolean isFirstLaunch = (adapter == null);
        if (isFirstLaunch) {
            adapter = new MainActivityTabsAdapter(getSupportFragmentManager(), tabs);
        } else {
            adapter.setTabs(getSupportFragmentManager(), tabs);
        }
        // The limit equals the tab count (4 here), so every page stays alive instead of being
        // recreated when the user switches tabs.
        pager.setOffscreenPageLimit(tabs.size());
        if (!isFirstLaunch) {
            // Clearing the adapter first makes the pager drop its old pages before the refreshed
            // adapter is attached.
            pager.setAdapter(null); }
        pager.setAdapter(adapter);




        //NAVIGATION
        Menu menu = (navigation_bar != null) ? navigation_bar.getMenu()  : null;
        // Without a navigation bar there is no menu to fill, so no tab is marked current here.
        if (menu == null) { return; }

        menu.clear();
        for (FragmentTab tab : tabs) {
            menu.add(0, tab.getFragment_id(), 0, tab.getTitle()).setIcon(tab.getImage_id());
        }
        navigation_bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override public boolean onNavigationItemSelected(MenuItem item) {
                int this_fragment = item.getItemId();
                // Reselecting the tab that is already shown does nothing but still counts as
                // handled.
                if (fragment_id_current == this_fragment) { return true; }
                int index = 0;
                // The menu item id is matched against each tab's fragment id to find its page; if
                // none matches, the pager falls back to page 0.
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).getFragment_id() == this_fragment) {
                        index = i; break; }
                }
                pager.setCurrentItem(index, false);
                updateTabValues(this_fragment);
                return true;
            }
        });
        if (isFirstLaunch) {
            updateTabValues(tabs.get(0).getFragment_id());
        } else {
            // fragment_id_current is reset to -1 so the listener's same-tab check does not swallow
            // the reselection, and the previously shown tab is selected again.
            int saved = fragment_id_current;
            fragment_id_current = -1;
            navigation_bar.setSelectedItemId(saved);
        }
    }


    //region TABS
    private void updateTitle() {
        // Sets the title of the tab whose id equals fragment_id_current; if no tab matches, the
        // title is left unchanged.
        for (int i = 0; i < tabs.size(); i++) {
            FragmentTab tab = tabs.get(i);
            if (tab.getFragment_id() == fragment_id_current) {
                setTitle(tab.getTitle()); break;
            } } }
    private void updateTabValues(int frag_id) {
        fragment_id_current = frag_id;
        // The menu is rebuilt on every tab change, because the exit and filter items depend on the
        // current fragment.
        invalidateOptionsMenu();
        updateTitle();
    }
    //endregion


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        AdminBookingsBaseVC fragment = getCurrentFragment();
        if (fragment != null) {
            // The exit item and the filters item are added only while a current fragment
            // exists.
            Helper.addMenuItem(menu, MENU_SHOW_OPTIONS, getResources().getString(R.string.EXIT), R.drawable.fingerprint_icon, null, 0);
            if (fragment.shouldAddFiltersMenu()) { fragment.addFiltersItemTo(menu); }
        }

        // Tinting runs even when no items were added.
        Helper.tintMenuItems(menu, clr_text2);
        Helper.tintToolbarOverflowIcon(activityToolbar);
        return true;
    }


    @Override protected void setupSearch() {}
    @Override protected void setupLocation() {
        // The first callback runs once the permission flow finishes and sets permissions_finished;
        // the second runs on each location update.
        permissionHelper = LocatorGoogle.get().init(this, new Runnable() {
            @Override public void run() {
                permissions_finished = true;
                Log.e("GotLocationPermissions: " + Helper.hasLocationPermissions());
            }}, new Runnable() {
            @Override public void run() {
                Log.e("OnLocationUpdated: "+ Helper.hasLocationPermissions());
                if (Helper.hasLocationPermissions()) {
                    NotificationCenter.postNotification(Helper.appCtx(), NotificationCenter.NotificationType.maintenanceLocationReady);
                }
            }});
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are not forwarded to any fragment.
        if (resultCode != Activity.RESULT_OK)  { return; }

        // Only the current tab's fragment receives the result. The cast requires that fragment to
        // be an AdminBookingsBaseVC.
        for (FragmentTab tab : tabs) {
            if (tab.getFragment_id() == fragment_id_current) {
                ((AdminBookingsBaseVC)tab.getFragment()).actionAfterActivityResult(requestCode, data);
                break;
            }
        } }
}
