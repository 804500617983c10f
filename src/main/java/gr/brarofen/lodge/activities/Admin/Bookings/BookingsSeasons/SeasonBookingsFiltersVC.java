package gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsFiltersVC;
import gr.brarofen.lodge.objects.GeneralSectionItem;

import java.util.ArrayList;

/**
 * Filters of the bookings-per-season list: season, properties, booking source types and page tags.
 * That list loads only once a property is chosen, so the properties picker has no "all" row.
 */
public class SeasonBookingsFiltersVC extends AdminBookingsFiltersVC {

    @Override
    protected void setupArray() {
        setupSeasons();
        setupBookingSources();
        setupPageTags();

        array = new ArrayList<>();
        array.add(new GeneralSectionItem(bookings_filters_section_season_select, getString(R.string.SEASON)));
        array.add(new GeneralSectionItem(bookings_filters_section_property_select, getString(R.string.PROPERTIES)));
        array.add(new GeneralSectionItem(bookings_filters_section_source_type, getString(R.string.BOOKING_SOURCE)));
        array.add(new GeneralSectionItem(bookings_filters_section_tags, getString(R.string.TAGS)));
    }

    @Override
    protected boolean canSelectAll() {
        return false;
    }
}
