/*
 * Shows a filter screen for the admin bookings list as a sectioned list with one row per filter
 * category (season, properties, booking sources, page tags), each row showing the current
 * selection read from the static view model. Tapping a row assigns the same view model to the
 * matching child screen's static field and starts that screen; when it returns RESULT_OK, every
 * section is rebuilt. Apply commits the temporary filters and returns RESULT_OK, while back or
 * home only resets them and finishes. Subclasses supply the sections by overriding setupArray, and
 * viewModel must be assigned before this screen runs because dismiss and the row binding
 * dereference it without a null check.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.activities._BaseViews_.TableSelectVC;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.objects.GeneralSectionItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import trikita.log.Log;

public class AdminBookingsFiltersVC extends BaseActivity {

    public static final int ADMIN_BOOKINGS_FILTERS_RESULT = 44;
    /**
     * Shared through a static field rather than the intent; the same instance is handed to every
     * child filter screen, so selections made there are visible here.
     */
    public static AdminBookingsViewModel viewModel;

    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    @BindView(R.id.btn) AppCompatButton btn;

    protected ArrayList<GeneralSectionItem> array;
    /**
     * Section type codes compared with GeneralSectionItem.getType(); type 0 (also used for a null
     * item) yields a header with no rows.
     */
    protected static final int bookings_filters_section_empty = 0;
    protected static final int bookings_filters_section_season_select = 1;
    protected static final int bookings_filters_section_property_select = 2;
    protected static final int bookings_filters_section_source_type = 3;
    protected static final int bookings_filters_section_tags = 4;

    private FiltersAdapter adapter;


    protected ArrayList<FilterObject> seasons;
    protected ArrayList<FilterObject> bookingSources;
    protected ArrayList<FilterObject> pageTags;
    /**
     * When true, the source-type section shows one summary row that opens
     * AdminBookingSourcesFilterVC; when false, it shows one row per entry in bookingSources. It is
     * not reassigned in this class.
     */
    private boolean sourceTypesInSeparateView = true;
    private Runnable block;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResourceID());

        setupActionBar();
        setTitle(getString(R.string.FILTERS));

        // The adapter must exist before refreshData runs, because refreshData clears and refills
        // its sections.
        adapter = new FiltersAdapter();
        list_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        list_recycler.setAdapter(adapter);

        btn.setText(R.string.APPLY);

        Helper.setVisibilityTo(btn,true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndApply();
            }
        });

        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only rebinds the existing rows so their summaries pick up pending selections; the
        // sections themselves are rebuilt only in onActivityResult.
        if (viewModel != null && viewModel.needsApplyForChanges){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed(){
        // Back leaves without applying: the temp filters are reset and no result is set.
        dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void dismissAndApply(){
        // Applying must come before dismiss, because dismiss calls resetTempFilters on every exit
        // path.
        viewModel.applyTempFilters();
        dismiss(true);
    }

    private void dismiss(){
        dismiss(false);
    }

    /**
     * When apply is false, setResult is not called, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    private void dismiss(boolean apply){
        Log.e("DISMISS = viewModel.needsApplyForChanges: "+viewModel.needsApplyForChanges+" --> apply: "+apply);
        viewModel.resetTempFilters();
        if (apply) {
            Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }


    // -------------------------------------------
    //              DATA STUFF
    // -------------------------------------------

    protected void setupSeasons(){
        // Builds one FilterObject per year, titled with the year, from 2017 through two years past
        // the current one; if the current year is 2017 + n, the list holds n + 3 titles, for
        // example n = 5 gives 8.
        ArrayList<FilterObject> data = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int currentYear =  calendar.get(Calendar.YEAR);
        int startYear = 2017;

        for (int i = startYear; i <= currentYear + 2; i++){
            FilterObject season = new FilterObject();

            season.setTitle(String.valueOf(i));
            data.add(season);
        }
        seasons = data;
    }
    protected void setupBookingSources(){
        // When the shared filters are not loaded yet, an empty list is used, so bookingSources is
        // never null after this call; otherwise the server list is copied.
        if (AdminBookingsViewModel.getBookingsFilters() == null){
            bookingSources = new ArrayList<>();
            return;
        }
        bookingSources = new ArrayList<>(AdminBookingsViewModel.getBookingsFilters().getBooking_sources_types());
    }
    protected void setupPageTags(){
        // Same null handling as setupBookingSources; pageTags is left empty rather than null.
        if (AdminBookingsViewModel.getBookingsFilters() == null){
            pageTags = new ArrayList<>();
            return;
        }
        pageTags = new ArrayList<>(AdminBookingsViewModel.getBookingsFilters().getPage_tags());
    }

    /**
     * Rebuilds all sections: clears the adapter, lets setupArray refill array, then adds one
     * FilterSection per item in array order. array must be non-null after setupArray, or the loop
     * throws.
     */
    protected void refreshData(){
        adapter.removeAllSections();
        setupArray();
        for (GeneralSectionItem item : array) {
            adapter.addSection(new FilterSection(item));
        }
        adapter.notifyDataSetChanged();
    }

    protected int layoutResourceID() {
        return R.layout.activity_simple_list;
    }

    /**
     * Hook for subclasses to fill array with GeneralSectionItem entries; the base version does
     * nothing.
     */
    protected void setupArray(){}

    // -------------------------------------------
    //                HELPERS
    // -------------------------------------------
    protected boolean canSelectAll(){return true;}

    /**
     * Used both as the property row's title when nothing is selected and as the "all" option's
     * title in the properties screen.
     */
    protected String allPropertiesTitle(){ return getResources().getString(R.string.ALL);}

    /**
     * All child screens share the view model through static fields, not through the Bundle. Their
     * results come back with request code TABLE_SELECT_RESULT_ID.
     */
    private void gotoFilterVC(int type,String parentTitle){
        // Stays null for any other type, such as the empty section, and the method then returns
        // without starting anything.
        Intent intent = null;
        if (type == bookings_filters_section_season_select){
            intent = new Intent(this, AdminSeasonFilterVC.class);
            Bundle b = new Bundle();
            b.putString("title", parentTitle);
            b.putSerializable("seasons",seasons);
            AdminSeasonFilterVC.viewModel = viewModel;
            intent.putExtras(b);
        }else if (type == bookings_filters_section_property_select){
            intent = new Intent(this, AdminBookingsPropertiesFilterVC.class);
            Bundle b = new Bundle();
            b.putBoolean("searchEnabled", true);
            b.putString("title", parentTitle);
            b.putBoolean("can_select_all",canSelectAll());
            b.putBoolean("can_select_all_in_group",true);
            // Tells the properties screen to read and write selections through the view model
            // instead of its static propertiesList and block.
            b.putBoolean("use_view_model",true);
            b.putString("all_title",allPropertiesTitle());
            AdminBookingsPropertiesFilterVC.viewModel = viewModel;
            intent.putExtras(b);
        }else if (type == bookings_filters_section_source_type){
            intent = new Intent(this, AdminBookingSourcesFilterVC.class);
            Bundle b = new Bundle();
            b.putString("title", parentTitle);
            b.putBoolean("searchEnabled",true);
            AdminBookingSourcesFilterVC.viewModel = viewModel;
            intent.putExtras(b);
        }else if (type == bookings_filters_section_tags){
            intent = new Intent(this, AdminPageTagsFilterVC.class);
            Bundle b = new Bundle();
            b.putString("title", parentTitle);
            b.putBoolean("searchEnabled",true);
            AdminPageTagsFilterVC.viewModel = viewModel;
            intent.putExtras(b);
        }

        if (intent == null){return;}

        startActivityForResult(intent, TableSelectVC.TABLE_SELECT_RESULT_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // A cancelled child leaves the sections as they are, although onResume may still rebind
        // rows if the view model reports pending changes.
        if (resultCode == RESULT_OK) {
            if (requestCode == TableSelectVC.TABLE_SELECT_RESULT_ID){
                refreshData();
            }
        }
    }



    /**
     * Adds nothing to the library's SectionedRecyclerViewAdapter; it only holds the FilterSection
     * instances.
     */
    private class FiltersAdapter extends SectionedRecyclerViewAdapter{

    }

    /**
     * Renders one GeneralSectionItem as a header (tableview_header) followed by its rows
     * (tableview_cell); the row count and text depend on the item's type.
     */
    class FilterSection extends StatelessSection {
        private GeneralSectionItem sectionItem;
        FilterSection(GeneralSectionItem sectionItem) {
            super(new SectionParameters.Builder(R.layout.tableview_cell).headerResourceId(R.layout.tableview_header).build());
            this.sectionItem = sectionItem;
        }

        private int typeAt(){
            // A null item maps to the empty-section type, which shows no rows.
            if (sectionItem == null){return bookings_filters_section_empty;}

            return sectionItem.getType();
        }

        @Override
        public int getContentItemsTotal() {
            int type = typeAt();
            int total = 0;
            if (type == bookings_filters_section_season_select
                    || type == bookings_filters_section_property_select) {

                total = 1;
            }else if (type == bookings_filters_section_source_type){
                total = sourceTypesInSeparateView ? 1 : bookingSources.size();
            }else if (type == bookings_filters_section_tags){
                total = 1;
            }
            return total;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new TableHeaderCell(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new TableCell(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            TableHeaderCell cell = (TableHeaderCell)holder;
            cell.title.setText(sectionItem.getTitle());
            Helper.setVisibilityToTextView(cell.title);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TableCell  cell = (TableCell)holder;


            String title = "";
            String subtitle = "";
            final int type = typeAt();
            if (type == bookings_filters_section_season_select){
                title = viewModel.selectedSeason();
            }else if (type == bookings_filters_section_property_select){
                HashMap<String, FilterObject> allProperties = viewModel.selectedProperties();
                // A null or empty selection map means no property filter, shown with the "all"
                // title.
                if (allProperties == null || allProperties.keySet().size() <= 0){
                    title = allPropertiesTitle();
                }else{
                    title = viewModel.selectedPropertiesString();
                    String bedrooms = viewModel.selectedBedroomsString();

                    // With bedrooms selected they become the title and the properties move to the subtitle
                    if (bedrooms != null && bedrooms.length() > 1){
                        subtitle = title;
                        title = bedrooms;
                    }
                }

            }else if (type == bookings_filters_section_source_type){
                // In per-row mode the title stays empty.
                if (sourceTypesInSeparateView){
                    title = viewModel.selectedSourceTypesString();
                }
            }else if (type == bookings_filters_section_tags){
                title = viewModel.selectedPageTagsString();
            }
            cell.title.setText(title);
            cell.subtitle.setText(subtitle);

            Helper.setVisibilityToTextView(cell.title);
            Helper.setVisibilityToTextView(cell.subtitle);


            // The type and section title are captured when binding; the section title becomes the
            // child screen's title.
            cell.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoFilterVC(type,sectionItem.getTitle());
                }
            });
        }
        // ---------------------------------------------
        //        TABLE CELL
        // ---------------------------------------------

        class TableHeaderCell extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.title) TextView title;

            TableHeaderCell(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                title.setTextColor(Helper.text1_color());
            }
        }
        class TableCell extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.container) ViewGroup container;
            @BindView(R.id.line_v_start) View line_v_start;
            @BindView(R.id.line_v_end) View line_v_end;
            @BindView(R.id.image_container) ViewGroup image_container;

            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;

            @BindView(R.id.checkmark) ImageView checkmark;


            /**
             * Every row gets a ripple and a tinted right arrow in the checkmark slot, marking it
             * as a link to another screen.
             */
            TableCell(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                Helper.setRippleToView(container);

                checkmark.setImageResource(R.drawable.arrow_right_white);
                Helper.colorImage(AdminBookingsFiltersVC.this,checkmark,Helper.text2_color(),true);

                root.setBackgroundColor(Helper.bg1_color());
                title.setTextColor(Helper.text1_color());
                subtitle.setTextColor(Helper.text2_color());
            }
        }
    }
}
