package gr.brarofen.lodge.libraries.notification_center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app notifications between screens: a post of a NotificationType reaches every receiver added
 * for that type, through the androidx LocalBroadcastManager (the action is the type's name).
 */
public class NotificationCenter {

    public enum NotificationType {
        UserUpdatedStatus,
        EditProduct,
        maintenanceLocationReady,
        MaintenanceUpdateRootView
    }

    public static void addObserver(Context context, NotificationType type, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(type.name()));
    }

    public static void removeObserver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void postNotification(Context context, NotificationType type) {
        postNotification(context, type, null);
    }

    /**
     * The receivers find the extras in the Intent they get (e.g. the basket item of EditProduct).
     */
    public static void postNotification(Context context, NotificationType type, Bundle extras) {
        Intent intent = new Intent(type.name());
        if (extras != null) intent.putExtras(extras);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
