/*
 * Robolectric tests of MyFirebaseMessagingService cover three things: registering a new token as a
 * device on the StubServer, turning data messages into notifications, and routing a notification
 * tap through LanguagesActivity and MainActivity to the content it names. firebaseHost resets
 * Firebase and can seed a token before onNewToken runs. message builds a RemoteMessage from
 * key/value pairs and hands it to the service directly, and tapped sends the first notification's
 * content intent and follows the started activities. What a tap opens depends on the signed-in
 * role, so most tests sign in first.
 */
package gr.brarofen.lodge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import gr.brarofen.lodge.activities.*;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.firebase.MyFirebaseMessagingService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: the token registration, a message to a notification, a tap to the content. */
public class PushTest extends AppTest {

    /**
     * The Firebase host (a stand-in): Firebase starts from the app's google-services values and keeps the device's
     * instance token (none: null) where FirebaseInstanceId.getToken() reads it.
     */
    private static void firebaseHost(String token) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both instance caches are cleared before initializing, so each test gets a fresh Firebase
        // app and no token left from an earlier test.
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        // A given token is written, with the app's version code and the current time, under a key
        // built from the sender id; commit() stores it synchronously, so the next read already
        // finds it.
        if (token != null) app.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|"
                + app.getString(R.string.gcm_defaultSenderId) + "|*", "{\"token\":\"" + token + "\",\"appVersion\":\""
                + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + "\",\"timestamp\":"
                + System.currentTimeMillis() + "}").commit();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The host hands the service a message with these data pairs. */
    private static void message(String... pairs) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("100000000001@fcm.googleapis.com");
        // The pairs are read two at a time as key then value, so the count must be even; an odd
        // count fails on the last key's missing value.
        for (int i = 0; i < pairs.length; i += 2) message.addData(pairs[i], pairs[i + 1]);
        new MyFirebaseMessagingService().onMessageReceived(message.build());
    }

    /** Delivers the message, taps its notification and follows the launcher to the main screen. */
    private static MainActivity tapped(String... pairs) throws Exception {
        chooseLanguage("en");
        message(pairs);
        // The first notification's content intent is sent, and the activity it starts is taken
        // from the application's record of started activities.
        shadowOf(notifications()).getAllNotifications().get(0).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LanguagesActivity launcher = open(LanguagesActivity.class, tap);
        waitUntil("main screen", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        MainActivity main = next(launcher, MainActivity.class);
        settle();
        return main;
    }

    @Test public void aNewTokenIsRegisteredAndStoredWithItsDeviceId() throws Exception {
        signIn("guest@lodge.example");
        firebaseHost("fcm-token-1");
        new MyFirebaseMessagingService().onNewToken("fcm-token-1");
        // Debug builds stop here with no device registered, so the rest runs only in non-debug
        // builds.
        if (BuildConfig.DEBUG) { // debug builds keep a known token to themselves
            settle();
            assertEquals(0, server.list("devices").size());
            return;
        }
        // The stub answers the registration with device id dev-1, which the service stores
        // together with the token.
        waitUntil("device id", () -> Helper.getValueFromPrefs(MyFirebaseMessagingService.STORED_DEVICE_ID).equals("dev-1"));
        assertEquals("fcm-token-1", Helper.getValueFromPrefs(MyFirebaseMessagingService.STORED_TOKEN));
        JsonObject device = server.find(server.list("devices"), "token", "fcm-token-1");
        assertEquals("11", device.get("user_id").getAsString());
        // sent again, the token keeps its device
        Helper.storeValueInPrefs(MyFirebaseMessagingService.STORED_DEVICE_ID, null);
        MyFirebaseMessagingService.resetRegistration();
        waitUntil("device id again", () -> Helper.getValueFromPrefs(MyFirebaseMessagingService.STORED_DEVICE_ID).equals("dev-1"));
        assertEquals(1, server.list("devices").size());
    }

    @Test public void withoutATokenTheServerRefusesAndTheStoredOnesAreCleared() throws Exception {
        firebaseHost(null);
        // Both stored values are seeded first, so the test sees them cleared rather than never
        // set.
        Helper.storeValueInPrefs(MyFirebaseMessagingService.STORED_TOKEN, "old-token");
        Helper.storeValueInPrefs(MyFirebaseMessagingService.STORED_DEVICE_ID, "dev-9");
        new MyFirebaseMessagingService().onNewToken("fcm-token-1"); // offline the host has no instance token yet
        waitUntil("cleared", () -> Helper.getValueFromPrefs(MyFirebaseMessagingService.STORED_TOKEN).isEmpty());
        assertEquals("", Helper.getValueFromPrefs(MyFirebaseMessagingService.STORED_DEVICE_ID));
        assertEquals(0, server.list("devices").size());
    }

    @Test public void aClientBookingMessageIsNotifiedAndItsTapOpensMyBooking() throws Exception {
        signIn("guest@lodge.example");
        MainActivity main = tapped("title", "Your stay", "text", "Check-in is tomorrow", "content_source", "6", "content_id", "7001", "room", "4");
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // The channel id is the app's name, and the channel must exist for the notification that
        // uses it.
        assertEquals(main.getString(R.string.app_name), notification.getChannelId());
        assertNotNull(notifications().getNotificationChannel(notification.getChannelId()));
        assertEquals("Your stay", shadowOf(notification).getContentTitle());
        assertEquals("Check-in is tomorrow", shadowOf(notification).getContentText());
        // The tap's extras reach the main screen except the title; hasExtra("title") is packed as
        // "false" so that all four checks fit in one list.
        assertEquals(List.of("6", "7001", "4", "false"), List.of(main.getIntent().getStringExtra("content_source"),
                main.getIntent().getStringExtra("content_id"), main.getIntent().getStringExtra("room"), String.valueOf(main.getIntent().hasExtra("title"))));
        assertEquals(10, ((BottomNavigationView) main.findViewById(R.id.navigation_bar)).getSelectedItemId());

        // A message without a title falls back to the app name as the notification title.
        message("text", "No title", "content_source", "6", "content_id", "7001");
        assertEquals(main.getString(R.string.app_name), shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle());
    }

    @Test public void anOwnerBookingMessageOpensTheBookingsListAtThatBooking() throws Exception {
        signIn("owner@lodge.example");
        MainActivity main = tapped("title", "New booking", "content_source", "5", "content_id", "7001");
        // For an owner, source 5 starts the bookings list with the content id as booking_id.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BookingsListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7001", started.getStringExtra("booking_id"));
    }

    @Test public void aCommunicatorMessageOpensTheInboxAndMarksItsThread() throws Exception {
        signIn("admin@lodge.example");
        MainActivity main = tapped("title", "New message", "communicator", "1", "thread_id", "55");
        assertEquals(InboxChat_RootVC.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The main screen finishes after starting the inbox, and thread 55 is marked unread with
        // "1".
        assertTrue(main.isFinishing());
        assertEquals("1", Helper.unreadThreadIDs().get("55"));
    }

    @Test public void otherSourcesAskTheServerForTheContentAndOpenIt() throws Exception {
        signIn("guest@lodge.example");
        MainActivity main = tapped("title", "Visit the old town", "content_source", "1", "content_id", "421");
        // These sources are fetched from the server before anything opens, so the wait covers the
        // request.
        waitUntil("article", () -> shadowOf(main).peekNextStartedActivity() != null);
        DetailArticleActivity article = next(main, DetailArticleActivity.class);
        assertTrue(texts(article).contains("Old town"));

        MainActivity other = tapped("title", "Villa news", "content_source", "2", "content_id", "101");
        waitUntil("property", () -> shadowOf(other).peekNextStartedActivity() != null);
        assertTrue(texts(next(other, PropertyDetailsActivity.class)).contains("Sea View Villa"));
    }

    @Test public void ofTwoPushesTheTapOpensTheShownOne() throws Exception {
        signIn("guest@lodge.example");
        // The first message is delivered without a tap, and tapped then delivers the second; the
        // property opening instead of the article shows that the tap carries the latest message's
        // data.
        message("title", "Visit the old town", "content_source", "1", "content_id", "421");
        MainActivity main = tapped("title", "Villa news", "content_source", "2", "content_id", "101");
        waitUntil("property", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(texts(next(main, PropertyDetailsActivity.class)).contains("Sea View Villa"));
    }

    @Test public void aMissingContentOrTheWrongRoleTakesTheErrorPaths() throws Exception {
        // No sign-in has happened yet in this test; the first two taps name content the server
        // lacks or no id at all, and neither starts an activity nor shows a toast.
        MainActivity main = tapped("title", "Nothing to open", "content_source", "1", "content_id", "999");
        assertNull(shadowOf(main).getNextStartedActivity()); // unknown content: the server's error, nothing opens
        main = tapped("title", "No id", "content_source", "1");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());

        // A communicator message before any sign-in, and an owner booking message for a guest,
        // each end in the problem toast with nothing opened.
        main = tapped("title", "New message", "communicator", "1", "thread_id", "55");
        assertEquals(main.getString(R.string.PROBLEM_TRY_AGAIN_LATER), ShadowToast.getTextOfLatestToast());
        signIn("guest@lodge.example");
        // The toast record is reset between the two cases, so the last assertion sees the guest's
        // toast and not the earlier one.
        ShadowToast.reset();
        main = tapped("title", "New booking", "content_source", "5", "content_id", "7001");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.PROBLEM_TRY_AGAIN_LATER), ShadowToast.getTextOfLatestToast());
    }

    @Test public void aCommunicatorMessageGoesStraightIntoAnOpenInbox() throws Exception {
        signIn("admin@lodge.example");
        chooseLanguage("en");
        StartTest.launch();
        InboxChat_RootVC inbox = open(InboxChat_RootVC.class);
        settle();
        // With the inbox already open, the message goes straight into it: no notification is
        // posted, thread 56 is marked unread and the inbox stays open.
        message("title", "New message", "communicator", "1", "thread_id", "56");
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals("1", Helper.unreadThreadIDs().get("56"));
        assertFalse(inbox.isFinishing());
    }
}
