package gr.brarofen.lodge.fragments.property_details;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;

/**
 * Tab 603 of the property details, the property's services. The property data has no services list
 * yet, so the page shows its empty text.
 */
public class PropertyDetailsServicesFragment extends BaseFragment {
    @Override
    protected int layoutResourceID() { return R.layout.fragment_property_details_services; }
}
