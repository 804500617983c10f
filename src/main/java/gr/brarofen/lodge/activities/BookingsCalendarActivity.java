/*
 * Builds a screen with a bottom bar of two tabs on top of BaseMainActivity. onCreate sets the
 * layout, back button and title, then calls setMainTabs. getTheTabs builds the tab list from two
 * fragment ids.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;

/**
 * The owner's availability screen (app menu item 202): two tabs, the availability calendar (202)
 * and the reservations list (201), switched with the bottom bar.
 */
public class BookingsCalendarActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookings_calendar);
        setBackButton();
        setTitle(getString(R.string.AVAILABILITY_CHECK));
        // Runs last, after the layout, back button and title are in place.
        setMainTabs();
    }

    @Override
    public ArrayList<FragmentTab> getTheTabs() {
        ArrayList<FragmentTab> the_tabs = new ArrayList<>();
        // The list follows this array's order: the calendar first, then the reservations list.
        int[] ids = {Statics.INDEX_BOOKINGS_CALENDAR, Statics.INDEX_BOOKINGS_RESERVATIONS};
        for (int id : ids) {
            BaseFragment fragment = BaseFragment.newInstance(id);
            // Each tab takes its title and icon from the fragment built for its id, and keeps that
            // id with it.
            the_tabs.add(new FragmentTab(fragment.vcTitle(), fragment.vcIcon(), fragment, id));
        }
        return the_tabs;
    }
}
