/*
 * Hosts the admin inbox screen: a pager of four tab fragments (inbox, search, notifications and
 * settings) switched by a bottom navigation bar, with the toolbar title and menu following the
 * current tab. fragment_id_current is the shared state. The navigation listener sets it through
 * updateTabValues, and updateTitle, getCurrentFragment and the options-menu methods look tabs up
 * by it. setMainTabs can be run again, and then it reuses the adapter and reselects the tab that
 * was showing. Incoming communicator notifications record the thread id, play the default
 * notification sound and, on the inbox or search tab, reload that fragment's list.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin._Root_.AdminViewRootVC;
import gr.brarofen.lodge.adapters.MainActivityTabsAdapter;
import gr.brarofen.lodge.custom_views.CustomViewPager;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;
import java.util.Map;

import trikita.log.Log;

public class InboxChat_RootVC extends AdminViewRootVC {
    public static final String ADMIN_SHOWING_INBOX_CHAT = "ADMIN_SHOWING_INBOX_CHAT";

    @BindView(R.id.main_pager) CustomViewPager pager;
    @BindView(R.id.search_bar) SearchView search_bar;
    private MainActivityTabsAdapter adapter;

    private int fragment_id_current;
    private ArrayList<FragmentTab> tabs;

    private boolean showing_search = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inbox_chat);

        // Records in prefs, under ADMIN_SHOWING_INBOX_CHAT, that the inbox screen has been opened.
        Helper.storeValueInPrefs(ADMIN_SHOWING_INBOX_CHAT, "1");

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle("");
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setMainTabs();
    }

    @Override
    public void setMainTabs() {
        BaseFragment fragment;

        // Tabs are rebuilt from scratch on every call, each with a fresh fragment.
        tabs = new ArrayList<>();
        ArrayList<Integer> index_array = new ArrayList<>();

        index_array.add(Statics.INBOX_CHAT_INDEX);
        index_array.add(Statics.INBOX_CHAT_SEARCH_INDEX);
        index_array.add(Statics.INBOX_CHAT_NOTIFICATIONS_INDEX);
        index_array.add(Statics.INBOX_CHAT_SETTINGS_INDEX);

        for (int index : index_array) {
            //Make new fragment to show this selection.
            fragment = BaseFragment.newInstance(index);
            // Title and icon come from the fragment itself, and the tab's fragment id later serves
            // as its bottom-menu item id.
            tabs.add(new FragmentTab(
                    fragment.vcTitle(),
                    fragment.vcIcon(),
                    fragment,
                    index
            ));
        }

        // Hide navigation bar if only one tab
        Helper.setVisibilityTo(navigation_bar, tabs.size() > 1);

        // On a rerun, the existing adapter only gets the new tabs, and the pager's adapter is
        // detached and reattached so the pager rebuilds its pages.
        boolean create_new_adapter = (adapter == null);

        // Adapter
        if (create_new_adapter) {
            // New adapter
            adapter = new MainActivityTabsAdapter(getSupportFragmentManager(), tabs);
        }
        else {
            adapter.setTabs(getSupportFragmentManager(), tabs);
        }

        // The offscreen limit equals the tab count, so all four pages stay loaded while switching
        // tabs.
        pager.setOffscreenPageLimit(tabs.size());
        if (!create_new_adapter)
            pager.setAdapter(null);
        pager.setAdapter(adapter);

        // Navigation bar
        Menu menu = (navigation_bar != null) ? navigation_bar.getMenu() : null;
        if (menu == null)
            return;

        // Cleared first so a rerun does not add duplicate menu items.
        menu.clear();
        for (FragmentTab tab : tabs)
            menu.add(Menu.NONE, tab.getFragment_id(), Menu.NONE, tab.getTitle())
                    .setIcon(tab.getImage_id());

        navigation_bar.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        final int fragment_id_new = item.getItemId();

                        // Reselecting the current tab does nothing.
                        if (fragment_id_current == fragment_id_new)
                            return true;

                        // Which pager to show?
                        boolean ok = false;
                        int i = 0;
                        for (i = 0; i < tabs.size(); i++)
                            if (tabs.get(i).getFragment_id() == fragment_id_new) {
                                ok = true;
                                break;
                            }

                        // An id with no matching tab falls back to the first page.
                        if (!ok)
                            i = 0;

                        pager.setCurrentItem(i, false);

                        updateTabValues(fragment_id_new);

                        return true;
                    }
                });

        // Select first tab
        if (create_new_adapter)
            updateTabValues(tabs.get(0).getFragment_id());
        else {
            // On a rerun, fragment_id_current is set to -1 before reselecting. setSelectedItemId
            // runs the listener, and the -1 stops its same-tab check from skipping, so the pager
            // and title move back to the tab that was showing.
            final int shown_fragment_id = fragment_id_current;

            fragment_id_current = -1;
            navigation_bar.setSelectedItemId(shown_fragment_id);
        }
    }

    private void updateTitle() {
        for (int i = 0; i < tabs.size(); i++) {
            FragmentTab tab = tabs.get(i);
            // If no tab matches, the title is left as it was.
            if (tab.getFragment_id() == fragment_id_current) {
                setTitle(tab.getTitle());
                return;
            }
        }
    }

    private void updateTabValues(final int index) {
        fragment_id_current = index;

        // Makes onCreateOptionsMenu run again so the menu matches the new tab.
        invalidateOptionsMenu();

        updateTitle();
    }

    protected void updateBottomBadges() {

    }

    private InboxChatBaseVC getCurrentFragment() {
        // Returns null when no tab carries the current id, for example while it is -1 during a
        // rebuild; every caller checks for that.
        InboxChatBaseVC my_fragment = null;
        for (FragmentTab tab : tabs)
            if (tab.getFragment_id() == fragment_id_current) {
                my_fragment = (InboxChatBaseVC) tab.getFragment();
                break;
            }

        return my_fragment;
    }

    @Override
    protected boolean requiresAdminPWToExit() {
        Log.e("InboxChat_RootVC requiresAdminPWToExit");
        return false;
    }

    public void handleCommunicatorNotification(Map<String, String> data) {
        // Returns early on null data, and when no tab is current, before recording the thread or
        // playing any sound.
        if (data == null)
            return;

        InboxChatBaseVC my_fragment = getCurrentFragment();
        if (my_fragment == null)
            return;

        String thread_id = data.get("thread_id");
        // If thread_id is absent from the map, null is passed on.
        Helper.notifCommunicatorGetThreadID(thread_id);

        // Update bottombar badge
        updateBottomBadges();

        // Play a sound that a notification has arrived
        try {
            // Sound failures are caught and only printed, so the list reload below still happens.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Am i in the correct tab?

        if (my_fragment.page_index == Statics.INBOX_CHAT_INDEX ||
            my_fragment.page_index == Statics.INBOX_CHAT_SEARCH_INDEX) {
            // Reload list
            // Only the inbox and search tabs reload, and their fragments are cast to
            // InboxChatThreadsBaseVC. reloadList touches views, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((InboxChatThreadsBaseVC) my_fragment).reloadList();
                }
            });

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While searching, only the cancel item is shown. Otherwise the exit item is
        // shown, once a tab fragment is current.
        if (showing_search) {
            Helper.addMenuItem(menu,
                    MENU_SHOW_SEARCH_CANCEL,
                    getResources().getString(R.string.CANCEL),
                    -1);
        }
        else if (getCurrentFragment() != null) {
            Helper.addMenuItem(menu,
                    MENU_SHOW_OPTIONS,
                    getResources().getString(R.string.EXIT),
                    R.drawable.fingerprint_icon,
                    null,
                    0);
        }


        // Tinting applies to whichever items were added, including none.
        Helper.tintMenuItems(menu, clr_text2);
        Helper.tintToolbarOverflowIcon(this.activityToolbar);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The exit item opens the admin PIN prompt here rather than going to the fragment.
        if (id == MENU_SHOW_OPTIONS) {
            showAdminPIN();
            return true;
        }

        InboxChatBaseVC my_fragment = getCurrentFragment();
        // Other items, cancel-search included, go to the current fragment, and its result is
        // returned as is; super runs only when no tab is current.
        if (my_fragment != null)
            return my_fragment.onOptionsItemSelected(item);

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean setupAdminBtn() {
        return false;
    }
}
