/*
 * Fetches the filtered property list a page at a time through Statics.getFilteredProperties and
 * shows whatever Statics.filtered_properties holds after each fetch. Every fetch goes through
 * load, which raises the inherited loading flag and shows the spinner only while the list is
 * empty. On success or failure it clears the flag and redraws the list and the error view. reload
 * restarts at offset 0, while loadNextPage uses the current list size as the offset. The filters
 * live as strings in the shared map from Statics.getActivePropertiesFilters, which both the search
 * action and the guests dialog write before calling reload.
 */
package gr.brarofen.lodge.fragments.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.fragments.properties_filters.SetGuestsFilterDialog;
import gr.brarofen.lodge.objects.GuestsCount;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.HashMap;

/**
 * Tab 5, properties (managers): the properties matching the active filters
 * (Statics.getFilteredProperties), a page at a time; the next page loads when the list is
 * scrolled to its end. A tap opens the property's details screen. The toolbar's search action
 * filters by the text searched for (until the search is closed); the guests row above the list
 * sets the guests filter (SetGuestsFilterDialog).
 */
public class PropertiesFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;
    private TextView lbl_guests;

    /**
     * Page size of each search request.
     */
    private static final int LIMIT = 20;

    /**
     * One adapter serves the fragment's whole lifetime; showList hands it the shared list after
     * every fetch.
     */
    private final RowListAdapter<Property> adapter = new RowListAdapter<Property>() {
        @Override
        protected String titleFor(Property item) { return item.getTranslation().getTitle(); }

        @Override
        protected String imageFor(Property item) { return firstImage(item.getImages()); }

        @Override
        protected void onRowTapped(Property item, int position, View row) {
            Helper.showPropertyDetailsActivity(getContext(), item, position);
        }
    };

    @Override
    protected int layoutResourceID() { return R.layout.fragment_properties; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search action is shown by BaseFragment.onPrepareOptionsMenu, for this tab only.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        // empty_text and progress are declared outside this class; this layout supplies them by
        // id.
        empty_text = v.findViewById(R.id.empty_text);
        progress = v.findViewById(R.id.progress);
        lbl_guests = v.findViewById(R.id.lbl_guests);
        lbl_guests.setTextColor(clr_text1);
        lbl_guests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showGuestsFilter(); }
        });
        // Shows the stored guests filter at once, so a filter set earlier still shows after the
        // view is rebuilt.
        showGuests();

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        // This listener fires on every scroll step, but loadNextPage drops calls while a fetch
        // runs, so repeated triggers at the end do not stack requests.
        list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the bottom of the list, the next page is asked for.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage();
            }
        });

        // A list kept from before is shown as it is; otherwise the first page is fetched.
        if (Statics.filtered_properties == null || Statics.FLAG_RELOAD_PROPERTIES_LIST) {
            // Also taken when another screen has raised the reload flag, so results for old
            // filters are not shown.
            reload();
        } else {
            // No request is made here: the kept list is displayed, with the empty text only if it
            // holds nothing.
            showList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the screens that change the filters.
        if (Statics.FLAG_RELOAD_PROPERTIES_LIST && !loading) reload();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu may lack the search action; then there is nothing to wire.
        MenuItem item = menu.findItem(R.id.action_search);
        if (item == null) return;
        SearchView searchView = (SearchView) item.getActionView();
        Helper.setSearchBarTheme(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored under both keys, and the collapse handler removes both.
                Statics.getActivePropertiesFilters().put(Statics.LOCATION_KEY, query);
                Statics.getActivePropertiesFilters().put(Statics.LOCATION_NAME_KEY, query);
                reload();
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) { return false; }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) { return true; }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Closing the search drops its text filter.
                if (Statics.getActivePropertiesFilters().remove(Statics.LOCATION_KEY) != null) reload();
                // The name key is removed every time, but only the location key's presence decides
                // whether to refetch, so closing a search that was never submitted makes no
                // request.
                Statics.getActivePropertiesFilters().remove(Statics.LOCATION_NAME_KEY);
                // Returning true lets the action view collapse.
                return true;
            }
        });
    }

    /**
     * The guests filter as a count, or null when none is set.
     */
    private GuestsCount guestsCount() {
        // The values are stored as strings, hence the parsing below.
        HashMap<String, Object> filters = Statics.getActivePropertiesFilters();
        // Only the adults key decides whether a guests filter exists.
        if (!filters.containsKey(Statics.ADULTS_KEY)) return null;
        GuestsCount count = new GuestsCount(getContext());
        count.setAdults(Integer.parseInt((String) filters.get(Statics.ADULTS_KEY)));
        count.setChildren(Integer.parseInt((String) filters.get(Statics.KIDS_KEY)));
        // A stored "4,7" yields ages 4 and 7; an empty string splits into one empty piece, which
        // the length check skips.
        for (String age : Helper.safeString((String) filters.get(Statics.KIDS_AGES_KEY)).split(",")) {
            if (age.length() > 0) count.getKids_ages().add(Integer.parseInt(age));
        }
        return count;
    }

    private void showGuests() {
        GuestsCount count = guestsCount();
        // Without a filter, the label shows the generic guests title instead of counts.
        lbl_guests.setText(count == null ? getString(R.string.BOOKING_GUESTS_TTL) : count.getText());
    }

    private void showGuestsFilter() {
        SetGuestsFilterDialog dialog = new SetGuestsFilterDialog();
        // The dialog then starts from the current filter rather than from one adult.
        dialog.setUse_existing(true);
        dialog.setGuestsCount(guestsCount());
        dialog.block = new RunnableArg() {
            @Override
            public void run() {
                // The dialog passes its new count as the first argument.
                GuestsCount count = (GuestsCount) getArgs()[0];
                // Adults and children are sent; the ages are kept for the next time the dialog opens.
                Statics.getActivePropertiesFilters().put(Statics.ADULTS_KEY, String.valueOf(count.getAdults()));
                Statics.getActivePropertiesFilters().put(Statics.KIDS_KEY, String.valueOf(count.getChildren()));
                Statics.getActivePropertiesFilters().put(Statics.KIDS_AGES_KEY, Helper.safeString(count.getKidsAges()));
                // The label is updated first, then the list is fetched again from offset 0 with
                // the new filter.
                showGuests();
                reload();
            }
        };
        dialog.show(getChildFragmentManager(), "guests_filter");
    }

    private void reload() {
        // The flag is cleared here so onResume does not fetch again for the same change.
        Statics.FLAG_RELOAD_PROPERTIES_LIST = false;
        // Paging is reset so loadNextPage works again after an earlier end of list.
        Statics.has_more_properties = true;
        load(0);
    }

    private void loadNextPage() {
        // Nothing happens while a fetch runs, after the last page, or before any list exists.
        if (loading || !Statics.has_more_properties || Statics.filtered_properties == null) return;
        int count = Statics.filtered_properties.size();
        // For example, with 40 rows held of 40 in total no request is made; with 20 of 45, the
        // next fetch starts at offset 20.
        if (count >= Statics.getAll_properties_count()) return;
        load(count);
    }

    private void load(int offset) {
        // An earlier error is cleared before the request, so a retry starts with no error shown.
        removeErrorView();
        setErrorString(null);
        showLoading(true);
        // Asks for LIMIT rows from offset; the first callback runs on success and the second on
        // failure, and showList reads the outcome back from Statics.filtered_properties.
        Statics.getFilteredProperties(getContext(), LIMIT, offset, new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The message is set before showLoading(false), so showHideErrorView sees it.
                setErrorString(Helper.generalErrorMessage());
                showLoading(false);
            }
        });
    }

    private void showLoading(boolean show) {
        // This flag gates loadNextPage, onResume, the empty text and the error view.
        loading = show;
        // The spinner is only for an empty list; during next-page loads the rows stay visible
        // without it.
        Helper.setVisibilityTo(progress, show && adapter.getItemCount() == 0);
        if (!show) {
            // The list is redrawn before the error view is decided, since showErrorView checks the
            // item count.
            showList();
            showHideErrorView();
        }
    }

    private void showList() {
        adapter.setItems(Statics.filtered_properties);
        // For example, a finished fetch with no rows and no error shows the empty text; while
        // loading or after an error it stays hidden.
        Helper.setVisibilityTo(empty_text, !loading && request_error == null && adapter.getItemCount() == 0);
    }

    @Override
    protected boolean showErrorView() {
        // Only a failed request with nothing listed shows the error view.
        return !loading && request_error != null && error_view == null && adapter.getItemCount() == 0;
    }

    @Override
    protected boolean shouldRemoveErrorView() { return loading; }

    @Override
    protected void errorTryAgainBlock() { reload(); }

    @Override
    protected String errorButtonTitle() { return getString(R.string.RETRY); }
}
