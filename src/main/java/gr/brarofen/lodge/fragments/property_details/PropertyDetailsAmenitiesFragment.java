package gr.brarofen.lodge.fragments.property_details;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;

/**
 * Tab 602 of the property details, the property's amenities. The property data has no amenities list
 * yet, so the page shows its empty text.
 */
public class PropertyDetailsAmenitiesFragment extends BaseFragment {
    @Override
    protected int layoutResourceID() { return R.layout.fragment_property_details_amenities; }
}
