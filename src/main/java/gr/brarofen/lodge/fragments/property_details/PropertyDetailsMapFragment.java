package gr.brarofen.lodge.fragments.property_details;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.DetailObj;

import java.util.ArrayList;

/**
 * Tab 601 of the property details, the map: the property's map locations (the markers' data,
 * skipping billing locations and those without a location) as a list, nearest first; the map
 * itself is not drawn. A tap opens the location's article.
 */
public class PropertyDetailsMapFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    private final RowListAdapter<DetailObj> adapter = RowListAdapter.articles(this);

    @Override
    protected int layoutResourceID() { return R.layout.fragment_property_details_map; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        ArrayList<DetailObj> markers = new ArrayList<>();
        if (theProperty() != null && theProperty().getLocations() != null) {
            for (DetailObj location : theProperty().getLocations()) {
                if (!location.is_billing_location() && location.has_location()) markers.add(location);
            }
        }
        Helper.sortPOIs(markers);

        adapter.setItems(markers);
        Helper.setVisibilityTo(empty_text, markers.isEmpty());
    }
}
