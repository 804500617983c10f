/*
 * Lets the user pick properties, and their bedrooms when present, as a list built on
 * TableSelectVC. setupData reads the intent extras once and fills dataArray either from the shared
 * view model's grouped properties or from the static propertiesList; if any property has bedrooms,
 * each property becomes its own section of bedroom entries, otherwise all properties share one
 * section. A tap is either forwarded to the static block or written into the view model, after
 * which the screen reloads when multiple selection is allowed or finishes. Checkmarks come from
 * isSelected, which reads the view model's selected properties and bedrooms, or compares against
 * the selected_id extra.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.os.Bundle;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities._BaseViews_.TableSelectVC;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.FilterSectionObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

import trikita.log.Log;

public class AdminBookingsPropertiesFilterVC extends TableSelectVC {

    /**
     * Set from the use_view_model extra in setupData; it decides whether taps go to the view model
     * or to block, and how isSelected answers.
     */
    private boolean use_view_model = false;
    /**
     * In non-view-model mode, the only id that shows a checkmark.
     */
    private String selected_id;

    /**
     * Inputs for non-view-model mode: propertiesList is the source list, and block receives each
     * tapped item.
     */
    public static ArrayList<FilterObject> propertiesList;
    public static RunnableArg block;

    /**
     * Multiple selection needs both view-model mode and the flag from the shared bookings filters;
     * without it a tap finishes the screen.
     */
    private boolean canSelectMultipleProperties(){
        return use_view_model && AdminBookingsViewModel.getBookingsFilters() != null
                && AdminBookingsViewModel.getBookingsFilters().isCan_select_multiple_properties();
    }

    @Override
    protected void clearButtonTapped(){
        // In view-model mode, the property selection is cleared to null and the list redrawn
        // before the base clear behaviour runs.
        if (use_view_model){
            viewModel.setSelectedProperties(null);
            reloadData();
        }
        super.clearButtonTapped();
    }

    @Override
    protected boolean showsCheckmark() {
        return true;
    }

    @Override
    protected boolean showsRightButton() {
        // Depends only on the server flag, not on use_view_model.
        return AdminBookingsViewModel.getBookingsFilters() != null
                && AdminBookingsViewModel.getBookingsFilters().isCan_select_multiple_properties();
    }
    // -----------------------------------------------
    //                DATA
    // -----------------------------------------------
    @Override
    protected void setupData(){
        // Runs once per instance; later calls keep the dataArray already built.
        if (!initial) {return;}
        initial = false;

        Bundle extras = getIntent().getExtras();
        // Without extras there is no title or mode to work from, so the screen closes.
        if (extras == null){
            finish();
            return;
        }

        setTitle(extras.getString("title"));
        searchEnabled = extras.getBoolean("searchEnabled");
        String allTitle = extras.getString("all_title");
        if (allTitle == null){
            allTitle = getResources().getString(R.string.ALL);
        }
        boolean canSelectAll = extras.getBoolean("can_select_all");
        use_view_model = extras.getBoolean("use_view_model");
        selected_id = extras.getString("selected_id");

        dataArray = new ArrayList<>();


        ArrayList<FilterObject> list = null;
        if (use_view_model && AdminBookingsViewModel.getBookingsFilters() != null){
            list = AdminBookingsViewModel.getBookingsFilters().getGrouped_properties();
        }else{
            list = propertiesList;
        }
        // An empty or missing list leaves dataArray empty.
        if (list == null || list.size() == 0){
            return;
        }

        // One property with at least one bedroom is enough to switch every property to the grouped
        // layout; for example, if only the third of three has bedrooms, the first two become
        // sections with no entries.
        for (FilterObject p : list){
            Log.e("DESC == "+p.propertyDesc());
            if (p.getBedrooms() != null && p.getBedrooms().size() > 0){
                hasSections = true;
                break;
            }
        }
        Log.e("AKSJDNA == "+hasSections);



        if (hasSections){
            boolean canSelectAllInGroup = extras.getBoolean("can_select_all_in_group");
            FilterSectionObject topSection = new FilterSectionObject();

            // The top "all" entry gets id "0", which didSelectRow and isSelected treat as "no
            // property filter"; it is added only when there are at least two properties.
            if (canSelectAll && list.size() > 1){
                FilterObject allOption = new FilterObject();
                allOption.setId("0");
                allOption.setSelection_all(true);
                allOption.setTitle(allTitle);
                ArrayList<FilterObject> topData = new ArrayList<>();
                topData.add(allOption);
                topSection.setEntries(topData);
                dataArray.add(topSection);
            }

            FilterSectionObject sectionObject;
            for (int i = 0; i < list.size(); i++) {
                FilterObject property = list.get(i);

                sectionObject = new FilterSectionObject();

                ArrayList<FilterObject> data = new ArrayList<>();

                ArrayList<FilterObject> brs = property.getBedrooms();
                if (brs != null){
                    for (FilterObject br : brs){
                        // Each bedroom is tagged with its property's id so isSelected can find the
                        // owning property through getPage_id; this changes the objects in the
                        // source list.
                        br.setPage_id(property.getId());
                        data.add(br);
                    }
                }

                // A group "all" entry carries the property's own id and is placed first; for
                // example, three bedrooms give four entries, while a single bedroom gets no group
                // entry.
                if (canSelectAllInGroup && data.size() > 1) {
                    FilterObject allOption = new FilterObject();
                    allOption.setId(property.getId());
                    allOption.setSelection_all(true);
                    allOption.setBedroomDefaultTitle(getResources().getString(R.string.ALL));
                    data.add(0, allOption);
                }
                sectionObject.setEntries(data);
                sectionObject.setObject(property);

                dataArray.add(sectionObject);
            }
        }else{
            FilterSectionObject topSection = new FilterSectionObject();

            // Flat mode copies the list and prepends an "all" entry with no id.
            ArrayList<FilterObject> topData = new ArrayList<>(list);
            if (canSelectAll){
                FilterObject allOption = new FilterObject();
                allOption.setSelection_all(true);
                allOption.setTitle(allTitle);
                topData.add(0,allOption);
            }
            topSection.setEntries(topData);
            dataArray.add(topSection);
        }
    }

    @Override
    protected void updateSearchResultsForSearchController() {
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }

        // Both sides are lowercased, so matching is a case-insensitive substring test.
        String searchText = search_bar.getQuery().toString().toLowerCase();
        isSearchMode = searchText.length() > 0;

        if (isSearchMode){
            searchResults.clear();
            for (FilterSectionObject section : dataArray){
                FilterObject object = section.getObject();
                // A section whose property title matches is kept whole; otherwise a new section
                // holds only the matching entries, and a section with none is dropped.
                if (object != null && object.getTheTitle().toLowerCase().contains(searchText)){
                    searchResults.add(section);
                }else{
                    ArrayList<FilterObject> entries = section.getEntries();
                    if (entries == null) {continue;}

                    ArrayList<FilterObject> data = new ArrayList<>();
                    for (FilterObject filterObject : entries){
                        if (filterObject.getTheTitle().toLowerCase().contains(searchText)){
                            data.add(filterObject);
                        }
                    }

                    if (data.size() == 0){continue;}

                    FilterSectionObject result = new FilterSectionObject();
                    result.setObject(section.getObject());
                    result.setEntries(data);
                    searchResults.add(result);
                }
            }

        }
        // Runs whether or not a query is present; with an empty query isSearchMode is false and
        // searchResults is left as it was.
        reloadData();
    }


    private boolean showTitle(FilterObject object){
        // Only chain or hotel properties get a visible section title.
        return (object != null && (object.isChain() || object.isHotel()));
    }

    @Override
    protected void setupTableHeader(TableSection.TableHeaderCell cell, FilterObject item,FilterObject nextItem){
        // A titled header hides padding_view; padding_view2 shows only when this header is
        // untitled and the next one is titled.
        boolean showPadding = showTitle(item);
        boolean useSpecialPadding = !showPadding && showTitle(nextItem);

        cell.title.setText(showPadding ? item.getTitle() : "");
        Helper.setVisibilityToTextView(cell.title);

        Log.e((item == null ? "NULL" : item.getTitle()) + " - "+showPadding+" -- "+useSpecialPadding);

        Helper.setVisibilityTo(cell.padding_view, !showPadding);
        Helper.setVisibilityTo(cell.padding_view2,useSpecialPadding);
    }

    @Override
    protected void setupTableCell(TableSection.TableCell cell, FilterObject item) {
        String title = item.getTheTitle();

        boolean isSelected = isSelected(item);

        cell.title.setText(title);
        cell.subtitle.setText("");
        Helper.setVisibilityTo(cell.checkmark,isSelected);

        Helper.setVisibilityToTextView(cell.title);
        Helper.setVisibilityToTextView(cell.subtitle);
    }

    @Override
    protected void didSelectRow(FilterSectionObject filterSectionObject,FilterObject item){
        FilterObject subItem = null;
        if (!use_view_model){
            if (block != null){
                block.run(item);
            }
        }else{
            // Id "0" is the top "all" entry and clears the property selection.
            if (item.getId().equals("0")){
               viewModel.setSelectedProperties(null);
            }else{
                // In grouped mode the tapped entry is a bedroom or a group "all" entry, so the
                // property comes from the section and the entry is passed as the sub-item.
                if (hasSections){
                    subItem = item;
                    item = filterSectionObject.getObject();
                }
                viewModel.setFilterProperty(item,subItem,hasSections);
            }
        }


        actionAfterSelection();

    }
    private void actionAfterSelection(){
        // With multiple selection the screen stays open and reloads to refresh the checkmarks;
        // otherwise one tap closes it.
        if (canSelectMultipleProperties()){
            reloadData();
        }else{
            finish();
        }
    }

    private boolean isSelected(FilterObject filterObject){
        if (!use_view_model){
            if (selected_id != null) {return selected_id.equals(filterObject.getId());}

            return false;
        }

        if (hasSections && filterObject.isSelection_all()){
            // The top "all" entry is checked when the selected-properties map is null or empty.
            if (filterObject.getId().equals("0")){
                return !(viewModel.selectedProperties() != null && viewModel.selectedProperties().keySet().size() != 0);
            }

            // A group's "all" entry is checked when its property is selected without specific bedrooms
            FilterObject property = null;
            if (viewModel.selectedProperties() != null){
                property = viewModel.selectedProperties().get(filterObject.getId());
            }
            return  property != null && (viewModel.selectedBedroomsFor(property) == null
                    || viewModel.selectedBedroomsFor(property).keySet().size() == 0);
        }

        // In flat mode the "all" entry follows the same rule as the top "all" entry.
        if (!hasSections && filterObject.isSelection_all()){
            return !(viewModel.selectedProperties() != null && viewModel.selectedProperties().keySet().size() != 0);
        }

        FilterObject filter = null;
        // A bedroom is checked only if its property, found by page id, is selected and that
        // property's selected bedrooms contain this bedroom's id.
        if (filterObject.isBedroom()){
            if (viewModel.selectedProperties() != null){
                filter = viewModel.selectedProperties().get(filterObject.getPage_id());
            }
            if (filter == null || viewModel.selectedBedroomsFor(filter) == null || viewModel.selectedBedroomsFor(filter).get(filterObject.getId()) == null){
                return false;
            }else{
                return true;
            }
        }else{
            // A plain property is checked when its id is a key in the selected-properties map.
            if (viewModel.selectedProperties() != null){
                filter = viewModel.selectedProperties().get(filterObject.getId());
            }
            return filter != null;
        }
    }
}
