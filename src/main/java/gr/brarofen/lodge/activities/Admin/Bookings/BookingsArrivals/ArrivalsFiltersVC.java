package gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsFiltersVC;
import gr.brarofen.lodge.objects.GeneralSectionItem;

import java.util.ArrayList;

/**
 * Filters of the arrivals and departures lists: properties, booking source types and page tags.
 * Those lists ask for upcoming bookings, so there is no season.
 */
public class ArrivalsFiltersVC extends AdminBookingsFiltersVC {

    @Override
    protected void setupArray() {
        setupBookingSources();
        setupPageTags();

        array = new ArrayList<>();
        array.add(new GeneralSectionItem(bookings_filters_section_property_select, getString(R.string.PROPERTIES)));
        array.add(new GeneralSectionItem(bookings_filters_section_source_type, getString(R.string.BOOKING_SOURCE)));
        array.add(new GeneralSectionItem(bookings_filters_section_tags, getString(R.string.TAGS)));
    }
}
