package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity;
import gr.brarofen.lodge.objects.FragmentTab;

import java.util.ArrayList;

import trikita.log.Log;

/**
 * The main tab screen. Its tabs come from Helper.setupMenu; the toolbar's avatar opens
 * AppMenuActivity, whose choice of a main tab comes back as "tab_index"/"item_id" (as do the
 * extras of BaseActivity.navigateMain from other screens).
 */
public class MainActivity extends BaseMainActivity {

    /**
     * A tab asked for before the tabs exist: BaseMainActivity handles a push in onCreate, before
     * this screen has its layout. -1 means none.
     */
    private int pending_fragment_id = -1;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupActionBar(false);
        setTitle("");

        setMainTabs();
        if (pending_fragment_id != -1) {
            int fragment_id = pending_fragment_id;
            pending_fragment_id = -1;
            selectTab(fragment_id); }
        navigateFromExtras(getIntent().getExtras());
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        navigateFromExtras(intent.getExtras());
    }


    //region TABS
    @SuppressWarnings("unchecked")
    @Override public ArrayList<FragmentTab> getTheTabs() { return Helper.setupMenu(this, false); }

    /**
     * The title follows the tab that is showing.
     */
    @Override public void setupAppBarLayout() {
        if (tabs == null) { return; }
        for (FragmentTab tab : tabs) {
            if (tab.getFragment_id() == fragment_id_current) { setTitle(tab.getTitle()); } }
    }

    @Override protected void actionAfterUserUpdated() {
        // After a page switch (AppMenuActivity) the launcher loads the new page's data and opens
        // this screen again.
        if (Statics.SETUP_HOME_APPS) {
            Statics.SETUP_HOME_APPS = false;
            startActivity(intentForClass(LanguagesActivity.class));
            return; }
        // The tabs and the avatar depend on the user and the page.
        setMainTabs();
        invalidateOptionsMenu();
    }
    //endregion


    //region NAVIGATION
    /**
     * A tab is found by its fragment id: itemIndex when given (a category's id, or 10 for My
     * booking), tabIndex otherwise.
     */
    @Override public void navigateMain(int tabIndex, int itemIndex) {
        int fragment_id = (itemIndex != -1) ? itemIndex : tabIndex;
        if (tabs == null) {
            pending_fragment_id = fragment_id;
            return; }
        selectTab(fragment_id);
    }

    private void navigateFromExtras(Bundle extras) {
        if (extras == null || !extras.containsKey("tab_index")) { return; }
        navigateMain(extras.getInt("tab_index", -1), extras.getInt("item_id", -1));
    }

    private void selectTab(int fragment_id) {
        if (tabs == null) { return; }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getFragment_id() != fragment_id) { continue; }
            // The bottom bar's listener moves the pager; a screen without the bar moves it here.
            if (navigation_bar != null) { navigation_bar.setSelectedItemId(fragment_id); }
            else { pager.setCurrentItem(i, false); }
            return; }
        Log.e("MainActivity - no tab for id " + fragment_id);
    }

    public void gotoBookingsList(String bookingId) {
        Intent intent = intentForClass(BookingsListActivity.class);
        intent.putExtra("booking_id", bookingId);
        startActivity(intent);
    }
    //endregion


    //region MENU
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // The avatar needs the main data for its colours.
        if (Statics.mainData() != null) {
            menu.findItem(R.id.action_avatar).setIcon(AppMenuActivity.getAvatarDrawable(true)); }
        Helper.tintMenuItems(menu, clr_text1);
        Helper.tintToolbarOverflowIcon(activityToolbar);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_avatar) {
            startActivityForResult(intentForClass(AppMenuActivity.class), AppMenuActivity.APP_MENU_RESULT);
            return true; }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppMenuActivity.APP_MENU_RESULT && resultCode == RESULT_OK && data != null) {
            navigateFromExtras(data.getExtras()); }
    }
    //endregion
}
