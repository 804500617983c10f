/*
 * Shows a picker list of GeneralObject entries passed in the launching intent and returns the
 * choice through the static block callback before finishing. onCreate reads the extras, builds the
 * set of preselected ids in multi-select mode and attaches ListAdapter. setupSearch then wires the
 * search bar, whose text changes rebuild filtered_array and refresh the adapter, which reads
 * filtered_array while a query is present and list_array otherwise. In single mode tapping a row
 * returns that object at once; in multi mode taps toggle ids and the save button returns the
 * selected objects.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_property;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ListSelectionVC extends BaseActivity {
    @BindView(R.id.search_bar) SearchView search_bar;
    @BindView(R.id.list_recycler) RecyclerView list_recycler;
    @BindView(R.id.btn_save) AppCompatButton btn_save;

    /**
     * Static so the caller can set it before starting the activity; it receives a GeneralObject in
     * single mode, or an ArrayList of them, or null when nothing is chosen, in multiple mode.
     */
    public static RunnableArg block;
    private Bundle theData;
    private ListAdapter adapter;
    public ArrayList<GeneralObject> list_array;
    private String selected_id;
    private boolean multiple_selection;
    /**
     * Used as a set: a key maps to "1" when that id is selected; created only in
     * multiple-selection mode.
     */
    private HashMap<String, String> multiple_selected_ids;

    private ArrayList<GeneralObject> filtered_array;
    private boolean is_searching = false;

    private boolean show_cancel_btn;
    private boolean no_search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_selection);
        setBackButton();

        theData = getIntent().getExtras();
        // Without extras there is nothing to list, so the screen closes before any view setup.
        if (theData == null){
            finish();
            return;
        }

        setTitle(Helper.safeString(theData.getString("title")));
        list_array = (ArrayList<GeneralObject>) theData.getSerializable("data");
        selected_id = Helper.safeString(theData.getString("selected_id"));
        no_search = Helper.safeString(theData.getString("no_search")).equals("1");

        multiple_selection = Helper.safeString(theData.getString("multiple_selection")).equals("1");
        Helper.setVisibilityTo(btn_save,multiple_selection);
        if (multiple_selection){
            multiple_selected_ids = new HashMap<>();
            // The ids are joined by "__||__"; Pattern.quote is needed because split takes a regex
            // and the bare pipes would act as alternation. For example "a__||__b" gives a and b,
            // while an empty string gives one empty piece that the length check skips.
            String[] mult_arr = selected_id.split(Pattern.quote("__||__"));
            for (String str: mult_arr){
                if (str.length() > 0) multiple_selected_ids.put(str,"1");
            }
            // The save button is visible and wired only in this mode, so dismissWithSelection can
            // rely on multiple_selected_ids existing.
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithSelection();
                }
            });
        }

        adapter = new ListAdapter();
        list_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list_recycler.setAdapter(adapter);

        // Search bar
        setupSearch();
    }

    private void setupSearch(){
        Helper.setVisibilityTo(search_bar,!no_search);
        if (no_search){
            return;
        }

        Helper.setSearchBarTheme(search_bar);

        search_bar.setQueryHint(getResources().getString(R.string.SEARCH));
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                updateSearchResultsForSearchController();
                return true;
            }
        });

    }

    /**
     * Keeps each item whose accent-stripped, lower-cased title or subtitle contains the query as a
     * substring; the subtitle is checked only when the title misses. An empty query clears the
     * search state and shows the full list again without touching filtered_array.
     */
    protected void updateSearchResultsForSearchController(){
        String query = search_bar.getQuery().toString();
        is_searching = (query.length() > 0);
        if (!is_searching){
            reloadData();
            return;
        }

        if (filtered_array == null){
            filtered_array = new ArrayList<>();
        }
        // Reused between keystrokes, so it is emptied before each pass.
        filtered_array.clear();

        String safe_query = Helper.deAccent(query.toLowerCase());

        for (GeneralObject object : list_array){
            String title = Helper.deAccent(object.getTitle()).toLowerCase();
            boolean contains = title.contains(safe_query);

            if (!contains) {
                String subTitle = Helper.deAccent(object.getSubtitle()).toLowerCase();
                contains = subTitle.contains(safe_query);
            }

            if (contains){
                filtered_array.add(object);
            }
        }

        reloadData();
    }

    private void reloadData(){
        if (adapter == null){return;}
        adapter.notifyDataSetChanged();
    }

    /**
     * Collects the selected objects in list_array order, not the order they were tapped. Counting
     * the ids first lets the loop stop once all are found; with two ids set, the scan ends at the
     * second match. With no ids it passes null rather than an empty list.
     */
    private void dismissWithSelection(){
        ArrayList<GeneralObject> selection_array = null;
        int selection_array_max = multiple_selected_ids.keySet().size();
        if (selection_array_max > 0){
            selection_array = new ArrayList<GeneralObject>();
            for (GeneralObject object : list_array){
                String id = object.getId();
                String is_selected = multiple_selected_ids.get(id);
                if (is_selected != null){
                    selection_array.add(object);
                    if (selection_array.size() == selection_array_max){
                        break;
                    }
                }
            }
        }
        dismissNow(selection_array);
    }

    /**
     * Delivers the result to block if one is set, then closes the screen in either case.
     */
    private void dismissNow(Object response_object){
        if (block != null){
            block.run(response_object);
        }
        finish();
    }


    // ---------------------------------------------------- VC Adapter -------------------------------------------------
    public class ListAdapter extends RecyclerView.Adapter{

        /**
         * Choosing the list in one place keeps getItemCount, getItemAt and the bindings consistent
         * with the current search state.
         */
        private ArrayList<GeneralObject> dataArray(){
            return is_searching ? filtered_array : list_array;
        }

        @Override
        public int getItemCount() {
            ArrayList<GeneralObject> dataArray = dataArray();
            return dataArray == null ? 0 : dataArray.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.simple_text_select_item3, viewGroup, false);
            return new ListAdapter.SimpleTextItem(view);
        }

        /**
         * Returns null for a position outside the list, including the -1 that getAdapterPosition
         * reports for a row no longer in the adapter.
         */
        private GeneralObject getItemAt(int position){
            ArrayList<GeneralObject> dataArray = dataArray();
            if (dataArray == null){ return null; }

            GeneralObject item = null;
            if (position >= 0 && position < dataArray.size()){
                item = dataArray.get(position);
            }
            return item;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ListAdapter.SimpleTextItem item = (ListAdapter.SimpleTextItem) holder;
            GeneralObject theData = getItemAt(position);

            String title = (theData == null) ? "" : theData.getTitle();
            item.title.setText(title);
            String subtitle = (theData == null) ? "" : theData.getSubtitle();
            item.subtitle.setText(subtitle);

            // In multi mode a row is marked when its id is a key of the map; in single mode when
            // it equals selected_id. The check mark image is shown only for marked rows.
            boolean is_selected = false;
            if (selected_id != null){
                String id = theData.getId();
                is_selected = multiple_selection ? (multiple_selected_ids.get(id) != null) : selected_id.equals(id);
            }

            Helper.setVisibilityToTextView(item.title);
            Helper.setVisibilityToTextView(item.subtitle);
            Helper.setVisibilityTo(item.image,is_selected);
        }

        private void selectedItemAt(int position) {
            GeneralObject theData = getItemAt(position);
            if (theData == null){return;}

            // Toggling the id and refreshing the whole list is enough to move the check mark,
            // since onBindViewHolder rereads the map.
            if (multiple_selection) {
                String id = theData.getId();
                boolean is_selected = (multiple_selected_ids.get(id) != null);
                if (is_selected) {
                    multiple_selected_ids.remove(id);
                } else {
                    multiple_selected_ids.put(id, "1");
                }
                adapter.notifyDataSetChanged();
            } else {
                dismissNow(theData);
            }
        }

        protected class SimpleTextItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;

            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;
            @BindView(R.id.image) ImageView image;
            @BindView(R.id.separator) View separator;

            SimpleTextItem(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Theme
                this.separator.setBackgroundColor(Helper.line_color());
                root.setBackgroundColor(Helper.bg1_color());
                title.setTextColor(Helper.text1_color());
                subtitle.setTextColor(Helper.text2_color());
                // Tints the check mark with the title's text color so it matches the row's theme.
                Helper.colorImage(ListSelectionVC.this, image, title.getCurrentTextColor(), false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it stays correct after the list
                        // is filtered or refreshed.
                        selectedItemAt(getAdapterPosition());
                    }
                });
            }
        }

    }


}
