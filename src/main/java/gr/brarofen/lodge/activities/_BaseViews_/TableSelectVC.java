/*
 * A list-picker activity that shows FilterSectionObject sections in a sectioned RecyclerView, with
 * one header per section and one row per entry. onCreate runs the setup steps in a fixed order,
 * ending with reloadData. Subclasses fill dataArray in setupData, draw rows in setupTableCell,
 * react to taps in didSelectRow, and switch between all data and searchResults through
 * isSearchMode. Leaving by back or home always returns RESULT_OK with an empty Intent.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.FilterSectionObject;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class TableSelectVC extends BaseActivity {

    @BindView(R.id.btn) protected AppCompatButton btn;
    @BindView(R.id.search_bar) protected SearchView search_bar;
    @BindView(R.id.list_recycler) protected RecyclerView list_recycler;

    protected TableAdapter tableAdapter;

    public static  final int TABLE_SELECT_RESULT_ID = 772;

    /**
     * Static, so one value is shared by every instance of this class and its subclasses.
     */
    public static AdminBookingsViewModel viewModel;


    /**
     * When true, sourceArray returns searchResults instead of dataArray.
     */
    protected boolean isSearchMode;
    /**
     * Read only in setupSearch, which runs after setupData, so a subclass must set it in setupData
     * or earlier.
     */
    protected boolean searchEnabled;
    protected boolean hasSections;
    protected ArrayList<FilterSectionObject> dataArray;
    protected ArrayList<FilterSectionObject> searchResults;
    protected boolean initial;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupData runs before setupRightButton, setupSearch and reloadData, so flags and data a
        // subclass sets there are in place when the later steps read them.
        setContentView(layoutResourceID());
        initial = true;

        setupRecycler();
        setupData();
        setupRightButton();
        setupSearch();
        reloadData();
    }


    //region SETUP
    protected int layoutResourceID() {
        return R.layout.activity_simple_list; }
    protected void setupData() {}


    private void setupSearch() {
        Helper.setVisibilityTo(search_bar, searchEnabled);
        // When search is disabled the bar is hidden and no listener is attached.
        if (!searchEnabled) { return; }
        Helper.setSearchBarTheme(search_bar);
        search_bar.setQueryHint(getResources().getString(R.string.SEARCH));
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String s) { return false; }
            // Every text change calls the hook, which does nothing here. A subclass must fill
            // searchResults, set isSearchMode and call reloadData itself.
            @Override public boolean onQueryTextChange(String s) { updateSearchResultsForSearchController();
                return true;
            } });
    }

    protected void setupRecycler() {
        tableAdapter = new TableAdapter();
        list_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list_recycler.setAdapter(tableAdapter);
    }
    protected void setupRightButton() {
        boolean shouldShowBTN = showsRightButton();
        Helper.setVisibilityTo(btn, shouldShowBTN);
        // The button appears only when showsRightButton returns true, labelled CLEAR and wired to
        // clearButtonTapped.
        if (shouldShowBTN) {
            btn.setText(getResources().getString(R.string.CLEAR));
            btn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { clearButtonTapped(); } }); } }


    protected void updateSearchResultsForSearchController() {}
    protected void reloadData() {
        // All sections are discarded and rebuilt. A null dataArray yields an empty list.
        tableAdapter.removeAllSections();
        if (dataArray != null) {
            ArrayList<FilterSectionObject> source_array = sourceArray();
            for (int i = 0; i < source_array.size(); i++) {
                FilterSectionObject section = source_array.get(i);
                // Each section receives its predecessor so headers can compare with it. Example:
                // sections A, B, C get null, A and B as their previous section.
                FilterSectionObject prevObj = (i > 0) ? source_array.get(i-1) : null;
                tableAdapter.addSection(new TableSection(section, prevObj));
            } }
        tableAdapter.notifyDataSetChanged();
    }
    protected ArrayList<FilterSectionObject> sourceArray() { return isSearchMode ? searchResults : dataArray; }
    protected void setupTableHeader(TableSection.TableHeaderCell tableHeaderCell, FilterObject object, FilterObject previousObj)
    {
        tableHeaderCell.title.setText(((object==null) ? "" : object.getTitle() ));
        Helper.setVisibilityToTextView(tableHeaderCell.title);
    }
    protected void setupTableCell(TableSection.TableCell tableCell, FilterObject object) {}
    //endregion


    //region INTERACTIONS
    @Override public void onBackPressed() { dismissNow(); }
    protected void clearButtonTapped() {}
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dismissNow(); return true; }
        return super.onOptionsItemSelected(item); }
    protected void dismissNow() {
        // The result is always RESULT_OK with no extras, so callers that check for RESULT_OK
        // always proceed.
        setResult(Activity.RESULT_OK, new Intent());
        finish(); }
    //endregion


    //region CALLBACKS
    protected void didSelectRow(FilterSectionObject section, FilterObject object) {}
    protected boolean showsCheckmark() { return false; }
    protected boolean showsRightButton() { return false; }
    //endregion



    public class TableSection extends StatelessSection {

        private FilterSectionObject filterSectionObject;
        private FilterSectionObject prevSectionObject;

        /**
         * Rows use tableview_cell and the header uses tableview_header.
         */
        TableSection(FilterSectionObject filterSectionObject, FilterSectionObject prevSectionObject)
        {
            super(new SectionParameters.Builder(R.layout.tableview_cell)
                    .headerResourceId(R.layout.tableview_header)
                    .build());

            this.filterSectionObject = filterSectionObject;
            this.prevSectionObject = prevSectionObject;
        }

        /**
         * A null section or a null entry list counts as zero rows.
         */
        @Override public int getContentItemsTotal() { return (filterSectionObject == null || filterSectionObject.getEntries() == null) ? 0 : filterSectionObject.getEntries().size(); }
        @Override public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new TableCell(view);
        }
        @Override public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new TableHeaderCell(view);
        }

        @Override public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TableCell table_cell = (TableCell) holder;
            // position is the row's index within this section's entries, not within the whole
            // list.
            final FilterObject this_filter = filterSectionObject.getEntries().get(position);
            setupTableCell(table_cell, this_filter);

            // Only taps on the container view trigger didSelectRow, which receives both the
            // section and the tapped entry.
            table_cell.container.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                didSelectRow(filterSectionObject, this_filter);
            } }); }

        @Override public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            TableHeaderCell table_cell = (TableHeaderCell) holder;
            FilterObject this_obj = filterSectionObject.getObject();
            // The first section has no predecessor, so setupTableHeader gets null as the previous
            // object.
            FilterObject prev_obj = (prevSectionObject != null) ? prevSectionObject.getObject() : null;
            setupTableHeader(table_cell, this_obj, prev_obj);
        }

        public class TableCell extends RecyclerView.ViewHolder {
            @BindView(R.id.title) public TextView title;
            @BindView(R.id.subtitle) public TextView subtitle;

            @BindView(R.id.image_container) public ViewGroup image_container;
            @BindView(R.id.checkmark) public ImageView checkmark;

            @BindView(R.id.line_v_start) public View line_v_start;
            @BindView(R.id.line_v_end) public View line_v_end;
            public @BindView(R.id.root) ViewGroup root;
            public @BindView(R.id.container) ViewGroup container;

            TableCell(View root_view) {
                super(root_view);
                ButterKnife.bind(this, root_view);

                Helper.setRippleToView(container);
                // When checkmarks are off, the checkmark image is replaced by a right arrow tinted
                // with text2_color.
                if (!showsCheckmark()) {
                    checkmark.setImageResource(R.drawable.arrow_right_white);
                    Helper.colorImage(TableSelectVC.this, checkmark, Helper.text2_color(), true); }
                root.setBackgroundColor(Helper.bg1_color());
                title.setTextColor(Helper.text1_color());
                subtitle.setTextColor(Helper.text2_color()); } }


        public class TableHeaderCell extends RecyclerView.ViewHolder {
            @BindView(R.id.title) public TextView title;
            @BindView(R.id.padding_view) public View padding_view;
            @BindView(R.id.padding_view2) public View padding_view2;
            public @BindView(R.id.root) ViewGroup root;

            TableHeaderCell(View root_view) {
                super(root_view);
                ButterKnife.bind(this, root_view);
                title.setTextColor(Helper.text1_color()); } }
}

private class TableAdapter extends SectionedRecyclerViewAdapter { } }
