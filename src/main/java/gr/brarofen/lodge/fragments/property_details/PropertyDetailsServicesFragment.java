package gr.brarofen.lodge.fragments.property_details;

import gr.brarofen.lodge.objects.PropertyInfoObject;

import java.util.ArrayList;

/**
 * Tab 603 of the property details, the property's services, listed as the amenities are (in their layout).
 */
public class PropertyDetailsServicesFragment extends PropertyDetailsAmenitiesFragment {
    @Override
    protected ArrayList<PropertyInfoObject> rows() { return theProperty().getServices(); }
}
