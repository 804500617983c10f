package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.os.Bundle;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities._BaseViews_.TableSelectVC;
import gr.brarofen.lodge.objects.BookingsFiltersResponse;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.FilterSectionObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Booking-source picker of the bookings filters. It lists the booking source types of the loaded bookings filters
 * and ticks the selected ones. A tap adds or removes that entry in the view model's pending
 * filters; leaving returns RESULT_OK so the filters screen refreshes its summary. AdminPageTagsFilterVC
 * lists the page tags the same way, through the four methods below.
 */
public class AdminBookingSourcesFilterVC extends TableSelectVC {

    @Override
    protected void setupData() {
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));
        searchEnabled = extras.getBoolean("searchEnabled");

        FilterSectionObject section = new FilterSectionObject();
        ArrayList<FilterObject> list = (AdminBookingsViewModel.getBookingsFilters() == null) ? new ArrayList<FilterObject>()
                : entries(AdminBookingsViewModel.getBookingsFilters());
        section.setEntries(list);
        dataArray = new ArrayList<>();
        dataArray.add(section);
    }

    protected ArrayList<FilterObject> entries(BookingsFiltersResponse filters) {
        return filters.getBooking_sources_types();
    }

    protected HashMap<String, String> selected() {
        return viewModel.selectedSourceTypes();
    }

    protected String label(FilterObject item) {
        return item.getValue();
    }

    protected void addOrRemove(FilterObject item) {
        viewModel.addOrRemoveSourceType(item);
    }

    @Override
    protected boolean showsCheckmark() {
        return true;
    }

    @Override
    protected void setupTableCell(TableSection.TableCell cell, FilterObject item) {
        HashMap<String, String> selected = selected();
        cell.title.setText(label(item));
        cell.subtitle.setText("");
        Helper.setVisibilityTo(cell.checkmark, selected != null && selected.containsKey(item.getId()));

        Helper.setVisibilityToTextView(cell.title);
        Helper.setVisibilityToTextView(cell.subtitle);
    }

    @Override
    protected void didSelectRow(FilterSectionObject section, FilterObject item) {
        addOrRemove(item);
        reloadData();
    }

    /**
     * Keeps the entries whose title contains the search text, ignoring case.
     */
    @Override
    protected void updateSearchResultsForSearchController() {
        String searchText = search_bar.getQuery().toString().toLowerCase();
        isSearchMode = searchText.length() > 0;
        searchResults = new ArrayList<>();
        if (isSearchMode) {
            ArrayList<FilterObject> data = new ArrayList<>();
            for (FilterObject item : dataArray.get(0).getEntries()) {
                if (label(item).toLowerCase().contains(searchText)) { data.add(item); }
            }
            FilterSectionObject result = new FilterSectionObject();
            result.setEntries(data);
            searchResults.add(result);
        }
        reloadData();
    }
}
