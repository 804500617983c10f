package gr.brarofen.lodge.activities.Admin.Bookings._Root_;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings.AddNew.NewBookingFormActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetail;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin._Root_.AdminViewRootVC;
import gr.brarofen.lodge.adapters.MainActivityTabsAdapter;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.utilities.LocatorGoogle;

import java.util.ArrayList;

/**
 * Admin bookings screen: a pager of four tabs (arrivals, departures, bookings per season and the
 * availability calendar, ids 800 to 803) with a bottom navigation bar. The options menu offers the
 * current tab's filters and search, a new booking form and the PIN exit.
 */
public class AdminBookings_RootVC extends AdminViewRootVC {

    public static final String ADMIN_SHOWING_ADMIN_BOOKINGS = "ADMIN_SHOWING_ADMIN_BOOKINGS";

    @BindView(R.id.search_bar) SearchView search_bar;

    protected boolean is_maintainer = false;
    protected LocatorGoogle permissionHelper;
    protected boolean permissions_finished = false;
    private boolean showing_search = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_bookings_root);
        storeBoolean();

        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(false); }

        setupSearch();
        setupLocation();
        setMainTabs();
    }

    /**
     * Records in prefs, as "1", that this screen is showing. returnToMainActivity clears it.
     */
    protected void storeBoolean() {
        Helper.storeValueInPrefs(ADMIN_SHOWING_ADMIN_BOOKINGS, "1");
    }

    /**
     * The search bar stays hidden until the search item is tapped. Its text filters the current
     * tab's list.
     */
    protected void setupSearch() {
        Helper.setVisibilityTo(search_bar, false);
        Helper.setSearchBarTheme(search_bar);
        search_bar.setQueryHint(getResources().getString(R.string.SEARCH));
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) { return false; }
            @Override public boolean onQueryTextChange(String newText) {
                AdminBookingsBaseVC fragment = getCurrentFragment();
                if (fragment != null) { fragment.doSearchInFragment(newText); }
                return true;
            } });
    }

    /**
     * The admin bookings tabs need no location; Maintenance_RootVC overrides this.
     */
    protected void setupLocation() {}

    @Override public void setMainTabs() {
        // The tab list is built once.
        if (tabs != null) { return; }

        tabs = new ArrayList<>();
        ArrayList<Integer> vcs = new ArrayList<>();
        vcs.add(Statics.ADMIN_BOOKINGS_ARRIVALS_INDEX);
        vcs.add(Statics.ADMIN_BOOKINGS_DEPARTURES_INDEX);
        vcs.add(Statics.ADMIN_BOOKINGS_SEASONS_INDEX);
        vcs.add(Statics.ADMIN_BOOKINGS_AVAILABILITY_CALENDAR_INDEX);
        for (Integer vc : vcs) {
            BaseFragment fragment_i = BaseFragment.newInstance(vc);
            // Set before the fragment's view is created, which is when it reads the flag.
            ((AdminBookingsBaseVC) fragment_i).is_maintainer = is_maintainer;
            tabs.add(new FragmentTab(fragment_i.vcTitle(), fragment_i.vcIcon(), fragment_i, vc));
        }
        Helper.setVisibilityTo(navigation_bar, tabs.size() > 1);

        adapter = new MainActivityTabsAdapter(getSupportFragmentManager(), tabs);
        pager.setOffscreenPageLimit(tabs.size());
        pager.setAdapter(adapter);

        //NAVIGATION
        Menu menu = (navigation_bar != null) ? navigation_bar.getMenu() : null;
        if (menu == null) { return; }

        menu.clear();
        for (FragmentTab tab : tabs) {
            menu.add(0, tab.getFragment_id(), 0, tab.getTitle()).setIcon(tab.getImage_id());
        }
        navigation_bar.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override public boolean onNavigationItemSelected(MenuItem item) {
                int this_fragment = item.getItemId();
                if (fragment_id_current == this_fragment) { return true; }
                int index = 0;
                for (int i = 0; i < tabs.size(); i++) {
                    if (tabs.get(i).getFragment_id() == this_fragment) {
                        index = i; break; }
                }
                pager.setCurrentItem(index, false);
                updateTabValues(this_fragment);
                return true;
            }
        });
        updateTabValues(tabs.get(0).getFragment_id());
    }

    //region TABS
    private void updateTitle() {
        for (FragmentTab tab : tabs) {
            if (tab.getFragment_id() == fragment_id_current) {
                setTitle(tab.getTitle()); break;
            } } }
    private void updateTabValues(int frag_id) {
        // A search belongs to the tab it was typed in, so it is closed, restoring that tab's list,
        // before the switch.
        if (showing_search) { showSearch(false); }
        fragment_id_current = frag_id;
        invalidateOptionsMenu();
        updateTitle();
    }

    /**
     * Null while no tab is current.
     */
    protected AdminBookingsBaseVC getCurrentFragment() {
        if (tabs == null) { return null; }
        for (FragmentTab tab : tabs) {
            if (tab.getFragment_id() == fragment_id_current) {
                return (AdminBookingsBaseVC) tab.getFragment();
            } }
        return null;
    }
    //endregion

    //region SEARCH
    private void showSearch(boolean show) {
        showing_search = show;
        Helper.setVisibilityTo(search_bar, show);
        if (show) {
            search_bar.setIconified(false);
            search_bar.requestFocus();
        } else {
            // Clearing the query runs onQueryTextChange(""), which restores the full list.
            search_bar.setQuery("", false);
        }
        invalidateOptionsMenu();
    }
    //endregion

    //region MENU
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // While searching, only the cancel item is added here; the exit item comes from the super
        // call in both cases.
        if (showing_search) {
            Helper.addMenuItem(menu, MENU_SHOW_SEARCH_CANCEL, getResources().getString(R.string.CANCEL), -1);
        } else {
            AdminBookingsBaseVC fragment = getCurrentFragment();
            if (fragment != null) {
                if (fragment.shouldAddFiltersMenu()) { fragment.addFiltersItemTo(menu); }
                fragment.addSearchItemTo(menu);
            }
            Helper.addMenuItem(menu, MENU_ADD_NEW_BOOKING, getResources().getString(R.string.BOOKING_NEW), -1, null, MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_SHOW_OPTIONS) { return super.onOptionsItemSelected(item); }
        if (id == MENU_SHOW_SEARCH) { showSearch(true); return true; }
        if (id == MENU_SHOW_SEARCH_CANCEL) { showSearch(false); return true; }
        if (id == MENU_ADD_NEW_BOOKING) {
            startActivityForResult(new Intent(this, NewBookingFormActivity.class), NewBookingFormActivity.NEW_BOOKING_FORM_CODE);
            return true;
        }
        // Every other item (the filters item) belongs to the current tab.
        AdminBookingsBaseVC fragment = getCurrentFragment();
        if (fragment != null) { return fragment.onOptionsItemSelected(item); }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    /**
     * The tabs start their screens on this activity, so their results arrive here: the filters
     * (44) go back to the current tab, and a cancelled booking (333) or a new one (334) reloads
     * its list.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) { return; }
        AdminBookingsBaseVC fragment = getCurrentFragment();
        if (fragment == null) { return; }

        if (requestCode == AdminBookingsFiltersVC.ADMIN_BOOKINGS_FILTERS_RESULT) {
            fragment.dismissedFilters();
        } else if (requestCode == AdminBookingDetail.ADMIN_BOOKING_DETAIL_CODE || requestCode == NewBookingFormActivity.NEW_BOOKING_FORM_CODE) {
            fragment.getData();
        }
    }
}
