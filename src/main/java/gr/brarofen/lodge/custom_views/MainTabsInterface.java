package gr.brarofen.lodge.custom_views;

import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;

/**
 * Implemented by the screens that show their pages as tabs: they supply the tabs, build the pager
 * and navigation from them, and adjust the app bar for the current tab.
 */
public interface MainTabsInterface {
    ArrayList<FragmentTab> getTheTabs();
    void setupAppBarLayout();
    void setMainTabs();
}
