package gr.brarofen.lodge.activities._BaseViews_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.LoginActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.UserMyAccountActivity;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.UserObject;

import java.util.ArrayList;

/**
 * Base of every screen: theme colours read on create, the shared app bar views (bound when the
 * layout has them) set as the support action bar, navigation to the main tabs and the account
 * screen, and NotificationCenter observers that live until the activity is destroyed.
 */
public class BaseActivity extends BaseVC
{
    @Nullable @BindView(R.id.activityToolbar) protected Toolbar activityToolbar;
    @Nullable @BindView(R.id.activityTitle) protected TextView activityTitle;
    @Nullable @BindView(R.id.activityAppBarLayout) protected AppBarLayout activityAppBarLayout;
    @Nullable @BindView(R.id.navigation_bar) protected BottomNavigationView navigation_bar;
    @Nullable @BindView(R.id.empty_text) protected TextView empty_text;
    @Nullable @BindView(R.id.root) protected ViewGroup root;

    protected boolean is_tablet;
    protected int clr_base;
    protected int clr_bg1;
    protected int clr_bg2;
    protected int clr_text1;
    protected int clr_text2;

    private ArrayList<BroadcastReceiver> notificationListeners;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any subclass calls setContentView, so the values are ready for it.
        clr_base = Helper.baseColor();
        clr_bg1 = Helper.bg1_color();
        clr_bg2 = Helper.bg2_color();
        clr_text1 = Helper.text1_color();
        clr_text2 = Helper.text2_color();
        is_tablet = getResources().getBoolean(R.bool.isTablet);

        listenToNotification(NotificationCenter.NotificationType.UserUpdatedStatus, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { actionAfterUserUpdated(); } });
    }

    @Override public void setContentView(int layoutResID) {
        // BaseVC inflates and binds, so the toolbar field is set once this returns.
        super.setContentView(layoutResID);
        if (activityToolbar != null) {
            activityToolbar.setBackgroundColor(clr_bg1);
            activityToolbar.setTitleTextColor(clr_text1);
            setSupportActionBar(activityToolbar);
            // A layout with its own title view shows the title there instead of in the toolbar.
            if (activityTitle != null && getSupportActionBar() != null) { getSupportActionBar().setDisplayShowTitleEnabled(false); }
        }
        if (activityTitle != null) {
            activityTitle.setTextColor(clr_text1);
            activityTitle.setText(getTitle()); }
    }

    @Override protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (activityTitle != null) { activityTitle.setText(title); }
    }

    @Override protected void onDestroy() {
        cleanupNotificationListeners();
        super.onDestroy();
    }


    //region ACTION BAR
    protected void setupActionBar() { setupActionBar(true); }

    /**
     * With backButton the bar shows the up arrow, which goes back (see onOptionsItemSelected).
     */
    protected void setupActionBar(boolean backButton) {
        if (activityToolbar != null && getSupportActionBar() == null) { setSupportActionBar(activityToolbar); }
        if (backButton) { setBackButton(); }
        Helper.tintToolbarOverflowIcon(activityToolbar);
    }

    protected void setBackButton() {
        if (getSupportActionBar() == null) { return; }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (activityToolbar != null && activityToolbar.getNavigationIcon() != null) {
            activityToolbar.getNavigationIcon().mutate().setColorFilter(clr_text1, PorterDuff.Mode.SRC_ATOP); }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); return true; }
        return super.onOptionsItemSelected(item);
    }
    //endregion


    //region NAVIGATION
    public Intent intentForClass(Class<?> cls) { return new Intent(this, cls); }

    /**
     * Goes back to the main tab screen, which selects the tab for tabIndex/itemIndex (the same
     * "tab_index"/"item_id" extras AppMenuActivity hands back). CLEAR_TOP closes the screens above
     * an open MainActivity.
     */
    public void navigateMain(int tabIndex, int itemIndex) {
        Intent intent = intentForClass(MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tab_index", tabIndex);
        intent.putExtra("item_id", itemIndex);
        startActivity(intent);
    }

    /**
     * The account screen for a logged-in user, the login screen otherwise.
     */
    public void gotoUserView(int index) {
        boolean logged_in = UserObject.get().isLoggedIn();
        startActivity(intentForClass(logged_in ? UserMyAccountActivity.class : LoginActivity.class));
    }

    /**
     * Runs whenever NotificationCenter posts UserUpdatedStatus.
     */
    protected void actionAfterUserUpdated() { }
    //endregion


    //region NOTIFICATIONS
    /**
     * The listener is removed again when the activity is destroyed.
     */
    public void listenToNotification(NotificationCenter.NotificationType type, BroadcastReceiver listener) {
        if (listener == null) { return; }
        if (notificationListeners == null) { notificationListeners = new ArrayList<>(); }
        notificationListeners.add(listener);
        NotificationCenter.addObserver(this, type, listener);
    }

    private void cleanupNotificationListeners() {
        if (notificationListeners == null) { return; }
        for (BroadcastReceiver listener : notificationListeners) { NotificationCenter.removeObserver(this, listener); }
        notificationListeners.clear();
    }
    //endregion
}
