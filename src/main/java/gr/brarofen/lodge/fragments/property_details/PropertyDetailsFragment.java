package gr.brarofen.lodge.fragments.property_details;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;

/**
 * Tab 2, a property's details (theProperty()): a tab row for its info (600), amenities (602),
 * services (603) and map (601) pages, the chosen page shown below it.
 */
public class PropertyDetailsFragment extends BaseFragment {
    @BindView(R.id.details_tabs) TabLayout details_tabs;

    /**
     * Page indices of the tabs, in the order shown, with their titles.
     */
    private static final int[] PAGES = {Statics.INDEX_PROPERTY_DETAILS_INFO, Statics.INDEX_PROPERTY_DETAILS_AMENITIES, Statics.INDEX_PROPERTY_DETAILS_SERVICES, Statics.INDEX_PROPERTY_DETAILS_MAP};
    private static final int[] TITLES = {R.string.INFORMATION, R.string.AMENITIES, R.string.SERVICES, R.string.MAP};

    @Override
    protected int layoutResourceID() { return R.layout.fragment_property_details; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);

        details_tabs.setBackgroundColor(clr_bg1);
        details_tabs.setTabTextColors(clr_text2, clr_text1);
        details_tabs.setSelectedTabIndicatorColor(clr_base);
        for (int title : TITLES) {
            details_tabs.addTab(details_tabs.newTab().setText(title));
        }
        details_tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) { showPage(tab.getPosition()); }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page already shown (after the view is rebuilt) is kept; otherwise the first one opens.
        if (getChildFragmentManager().findFragmentById(R.id.details_container) == null) showPage(0);
    }

    private void showPage(int position) {
        // The pages read the shared Statics.the_property, so they need no property of their own.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.details_container, BaseFragment.newInstance(PAGES[position]))
                .commit();
    }
}
