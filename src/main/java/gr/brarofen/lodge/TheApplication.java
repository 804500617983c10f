package gr.brarofen.lodge;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.firebase.MyFirebaseMessagingService;

/**
 * The Application: sets up the shared context and Helper's start values, creates the push
 * notification channel, and tracks whether the app is in the foreground and which BaseActivity is
 * on top (read by MyFirebaseMessagingService).
 */
public class TheApplication extends Application
{
    public static boolean in_foreground;

    private static BaseActivity current_activity;
    private static int started_count;


    public static BaseActivity currentActivity() { return current_activity; }


    @Override public void onCreate()
    {
        super.onCreate();
        // The context comes first: Helper.initValues and the channel name both read it.
        ApplicationContextSingleton.init(this);
        Helper.initValues();
        createNotificationChannel();

        in_foreground = false;
        current_activity = null;
        started_count = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            // The app counts as in the foreground while at least one activity is started.
            @Override public void onActivityStarted(Activity activity) { started_count++; in_foreground = true; }
            @Override public void onActivityResumed(Activity activity) {
                if (activity instanceof BaseActivity) { current_activity = (BaseActivity) activity; } }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) {
                started_count = Math.max(0, started_count - 1);
                in_foreground = started_count > 0; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                if (current_activity == activity) { current_activity = null; } }
        });
    }

    /**
     * Push notifications are posted to the channel named by NOTIFICATION_CHANNEL_ID(); from
     * Android 8 a notification on a channel that does not exist is dropped.
     */
    private void createNotificationChannel()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { return; }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) { return; }
        String channel_id = MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID();
        manager.createNotificationChannel(new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH));
    }
}
