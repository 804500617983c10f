package gr.brarofen.lodge.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;

/**
 * Pages of a tab screen: one page per FragmentTab, showing the tab's fragment. Pages are keyed by
 * the tab's fragment id.
 */
public class MainActivityTabsAdapter extends FragmentPagerAdapter {

    private ArrayList<FragmentTab> tabs;

    public MainActivityTabsAdapter(FragmentManager fm, ArrayList<FragmentTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    /**
     * Replaces the tabs. The fragments of old tabs that are not in the new list are removed from
     * the manager, so a page whose id is reused gets the new tab's fragment.
     */
    public void setTabs(FragmentManager fm, ArrayList<FragmentTab> tabs) {
        ArrayList<Fragment> kept = new ArrayList<>();
        for (FragmentTab tab : tabs) kept.add(tab.getFragment());

        FragmentTransaction transaction = fm.beginTransaction();
        for (FragmentTab tab : this.tabs) {
            Fragment fragment = tab.getFragment();
            if (!kept.contains(fragment) && fragment.isAdded()) transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();

        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public long getItemId(int position) {
        return tabs.get(position).getFragment_id();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
