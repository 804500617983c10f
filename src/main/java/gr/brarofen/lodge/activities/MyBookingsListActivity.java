package gr.brarofen.lodge.activities;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

/**
 * The guest's own bookings (app menu item 150): the bookings list without the owner's season
 * synopsis; an empty list shows the empty text.
 */
public class MyBookingsListActivity extends BookingsListActivity {

    @Override
    protected void setup() {
        hide_synopsis = true;
        setTitle(getString(R.string.BOOKINGS_MY));
        Helper.setVisibilityTo(control, false);
    }
}
