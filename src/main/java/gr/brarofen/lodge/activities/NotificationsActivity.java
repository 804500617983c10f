package gr.brarofen.lodge.activities;

import android.os.Bundle;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;

/**
 * The notifications screen (menu item 29). The app keeps no list of notifications
 * (Helper.hasNotifications() is always false), so it shows the empty text.
 */
public class NotificationsActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setBackButton();
        setTitle(getString(R.string.NOTIFICATIONS));
        empty_text.setTextColor(clr_text2);
    }
}
