package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import gr.brarofen.lodge.objects.BookingsFiltersResponse;
import gr.brarofen.lodge.objects.FilterObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page tag picker of the bookings filters: the page tags of the loaded bookings filters, listed,
 * ticked, searched and chosen as the booking sources are.
 */
public class AdminPageTagsFilterVC extends AdminBookingSourcesFilterVC {

    @Override
    protected ArrayList<FilterObject> entries(BookingsFiltersResponse filters) {
        return filters.getPage_tags();
    }

    @Override
    protected HashMap<String, String> selected() {
        return viewModel.selectedPageTags();
    }

    @Override
    protected String label(FilterObject item) {
        return item.getTitle();
    }

    @Override
    protected void addOrRemove(FilterObject item) {
        viewModel.addOrRemovePageTag(item);
    }
}
