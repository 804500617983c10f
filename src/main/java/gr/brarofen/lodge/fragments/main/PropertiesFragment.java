package gr.brarofen.lodge.fragments.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.Property;

/**
 * Tab 5, properties (managers): the properties matching the active filters
 * (Statics.getFilteredProperties), a page at a time; the next page loads when the list is
 * scrolled to its end. A tap opens the property's details screen.
 */
public class PropertiesFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    /**
     * Page size of each search request.
     */
    private static final int LIMIT = 20;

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
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);
        progress = v.findViewById(R.id.progress);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // At the bottom of the list, the next page is asked for.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage();
            }
        });

        // A list kept from before is shown as it is; otherwise the first page is fetched.
        if (Statics.filtered_properties == null || Statics.FLAG_RELOAD_PROPERTIES_LIST) {
            reload();
        } else {
            showList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the screens that change the filters.
        if (Statics.FLAG_RELOAD_PROPERTIES_LIST && !loading) reload();
    }

    private void reload() {
        Statics.FLAG_RELOAD_PROPERTIES_LIST = false;
        Statics.has_more_properties = true;
        load(0);
    }

    private void loadNextPage() {
        if (loading || !Statics.has_more_properties || Statics.filtered_properties == null) return;
        int count = Statics.filtered_properties.size();
        if (count >= Statics.getAll_properties_count()) return;
        load(count);
    }

    private void load(int offset) {
        removeErrorView();
        setErrorString(null);
        showLoading(true);
        Statics.getFilteredProperties(getContext(), LIMIT, offset, new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                setErrorString(Helper.generalErrorMessage());
                showLoading(false);
            }
        });
    }

    private void showLoading(boolean show) {
        loading = show;
        Helper.setVisibilityTo(progress, show && adapter.getItemCount() == 0);
        if (!show) {
            showList();
            showHideErrorView();
        }
    }

    private void showList() {
        adapter.setItems(Statics.filtered_properties);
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
