package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.os.Bundle;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.activities._BaseViews_.TableSelectVC;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.FilterSectionObject;

import java.util.ArrayList;

/**
 * Season picker of the bookings filters. It lists the "seasons" extra (one row per year) and ticks
 * the view model's season. A tap stores that season in the view model's pending filters and
 * closes the screen with RESULT_OK.
 */
public class AdminSeasonFilterVC extends TableSelectVC {

    @Override
    @SuppressWarnings("unchecked")
    protected void setupData() {
        Bundle extras = getIntent().getExtras();
        setTitle(extras.getString("title"));

        FilterSectionObject section = new FilterSectionObject();
        section.setEntries((ArrayList<FilterObject>) extras.getSerializable("seasons"));
        dataArray = new ArrayList<>();
        dataArray.add(section);
    }

    @Override
    protected boolean showsCheckmark() {
        return true;
    }

    @Override
    protected void setupTableCell(TableSection.TableCell cell, FilterObject item) {
        cell.title.setText(item.getTitle());
        cell.subtitle.setText("");
        Helper.setVisibilityTo(cell.checkmark, item.getTitle().equals(viewModel.selectedSeason()));

        Helper.setVisibilityToTextView(cell.title);
        Helper.setVisibilityToTextView(cell.subtitle);
    }

    @Override
    protected void didSelectRow(FilterSectionObject section, FilterObject item) {
        viewModel.setSelectedSeason(item.getTitle());
        dismissNow();
    }
}
