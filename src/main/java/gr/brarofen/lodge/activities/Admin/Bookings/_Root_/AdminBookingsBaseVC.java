/*
 * Drives an admin list of bookings that pages through the server by limit and offset. setupView
 * creates the view model, wires pull-to-refresh and the infinite scroller, then calls getData.
 * getData loads the booking filters once, since they are held statically in
 * AdminBookingsViewModel, and then runs loadNextDataReset → loadNextData → showLoading →
 * loadNextNow → bookingsSearch. The search parameters come from paramsDict and the response
 * handler from dataResponseObserver; both are overridable and return null here. The flags
 * is_loading, isLoadingMore and should_refresh coordinate the loaders, the error view and whether
 * a request may start.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals.ArrivalsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons.SeasonBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin._Root_.AdminViewRootVC;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsFiltersResponse;
import gr.brarofen.lodge.objects.BookingsResponse;

import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class AdminBookingsBaseVC extends BaseFragment implements AdminBookingsViewModel.AdminBookingsListDelegate {

    /**
     * The binding class makes only loading_view required; the other three views may be absent from
     * a layout, so every use of them checks for null.
     */
    @BindView(R.id.loading_view)                                            protected RelativeLayout loading_view;
    @Nullable
    @BindView(R.id.list_recycler)                                            protected RecyclerView list_recycler;
    @Nullable
    @BindView(R.id.refreshControl)                                           protected SwipeRefreshLayout refreshControl;
    @Nullable
    @BindView(R.id.loading_more_layout)                                      protected ViewGroup loading_more_layout;


    protected boolean initial                  ;
    /**
     * Set by showLoading. While true, showFilters does nothing and showErrorView returns false.
     */
    protected boolean is_loading               ;
    /**
     * refreshData reloads only when this is true, and it clears the flag before reloading.
     */
    protected boolean should_refresh           ;
    /**
     * Changed only through showLoadingMore. While true, scroll events start no new page and the
     * full-screen loader stays hidden.
     */
    protected boolean isLoadingMore            ;
    /**
     * Page size sent as "limit": 50, or 15 in debug builds.
     */
    protected int     the_limit               ;
    /**
     * Zero on a reset; otherwise the number of items already in the view model.
     */
    protected int     the_offset               ;
    /**
     * Copied before the paging keys are added, so dismissedFilters compares filter values only.
     */
    protected HashMap<String, String> previousRequestParams; // params of the last search request

    /**
     * Kept so the listener is registered at most once and can be removed again.
     */
    private RecyclerView.OnScrollListener scroll_listener;

    /**
     * Codes returned by filterViewID to pick the filter screen. showFilters has no case for
     * viewAvailabilityCalendarFilters, so with that code it opens nothing.
     */
    public static final int viewArrivalsFilters                 = 23;
    public static final int viewSeasonBookingsFilters           = 24;
    public static final int viewAvailabilityCalendarFilters     = 25;

    /**
     * Created on first use by viewModel() and reused after that.
     */
    private AdminBookingsViewModel _viewModel;
    /**
     * Copied into the view model only when it is created, so later changes here don't reach it.
     */
    public boolean is_maintainer                                = false;

    @Override
    protected boolean requiresAdminPWToExit(){
        Log.e("AdminBookingsBaseVC requiresAdminPWToExit");
        return false;
    }

    @Override
    protected void setupView(@Nullable View root_view) {
        super.setupView(root_view);

        initial = true;
        the_limit               = 50;
        if (Helper.isDebug()) {
            the_limit              = 15;
        }

        viewModel();        // create it now
        if (refreshControl != null) {
            refreshControl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    AdminBookingsBaseVC.this.getData();
                }
            });
        }
        addInfiniteScroller();
        addRefreshControl();

        // Passing isClear as true leaves the view model's own loading state untouched and shows
        // only the full-screen loader.
        showLoading(true, true);
        getData();
    }

    public void onResume(){
        super.onResume();
        refreshData();
    }

    public void refreshData(){
        if(!should_refresh){
            return;
        } else {
            // Cleared before fetching, so each flag triggers one reload even across repeated
            // resumes.
            should_refresh = false;
        }
        getData();
    }


    // VIEW MODEL
    protected AdminBookingsViewModel viewModel() {
        if (_viewModel == null) {
            // Captures list_recycler and both mode flags at creation, so overrides of
            // isEventCalendar and isArrivals must not depend on state set later.
            _viewModel = new AdminBookingsViewModel(this, list_recycler, isEventCalendar(), isArrivals());
            _viewModel.is_maintainer = this.is_maintainer;
        }
        return _viewModel;
    }

    protected void addRefreshControl() {
        if (refreshControl == null) {return;}
        refreshControl.setEnabled(true);
    }

    protected void removeRefreshControl() {
        if (refreshControl == null) {return;}
        refreshControl.setEnabled(false);
    }

    protected void addInfiniteScroller() {
        // Prevents a second listener, which would fire loadNextData twice per scroll.
        if (scroll_listener != null) {return;}
        if (list_recycler == null) {return;}
        // The cast throws if the recycler uses a layout manager that is not a LinearLayoutManager.
        final LinearLayoutManager layoutManager = (LinearLayoutManager)list_recycler.getLayoutManager();
        scroll_listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (layoutManager == null) {return;}
                if (isLoadingMore)         {return;}
                // Only downward scrolls can reach the end of the list.
                if (dy <= 0)               {return;}
                int visibleItemCount =  layoutManager.getChildCount();
                int totalItemCount   =  layoutManager.getItemCount();
                // Example: the first visible position is 40 and 10 rows are shown, so the sum is
                // 50; with 50 items in total the next page is requested.
                int pastVisibleItems =  layoutManager.findFirstVisibleItemPosition() + visibleItemCount;
                if (pastVisibleItems >= totalItemCount) {
                    // Setting isLoadingMore first makes later scroll events return early until
                    // showLoading(false) clears it.
                    showLoadingMore(true);
                    loadNextData();
                }
            }
        };
        list_recycler.addOnScrollListener(scroll_listener);
    }

    protected void removeInfiniteScroller() {
        if (list_recycler == null) {return;}
        list_recycler.removeOnScrollListener(scroll_listener);
        // Nulled so addInfiniteScroller can attach a new listener later.
        scroll_listener = null;
    }

    protected void updateNavBarItems(){ // calls onPrepareOptionsMenu
        if (getActivity() == null) {return;}
        // The menu is rebuilt on the next onPrepareOptionsMenu, so the filters item can appear
        // once filters exist.
        getActivity().invalidateOptionsMenu();

    }

    // OPTIONS MENU
    public boolean shouldAddFiltersMenu() {return true;}
    public void addFiltersItemTo(Menu menu) {
        // The filters item appears only after getData has loaded the filter definitions.
        if ((AdminBookingsViewModel.getBookingsFilters() != null) && (getContext() != null)) {
            Helper.addMenuItem(menu,
                    AdminViewRootVC.MENU_SHOW_FILTERS,
                    getResources().getString(R.string.FILTERS),
                    filterIconName());
        }
    }

    public void addSearchItemTo(Menu menu) {
        if (getContext() == null) {return;}
        Helper.addMenuItem(menu,
                AdminViewRootVC.MENU_SHOW_SEARCH,
                getResources().getString(R.string.SEARCH),
                R.drawable.ic_search_white_24dp);

    }

    protected int filterIconName() {
        return R.drawable.filter_icon;
    }

    protected void showFilters() {
        // Ignored while a request is running, so filters can't change mid-load.
        if (is_loading) {return;}
        if (getActivity() == null) {return;}
        Intent intent   = null;
        switch (filterViewID()) {
            default:
                break;
            case viewArrivalsFilters:
                intent   = new Intent(getActivity(), ArrivalsFiltersVC.class);
                break;
            case viewSeasonBookingsFilters:
                intent   = new Intent(getActivity(), SeasonBookingsFiltersVC.class);
                break;

        }

        // Covers filter codes without a screen, such as the calendar code.
        if (intent == null) {return;}

        // This is a static field, so the filter screen uses whichever view model was assigned most
        // recently.
        AdminBookingsFiltersVC.viewModel   = viewModel();    // we are sharing the viewModel
        // Started on the activity, so the result for this request code is delivered to the activity,
        // not to this fragment.
        getActivity().startActivityForResult(intent, AdminBookingsFiltersVC.ADMIN_BOOKINGS_FILTERS_RESULT);      // select filter combination
    }

    public void dismissedFilters() {
        Log.e("PARAMS-- " + this.previousRequestParams + " -- " + paramsDict() + "  => equal: " + ((previousRequestParams == null) ? "null" : previousRequestParams.equals(paramsDict())));
        // If the filters screen closes with the same values as the last request, no reload
        // happens. The saved map excludes limit, offset and version, so only filter values are
        // compared.
        if ((previousRequestParams != null) && previousRequestParams.equals(paramsDict())) {Log.e("No change in parameters"); return;}
        updateNavBarItems();
        getData();
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void actionAfterActivityResult(int requestCode, Intent data) {
    }


    protected boolean isArrivals(){ return true;}
    protected boolean isEventCalendar(){ return false;}
    protected int filterViewID() { return viewArrivalsFilters; }
    /**
     * Returns null here. loadNextNow copies and writes to the returned map, so a subclass that
     * runs requests must return a map.
     */
    protected HashMap<String, String> paramsDict(){return null;}



    protected void showLoading(boolean show) {
        showLoading(show, false);
    }

    protected void showLoading(boolean show, boolean isClear) {
        // The full-screen loader stays hidden when loading ends, when the footer loader is shown,
        // or when the swipe spinner is already visible. Example: during a pull-to-refresh
        // isRefreshing is true, so loading_view stays hidden.
        boolean hide_loading_view = !show || isLoadingMore || (refreshControl != null && refreshControl.isRefreshing());

        Helper.setVisibilityTo(loading_view, !hide_loading_view);
        Log.e("show: " + show +
                " - isLoadingMore: " + isLoadingMore +
                " - isRefreshing: " + ((refreshControl != null) && (refreshControl.isRefreshing() ? true : false))
        );
        Log.e("hide_loading_view: " + hide_loading_view);
        // Updated before showHideErrorView, because showErrorView reads is_loading.
        is_loading = show;

        AdminBookingsViewModel viewModel = viewModel();
        if (!isClear && (viewModel != null)) {
            viewModel.showLoading(show);
        }

        boolean is_empty = (viewModel == null) || (viewModel.itemCount() == 0); // concerns itemCount, in the viewModel
        showHideErrorView();
        // The list stays visible while loading unless it is empty. Example: with 0 items and show
        // true, refreshControl is hidden.
        boolean show_list_recycler = !(show && is_empty);  // while loading an empty list, hide it
        Helper.setVisibilityTo(refreshControl, show_list_recycler);
        Log.e("show_list_recycler: !(" + show + " && "
                + is_empty + ") => "
                + (show && is_empty ? false: true)
        );

        // Finishing a load also clears the footer loader and stops the swipe spinner, whichever
        // started the request.
        if (!show) {
            showLoadingMore(false);
            if (refreshControl != null && refreshControl.isRefreshing()) {
                refreshControl.setRefreshing(false);            // dismiss progressCircle
            }
        }
    }

    @Override
    protected boolean showErrorView() {
        // The error view is shown only when nothing is loading, no error view exists yet, and the
        // list has no items.
        boolean show_error_view = (!is_loading && (error_view == null) && ((viewModel() == null) || (viewModel().itemCount() == 0)));
        Log.e("ShowErrorView::: " + show_error_view + " << " + this);
        return show_error_view;
    }

    protected boolean shouldRemoveErrorView() {
        return is_loading;
    }

    ///

    @Override
    protected void errorTryAgainBlock() {
        getData();
    }

    @Override
    protected String defaultErrorText() {
        return Helper.getResString(getContext(),  R.string.NO_BOOKINGS_TO_SHOW);
    }


    ///


    // GET DATA
    protected void getData() {
        // Removed first so a retry does not leave the old error showing during the new load.
        removeErrorView();
        // Filters are fetched once per process, because they are stored statically. A failed or
        // erroring response sets the error text and stops loading without searching bookings.
        if (AdminBookingsViewModel.getBookingsFilters() == null) {
            showLoading(true);
            new RetrofitManager(getContext(), new Observer<BookingsFiltersResponse>() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {
                    Log.e("getBookingsFilters ERROR - ", e.getMessage());
                    e.printStackTrace();
                    setErrorString((e.getLocalizedMessage()));
                    showLoading(false);
                }

                @Override
                public void onNext(BookingsFiltersResponse response) {
                    // A non-empty error string in a successful response counts as a failure. The
                    // code assumes getError() is never null.
                    if (response.getError().length() > 0) {
                        Log.e("getBookingsFilters err " + response.getError());
                        setErrorString((Helper.generalErrorMessage()));
                        showLoading(false);
                    } else {
                        Log.e("getBookingsFilters OK ");
                        AdminBookingsViewModel.setBookingsFilters(response);
                        // Runs only after the filters are stored, so paramsDict and the filters
                        // menu can use them.
                        loadNextDataReset();
                    }
                }
            }).getBookingsFilters(null);
        } else {
            loadNextDataReset();
        }
    }

    protected void loadNextDataReset() { // calls showLoading
        loadNextData(true);
    }

    protected void loadNextData() { // calls showLoading
        loadNextData(false);
    }

    protected void loadNextData(boolean isReset) {
        if (viewModel() == null) {return;}
        // A reset skips the in-flight check, so a refresh or filter change always restarts from
        // offset 0.
        if (viewModel().is_loading && !isReset) {return;}// we already try to load something
        // Example: with 50 items loaded, the next page is requested at offset 50.
        the_offset  = isReset ? 0 :viewModel().itemCount();
        showLoading(true);
        loadNextNow(the_limit, the_offset);
    }

    protected void loadNextNow(int limit, int offset) {
        HashMap<String, String> params  = paramsDict();
        // Saved before the paging keys are added; see dismissedFilters.
        previousRequestParams           = new HashMap<>(params);
        params.put("limit",      String.valueOf(limit));
        params.put("offset",     String.valueOf(offset));
        params.put("version",    "2");

        // Each request gets its own observer, built with the offset it asked for.
        new RetrofitManager(getContext(), dataResponseObserver(offset)).bookingsSearch(params);

    }

    protected Observer<BookingsResponse> dataResponseObserver(int offset) {
        // Returns null here; subclasses supply the handler for bookingsSearch results.
        return null;
    }

    // MENU OPTIONS
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case AdminViewRootVC.MENU_SHOW_FILTERS:
                showFilters();
                return true;
            case AdminViewRootVC.MENU_SHOW_SEARCH:
                // The search item only attaches a listener that logs query changes and submits.
                // Searching goes through doSearchInFragment instead.
                SearchView search_view = (SearchView)item.getActionView();
                Log.e("ASDKJAN == "+search_view);
                if (search_view != null) {
                    search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextChange(String newText) {
                            Log.i("onQueryTextChange", newText);
                            return true;
                        }
                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            Log.i("onQueryTextSubmit", query);
                            return true;
                        }
                    });
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // DELEGATE METHODS
    public void onBookingSelected(BookingObj bookingObj){ // A booking has been selected
        Log.e("onBookingSelected not overriden");
    }



    public void doSearchInFragment(String searchString) {
        // Requires the recycler to be bound. The query goes to the view model's searchFor without
        // a new server request here.
        if ((list_recycler == null) || (viewModel() == null)) {return;}
        Log.e("doSearchInFragment " + searchString);
        viewModel().searchFor(searchString);
    }

    protected void showLoadingMore(boolean show) {
        // The flag and the footer's visibility always change together, so the scroll guard matches
        // what the user sees.
        isLoadingMore = show;
        Helper.setVisibilityTo(loading_more_layout, show);
    }

}
