/*
 * Lists the amenities of the property from theProperty() in a RecyclerView, one title-and-value
 * row each, built once in setupView. rows() is the list's only source, so a subclass that
 * overrides it can show another list with the same layout.
 */
package gr.brarofen.lodge.fragments.property_details;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.PropertyInfoObject;

import java.util.ArrayList;

/**
 * Tab 602 of the property details, the property's amenities: a row each, its title and value; a
 * property with none shows the empty text.
 */
public class PropertyDetailsAmenitiesFragment extends BaseFragment {

    @Override
    protected int layoutResourceID() { return R.layout.fragment_property_details_amenities; }

    /**
     * The rows this page lists.
     */
    protected ArrayList<PropertyInfoObject> rows() { return theProperty().getAmenities(); }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);

        // Tapping a row does nothing.
        RowListAdapter<PropertyInfoObject> adapter = new RowListAdapter<PropertyInfoObject>() {
            @Override protected String titleFor(PropertyInfoObject item) { return item.getTitle(); }

            @Override protected String subtitleFor(PropertyInfoObject item) { return item.getValue(); }

            @Override protected void onRowTapped(PropertyInfoObject item, int position, View row) { }
        };
        RecyclerView list_recycler = v.findViewById(R.id.list_recycler);
        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        // rows() is called twice, and each call reads theProperty() afresh.
        adapter.setItems(rows());
        // The empty text shows only when the list has no entries.
        Helper.setVisibilityTo(empty_text, rows().isEmpty());
    }
}
