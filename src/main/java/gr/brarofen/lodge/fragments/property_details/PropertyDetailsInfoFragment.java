package gr.brarofen.lodge.fragments.property_details;

import gr.brarofen.lodge.fragments.main.HomeFragment;
import gr.brarofen.lodge.objects.Property;

/**
 * Tab 600 of the property details: the shown property's title, images and text, laid out as the
 * home tab (its views are bound by HomeFragment_ViewBinding).
 */
public class PropertyDetailsInfoFragment extends HomeFragment {
    @Override
    protected Property shownProperty() { return theProperty(); }
}
