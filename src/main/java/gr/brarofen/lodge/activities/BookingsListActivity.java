/*
 * Shows a paged list of bookings for the owner's properties, with a synopsis of nights and gross
 * and net turnover for a chosen season. Every request goes through loadNextDataFromApi(), which
 * builds the properties, season, limit and offset parameters and appends each response to the
 * shared adapter. showLoading() then toggles the controls and, once loading ends, redraws the
 * synopsis from the latest response. A request starts when the list is scrolled to the bottom,
 * when the property dialog returns a selection, or when the season popup gets a new year. The last
 * two first clear the adapter and the cached results, and the adapter's is_loading flag stops a
 * second request while one is running.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.adapters.BookingListAdapter;
import gr.brarofen.lodge.fragments.secondary.OwnerSelectPropertyDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsResponse;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.objects.UserProperty;
import gr.brarofen.lodge.utilities.RunnableArg;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class BookingsListActivity extends BaseActivity {

    @BindView(R.id.control)                    SegmentedGroup control;
    @BindView(R.id.synopsis_container)         View synopsis_container;
    @BindView(R.id.total_days)                 TextView total_days;
    @BindView(R.id.total_days_prev)            TextView total_days_prev;
    @BindView(R.id.total_days_title)           TextView total_days_title;

    // gross values
    @BindView(R.id.turnover_title)             TextView turnover_title;
    @BindView(R.id.total_amount_prev)          TextView total_amount_prev;
    @BindView(R.id.total_amount)               TextView total_amount;

    // net values
    @BindView(R.id.net_turnover_title)         TextView net_turnover_title;
    @BindView(R.id.net_total_amount_prev)      TextView net_total_amount_prev;
    @BindView(R.id.net_total_amount)           TextView net_total_amount;

    @BindView(R.id.net_container)              LinearLayout net_container;
    @BindView(R.id.gross_container)            LinearLayout gross_container;


    @BindView(R.id.btn_filter)                 ImageView btn_filter;
    @BindView(R.id.btn_season)                 ImageView btn_season;

    @BindView(R.id.list_recycler)              RecyclerView list_recycler;
    @BindView(R.id.loading_view)               RelativeLayout loading_view;

    /**
     * Mirrors the last state passed to showLoading(); onPrepareOptionsMenu() reads it to disable
     * the toolbar items during a request.
     */
    private boolean is_loading = false;
    /**
     * When true, the filter buttons and synopsis are left hidden, and the empty text may appear
     * after a finished load that returned no bookings.
     */
    protected boolean hide_synopsis = false;
    /**
     * Id of a booking whose detail opens after the first response is shown; it is cleared after
     * use so later pages do not open it again.
     */
    protected String booking_id_to_open = null;
    /**
     * Page size sent as the limit parameter; onCreate() sets it before the first request.
     */
    protected int limit;
    private BookingListAdapter adapter;
    private UserPage selected_page;
    private UserProperty selected_property;
    /**
     * Comma-joined property ids sent with each request; they are cached across pages and cleared
     * when the filter changes.
     */
    private String properties_to_search;
    /**
     * Season year as text, set to the current year on the first load and compared against the
     * titles in the season popup.
     */
    private String selected_season;
    /**
     * Latest response only: each page replaces it, so the synopsis shows the totals carried by the
     * most recent page.
     */
    protected BookingsResponse bookings;

    /**
     * Menu item ids matched in onOptionsItemSelected().
     */
    private final int MENU_FILTERS_ID = 0;
    private final int MENU_SEASONS_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_list);
        setBackButton();

        // The optional booking_id extra asks for that booking's detail to open once the list has
        // loaded.
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            booking_id_to_open = extras.getString("booking_id");
        }

        limit = 20;

        // setup() runs before the buttons are hidden and the list is built, so subclasses can set
        // the title and the segmented control first.
        setup();

        // The filter and season image buttons start hidden; the toolbar menu items offer the same
        // actions.
        Helper.setVisibilityTo(btn_filter, false);
        Helper.setVisibilityTo(btn_season, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list_recycler.setLayoutManager(layoutManager);
        list_recycler.setAdapter(the_adapter());
        // When a scroll state change leaves the list unable to move further down, the next page is
        // requested; loadNextDataFromApi() ignores the call while a request is in flight.
        list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextDataFromApi();
                }
            }
        });

        // is_initializing keeps the adapter's loading state untouched. This call also reaches
        // setupFiltersAndFirstLoad() while first is still true, so the initial request starts here
        // and the call on the next line does nothing.
        showLoading(true, true);
        setupFiltersAndFirstLoad();
    }

    //
    // This can be overridden by subclasses
    //
    protected void setup() {
        setTitle(getString(R.string.BOOKINGS_LIST));
        Helper.setVisibilityTo(control, false);
    }

    protected BookingListAdapter the_adapter() {
        if(adapter == null) {
            ArrayList<BookingObj> list = new ArrayList<>();
            adapter = new BookingListAdapter(this, list, true);
        }

        return adapter;
    }

    /**
     * showLoading(true) also switches the adapter's loading state, while showLoading(true, true)
     * leaves the adapter alone for the first call from onCreate().
     */
    protected void showLoading(boolean loading) { showLoading(loading, false); }
    protected void showLoading(boolean loading, boolean is_initializing) {
        is_loading = loading;

        if(!hide_synopsis) {
            btn_filter.setEnabled(!loading);
            btn_season.setEnabled(!loading);

            float alpha = loading ? 0.3f : 1.0f;
            btn_filter.setAlpha(alpha);
            btn_season.setAlpha(alpha);

            // Rebuilds the menu so onPrepareOptionsMenu() can enable or disable the items
            // according to is_loading.
            invalidateOptionsMenu();
        }
        if(!is_initializing) {
            the_adapter().showLoading(loading);
        }

        // The synopsis appears only after a response has arrived, and only when this screen does
        // not hide it.
        Helper.setVisibilityTo(synopsis_container, !hide_synopsis && bookings != null);
        Helper.setVisibilityTo(loading_view, false);
        Helper.setVisibilityTo(empty_text, !loading && hide_synopsis && (bookings == null || bookings.getBookings().size() == 0));

        setupFiltersAndFirstLoad();
        if(!loading && bookings != null) {
            // Update the synopsis
            if(turnover_title == null ||
                    total_amount == null || total_amount_prev == null ||
                    net_turnover_title == null ||
                    net_total_amount == null || net_total_amount_prev == null ||
                    total_days_title == null || total_days == null || total_days_prev == null) {
                return;
            }

            String this_season = bookings.getTotals().getThis_season();
            String last_season = bookings.getTotals().getLast_season();

            // The title joins the days label, this season's name and a trailing arrow.
            total_days_title.setText(String.format("%s %s >", getString(R.string.DAYS_TOTAL), this_season));

            String total = bookings.getTotals().getNights_last_season();
            // Last season's nights are shown only when they are not "", "-" or "0". For example
            // "12" becomes "12 / " followed by last_season, and anything else leaves the view empty.
            if(total.length() > 0 && !total.equals("-") && !total.equals("0")) total = String.format("%s / %s", total, last_season);
            else total = "";
            total_days_prev.setText(total);
            total_days.setText(bookings.getTotals().getNights_all());

            Helper.setVisibilityToTextView(total_days);
            Helper.setVisibilityToTextView(total_days_prev);

            // The gross and net sections are shown independently, each only when the totals report
            // properties of that kind.
            boolean has_gross = bookings.getTotals().isHas_gross_properties();
            boolean has_net   = bookings.getTotals().isHas_net_properties();
            Helper.setVisibilityTo(gross_container, has_gross);
            Helper.setVisibilityTo(net_container, has_net);


            if(has_gross) {
                turnover_title.setText(bookings.getTotals().getTitle_gross());
                total = bookings.getTotals().getTotal_amount_last_season();
                // Same rule as for nights, with "0.00" as the zero value: "350.50" becomes the
                // euro sign, "350.50 / " and last_season, while "", "-" or "0.00" leaves the view
                // blank.
                if(total.length() > 0 && !total.equals("-") && !total.equals("0.00"))
                    total = String.format("%s %s / %s", getString(R.string.euro_sign), total, last_season);
                else total = "";
                total_amount_prev.setText(total);
                total_amount.setText(String.format("%s %s", getString(R.string.euro_sign), bookings.getTotals().getTotal_all()));

                Helper.setVisibilityToTextView(total_amount);
                Helper.setVisibilityToTextView(total_amount_prev);
            }


            if(has_net) {
                net_turnover_title.setText(bookings.getTotals().getTitle_net());
                // The net section follows the gross rules, using the net title, the net
                // last-season value and the net total.
                total = bookings.getTotals().getNet_value_last_season();
                if(total.length() > 0 && !total.equals("-") && !total.equals("0.00"))
                    total = String.format("%s %s / %s", getString(R.string.euro_sign), total, last_season);
                else total = "";
                net_total_amount_prev.setText(total);
                net_total_amount.setText(String.format("%s %s", getString(R.string.euro_sign), bookings.getTotals().getNet_value()));

                Helper.setVisibilityToTextView(net_total_amount);
                Helper.setVisibilityToTextView(net_total_amount_prev);
            }

            // Opens the requested booking once the list holds items, then clears the id.
            if(booking_id_to_open != null) {
                the_adapter().openDetailForBookingID(booking_id_to_open);
                booking_id_to_open = null;
            }

        }

    }

    /**
     * Guards the one-time setup of the button listeners, the default season and the first request.
     */
    private boolean first = true;
    private void setupFiltersAndFirstLoad() {
        if(first) {
            // This must be cleared before loadNextDataFromApi(). That method calls showLoading(),
            // which calls back into setupFiltersAndFirstLoad().
            first = false;

            // Setup the filter button
            btn_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilters();
                }
            });

            // Get the current year
            selected_season = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

            // Setup the year button
            btn_season.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSeasons(null);
                }
            });

            // Load initial data
            loadNextDataFromApi();

        }
    }

    public void loadNextDataFromApi() {
        // Send an API request to retrieve appropriate paginated data

        if(the_adapter().is_loading) return;

        Log.e("1111 == " + selected_property);

        if(selected_property == null) {
            // No specific property selected: search all properties
            Log.e("2222 == " + properties_to_search + " --- " + UserObject.get().getPages().size());

            // The property list is built once and cached. Choosing a filter clears it so it is
            // rebuilt. Property ids from the chosen page, or from every page when none is chosen,
            // are joined with commas, so ids a and b give "a,b".
            if(properties_to_search == null || properties_to_search.length() == 0) {

                ArrayList<String> prop_ids = new ArrayList<>();
                // With no page chosen, every page of the user contributes ids; otherwise only the
                // chosen page does, wrapped as a one-element list.
                for(UserPage page: selected_page == null ? UserObject.get().getPages() : Collections.singletonList(selected_page)) {
                    Log.e("3333 == " + page);
                    for(UserProperty property: page.getProperties()) {
                        Log.e("4444 == " + property);
                        prop_ids.add(property.getId());
                    }
                }
                Log.e("5555 == " + prop_ids);
                properties_to_search = TextUtils.join(",", prop_ids);
            }

        } else {
            // A specific property is selected
            properties_to_search = selected_property.getId();
        }

        Log.e("final == " + properties_to_search);

        // The number of items already in the adapter becomes the offset, so each request continues
        // after what is already listed.
        int count = the_adapter().getItemCount();
        HashMap<String, String> map = new HashMap<>();
        // An empty string is sent when there are no property ids, for example when the user's
        // pages hold no properties.
        Helper.addValueForKey(map, "properties", properties_to_search != null && properties_to_search.length() != 0 ? properties_to_search : "");
        Helper.addValueForKey(map, "season", selected_season);

        Helper.addValueForKey(map, "limit", String.valueOf(limit));
        Helper.addValueForKey(map, "offset", String.valueOf(count));

        // Loading is switched on before the request is sent, so the controls are disabled and the
        // adapter shows its loading state until onError or onNext calls showLoading(false).
        showLoading(true);
        new RetrofitManager(this, new Observer<BookingsResponse>() {
            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) {
                Log.e("Error: " + e.toString());
                e.printStackTrace();
                Helper.showToast(e.getLocalizedMessage());
                showLoading(false);
            }

            @Override
            public void onNext(BookingsResponse newBookings) {
                Log.e("Got bookings");
                bookings = newBookings;
                the_adapter().addObjects(newBookings.getBookings());
                showLoading(false);
            }
        }).bookingsSearch(map);
    }

    // =====================================================
    // Toolbar
    // =====================================================
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Filters are offered only when UserObject reports multiple properties or in debug builds,
        // while Season is always added.
        if(UserObject.get().has_multiple_properties() || Helper.isDebug())
            Helper.addMenuItem(menu, MENU_FILTERS_ID, "Filters", R.drawable.filter_icon);
        Helper.addMenuItem(menu, MENU_SEASONS_ID, "Season", R.drawable.calendar_icon);

        Helper.tintMenuItems(menu, clr_text1);
        Helper.tintToolbarOverflowIcon(activityToolbar);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items stay disabled while a request runs.
        Helper.enableMenuItems(menu, !is_loading);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case MENU_FILTERS_ID: {

                showFilters();

                return true;
            }

            case MENU_SEASONS_ID: {

                showSeasons(item);

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the property dialog after removing any earlier one with the same tag; nothing happens
     * while a page is loading.
     */
    private void showFilters() {
        if(the_adapter().is_loading) return;

        try {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev__select_property = getSupportFragmentManager().findFragmentByTag("select_property");
            if (prev__select_property != null) { ft.remove(prev__select_property); }
            ft.addToBackStack(null);

            OwnerSelectPropertyDialog selectPropertyDialog = new OwnerSelectPropertyDialog();

            // Pass parameters to the dialog
            Bundle args = new Bundle();
            // The dialog receives the current page and property ids, with empty strings when
            // nothing is selected.
            args.putString("selected_page", selected_page == null ? "" : selected_page.getId());
            args.putString("selected_property", selected_property == null ? "" : selected_property.getId());
            selectPropertyDialog.setArguments(args);

            // The dialog passes two strings: an index into the user's pages ("" for none) and an
            // index into that page's properties ("-1" for none).
            selectPropertyDialog.block_select = new RunnableArg() {
                @Override
                public void run() {
                    String old_page_id = selected_page == null ? "" : selected_page.getId();
                    String old_p_id = selected_property == null ? "" : selected_property.getId();
                    if(getArgCount() > 1) {
                        Object[] args = getArgs();
                        String page_index_arg = (String) args[0];
                        String prop_index_arg = (String) args[1];

                        selected_page = null;
                        selected_property = null;
                        if(page_index_arg.length() > 0) {
                            // The page index string is parsed and used directly as a position in
                            // the user's page list.
                            selected_page = UserObject.get().getPages().get(Integer.parseInt(page_index_arg));
                        }
                        if(!prop_index_arg.equals("-1")) {
                            int prop_index = Integer.parseInt(prop_index_arg);
                            // An out-of-range property index leaves selected_property null, so all
                            // properties of the page are searched.
                            if(selected_page.getProperties().size() > prop_index) {
                                selected_property = selected_page.getProperties().get(prop_index);
                            }
                        }
                    }

                    // Detect if we have a change
                    String new_page_id = (selected_page == null) ? "" : selected_page.getId();
                    String new_p_id = (selected_property == null) ? "" : selected_property.getId();

                    boolean same_page = old_page_id.equals(new_page_id);
                    boolean same_prop = old_p_id.equals(new_p_id);

                    // Choosing the current selection again clears the filter, so the list goes
                    // back to all properties.
                    if(same_page && same_prop) {
                        selected_page = null;
                        selected_property = null;
                    }

                    // Reload the data
                    setupFiltersAndFirstLoad();

                    // Results, cached ids and list are cleared, so the reload rebuilds the ids
                    // from the new selection and fills a fresh list.
                    bookings = null;
                    properties_to_search = null;
                    the_adapter().reset();
                    loadNextDataFromApi();
                }
            };
            selectPropertyDialog.show(ft, "select_property");

        } catch(Exception ex) {
            Log.e("Error : " + ex.getLocalizedMessage());
        }
    }

    private void showSeasons(MenuItem item) {
        if(the_adapter().is_loading) return;

        // The popup is anchored to the season button when called from it, or to the view carrying
        // the toolbar item's id.
        PopupMenu popupMenu = new PopupMenu(this, item == null ? btn_season : findViewById(item.getItemId()));

        // Create a list of years, starting at 2017, and going up to next year
        ArrayList<String> seasons = new ArrayList<>();

        // Years run from 2017 through the year after the current one, so in year N the list has
        // N-2015 entries.
        int end_year = Calendar.getInstance().get(Calendar.YEAR)+1;
        for (int i=2017; i<=end_year; i++) {
            seasons.add(String.valueOf(i));
        }

        for(String value: seasons) {
            popupMenu.getMenu().add(value);
            if(value.equals(selected_season)) {
                popupMenu.getMenu().getItem(popupMenu.getMenu().size()-1).setChecked(true);
            }
        }

        // Items added by title alone belong to group 0, so this makes them single-choice and shows
        // the check on the selected season.
        popupMenu.getMenu().setGroupCheckable(0, true, true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String title = menuItem.getTitle().toString();
                // Picking the season already shown does nothing; a new one clears the results and
                // the list, then loads the first page for that year.
                if(selected_season == null || !title.equals(selected_season)) {
                    selected_season = title;
                    bookings = null;
                    the_adapter().reset();
                    loadNextDataFromApi();
                    Log.e("ASDkjANksD == " + selected_season);
                }
                return true;
            }
        });
        popupMenu.show();

    }


}
