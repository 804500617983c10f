/*
 * Requests the page's notifications through RetrofitManager and, in the observer, builds one
 * tappable TextView row for each usable notification inside list_container. A notification gets a
 * row only when its error string is empty and it carries an article, bedroom or property; the row
 * shows that content's title and opens the detail through Helper on tap. Whether the empty text
 * shows depends on the rows actually added, not on the size of the response, and a failed request
 * shows a toast plus the empty text.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.NotificationContentResponse;
import rx.Observer;

import java.util.ArrayList;

/**
 * The notifications screen (menu item 29): the content of the page's notifications from the
 * server (getNotifications), a row each with the title of its article, bedroom or property; a tap
 * opens it (Helper.showNotificationDetail). No notifications, or a failed request, show the empty
 * text.
 */
public class NotificationsActivity extends BaseActivity {

    /**
     * Rows are appended here, and its child count decides whether the empty text shows.
     */
    private LinearLayout list_container;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setBackButton();
        setTitle(getString(R.string.NOTIFICATIONS));
        empty_text.setTextColor(clr_text2);
        list_container = findViewById(R.id.list_container);

        new RetrofitManager(this, new Observer<ArrayList<NotificationContentResponse>>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) {
                Helper.showToastError(Helper.generalErrorMessage(e));
                Helper.setVisibilityTo(empty_text, true);
            }
            @Override public void onNext(ArrayList<NotificationContentResponse> notifications) {
                for (NotificationContentResponse notification : notifications) {
                    if (notification.getError().length() == 0) { addRow(notification); } }
                // Example: three notifications, one with an error and one with no content, leave
                // one row, so the empty text is hidden.
                Helper.setVisibilityTo(empty_text, list_container.getChildCount() == 0);
            }
        }).getNotifications();
    }

    private void addRow(final NotificationContentResponse notification) {
        // Article wins over bedroom, and bedroom over property: a notification with both a bedroom
        // and a property shows the bedroom's title.
        GeneralObject content = notification.getArticle() != null ? notification.getArticle()
                : notification.getBedroom() != null ? notification.getBedroom() : notification.getProperty();
        if (content == null) { return; }
        TextView row = new TextView(this);
        row.setText(content.getTitle());
        row.setTextColor(clr_text1);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // This is 16dp in pixels, truncated by the cast: at density 2.0 it gives 32.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        Helper.setRippleToView(this, row);
        row.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            Helper.showNotificationDetail(NotificationsActivity.this, null, notification); } });
        list_container.addView(row);
    }
}
