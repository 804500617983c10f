/*
 * Tests for the inbox chat of owners and admins, run on a tall screen so lists lay out many rows
 * at once. inbox signs in, launches MainActivity and opens the chat through menu action 850, which
 * replaces the main screen. The chat's tabs are found by fragment class among the root's
 * fragments. The tests seed the server's conversation threads, mark threads unread through Helper
 * and push a chat message through the messaging service. One test reaches into the stub server's
 * handler map by reflection and wraps the thread handler so that its first call fails.
 */
package gr.brarofen.lodge;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import gr.brarofen.lodge.activities.Admin.InboxChat.ChatView.ChatViewActivity;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatInbox;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatNotifications;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatSearch;
import gr.brarofen.lodge.activities.Admin.InboxChat.tabs.InboxChatSettings;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.firebase.MyFirebaseMessagingService;
import gr.brarofen.lodge.objects.ConversationThread;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The inbox chat of owners and admins: its tabs, the thread list, a thread's conversation. */
@Config(qualifiers = "w400dp-h1400dp")
public class InboxChatTest extends AppTest {

    private InboxChat_RootVC inbox(String email) {
        chooseLanguage("en");
        signIn(email);
        MainActivity main = StartTest.launch();
        // Menu action 850 opens the inbox chat, and the main screen finishes behind it.
        Helper.doMenuAction(main, 850);
        assertTrue(main.isFinishing());
        InboxChat_RootVC root = next(main, InboxChat_RootVC.class);
        // settle lets the tabs load their first data before the tests read them.
        settle();
        return root;
    }

    private static View tab(InboxChat_RootVC root, Class<? extends Fragment> type) {
        // The class must match exactly, so a subclass of the tab type is not found; a missing tab
        // fails with an AssertionError naming it.
        for (Fragment f : root.getSupportFragmentManager().getFragments()) if (f.getClass() == type) return f.getView();
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(InboxChat_RootVC root, Class<? extends Fragment> type) {
        return tab(root, type).findViewById(R.id.list_recycler);
    }

    @Test public void rootShowsItsTabsAndExitsWithoutThePIN() {
        InboxChat_RootVC root = inbox("owner@lodge.example");
        // While the chat is showing, a preference flag is "1"; leaving it sets the flag back to
        // "".
        assertEquals("1", Helper.getValueFromPrefs(InboxChat_RootVC.ADMIN_SHOWING_INBOX_CHAT));
        Menu tabs = ((BottomNavigationView) root.findViewById(R.id.navigation_bar)).getMenu();
        assertEquals(4, tabs.size());
        // The bar's order is Inbox chat 851, Search 855, Notifications 854, Settings 852, and the
        // pager follows it, so Settings is page 3.
        int[] ids = {851, 855, 854, 852};
        String[] titles = {"Inbox chat", "Search", "Notifications", "Settings"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], tabs.getItem(i).getItemId());
            assertEquals(titles[i], tabs.getItem(i).getTitle().toString());
        }
        assertEquals("Inbox chat", root.getTitle().toString());
        // the owner's threads only
        assertEquals(List.of("Maria Guest", "Is breakfast included?"), texts(tab(root, InboxChatInbox.class)));
        ((BottomNavigationView) root.findViewById(R.id.navigation_bar)).setSelectedItemId(852);
        assertEquals("Settings", root.getTitle().toString());
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) root.findViewById(R.id.main_pager)).getCurrentItem());

        assertEquals("Exit", ((Toolbar) root.findViewById(R.id.activityToolbar)).getMenu().findItem(533).getTitle());
        // Item 533 is Exit; an owner leaves without the PIN dialog, going straight back to
        // MainActivity.
        shadowOf(root).clickMenuItem(533);
        settle();
        assertNull(root.getSupportFragmentManager().findFragmentByTag("admin_pin"));
        assertEquals(MainActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.isFinishing());
        assertEquals("", Helper.getValueFromPrefs(InboxChat_RootVC.ADMIN_SHOWING_INBOX_CHAT));
    }

    @SuppressWarnings("unchecked")
    @Test public void threadListPagesRefreshesAndMarksTheUnread() throws Exception {
        // Fifty-five copies of thread t2 with ids p1 to p55 join the existing threads, which makes
        // 57, more than the first page of 50.
        for (int i = 1; i <= 55; i++) {
            JsonObject t = server.find(server.list("conversation_threads"), "id", "t2").deepCopy();
            t.addProperty("id", "p" + i);
            t.addProperty("title", "Guest " + i);
            server.list("conversation_threads").add(t);
        }
        // Thread t2 is marked unread before the screen opens, so its row should show the dot.
        Helper.unreadThreadIDsAdd("t2");
        InboxChat_RootVC root = inbox("admin@lodge.example");
        RecyclerView threads = list(root, InboxChatInbox.class);
        assertEquals(50, threads.getAdapter().getItemCount());
        // Row 0 is not t2 and has no dot; row 1 is t2 and shows it.
        assertEquals(View.GONE, threads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unread_dot).getVisibility());
        assertEquals(View.VISIBLE, threads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unread_dot).getVisibility());

        // the server refuses the next page once: a later scroll asks for it again
        Field handlers = StubServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        // The handler map is private, so it is read by reflection to keep the original handler for
        // the wrapper.
        StubServer.Handler threadsHandler = ((java.util.Map<String, StubServer.Handler>) handlers.get(server)).get("getConversationThreads");
        int[] calls = {0};
        // calls[0]++ == 0 is true only on the first call, which gets a "busy" error; every later
        // call goes to the original handler.
        server.register("getConversationThreads", r -> calls[0]++ == 0 ? StubServer.error("busy") : threadsHandler.handle(r));
        threads.scrollBy(0, 100000);
        waitUntil("the refused page", () -> calls[0] == 1);
        settle();
        // Scrolling back and then to the end again makes the list retry the page that failed,
        // which brings the count to 57.
        threads.scrollBy(0, -500);
        threads.scrollBy(0, 100000);
        waitUntil("the next page", () -> threads.getAdapter().getItemCount() == 57);

        // A new subtitle on thread t1 checks that a refresh shows fresh data, not the cached rows.
        server.find(server.list("conversation_threads"), "id", "t1").getAsJsonObject("translation").addProperty("subtitle", "Can we check in early?");
        pullToRefresh(tab(root, InboxChatInbox.class).findViewById(R.id.refreshControl));
        // Pulling to refresh reloads only the first page, so the count drops back to 50.
        waitUntil("the first page again", () -> threads.getAdapter().getItemCount() == 50);
        threads.scrollToPosition(0);
        settle();
        assertEquals(List.of("Maria Guest", "Can we check in early?"), texts(threads.findViewHolderForAdapterPosition(0).itemView));
    }

    @Test public void aThreadOpensItsConversationAndIsNoLongerUnread() {
        Helper.notifCommunicatorGetThreadID("t2"); // a chat push names the thread: it opens once the threads are in
        InboxChat_RootVC root = inbox("admin@lodge.example");
        // Exactly one chat is started for the pushed thread, carrying that thread in the "thread"
        // extra.
        Intent pushed = shadowOf(root).getNextStartedActivity();
        assertEquals("t2", ((ConversationThread) pushed.getSerializableExtra("thread")).getId());
        assertNull(shadowOf(root).getNextStartedActivity());

        // Row 0 opens the conversation of the first thread, titled with its guest's name and
        // listing its messages in order of the exchange.
        list(root, InboxChatInbox.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        ChatViewActivity chat = next(root, ChatViewActivity.class);
        assertEquals("Maria Guest", chat.getTitle().toString());
        assertTrue(texts(chat).containsAll(List.of("Hello, we arrive on Friday.", "Welcome! Check-in is from 15:00.", "Is breakfast included?")));

        // Opening another thread leaves t2 unread.
        assertTrue(Helper.unreadThreadIDs().containsKey("t2"));
        // Opening t2's own conversation clears its unread mark.
        open(ChatViewActivity.class, pushed);
        assertFalse(Helper.unreadThreadIDs().containsKey("t2"));
    }

    @Test public void searchNotificationsAndSettingsTabs() {
        Helper.unreadThreadIDsAdd("t2");
        InboxChat_RootVC root = inbox("admin@lodge.example");
        SearchView search = tab(root, InboxChatSearch.class).findViewById(R.id.search_bar);
        // The search ignores case: "BREAKFAST" finds the thread whose message says "breakfast".
        search.setQuery("BREAKFAST", false);
        settle();
        assertEquals(List.of("Maria Guest", "Is breakfast included?"), texts(list(root, InboxChatSearch.class)));
        // An empty query shows every thread again, two for this account.
        search.setQuery("", false);
        settle();
        assertEquals(2, list(root, InboxChatSearch.class).getAdapter().getItemCount());

        // The notifications tab lists the thread marked unread above.
        assertEquals(List.of("Anna Weber", "We will arrive after midnight"), texts(tab(root, InboxChatNotifications.class)));
        assertEquals(List.of("No data to show"), texts(tab(root, InboxChatSettings.class)));
    }

    @Test public void theNotificationsTabShowsAThreadAChatPushMarkedWhileTheInboxWasOpen() {
        InboxChat_RootVC root = inbox("admin@lodge.example");
        // With nothing unread, the notifications tab shows an error heading and the no-data text.
        assertEquals(List.of("Error", "No data to show"), texts(tab(root, InboxChatNotifications.class)));
        // A data message with "communicator" set to "1" and a thread_id marks that thread while
        // the inbox is open.
        new MyFirebaseMessagingService().onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com")
                .addData("title", "New message").addData("communicator", "1").addData("thread_id", "t2").build());
        ((BottomNavigationView) root.findViewById(R.id.navigation_bar)).setSelectedItemId(854);
        settle();
        assertEquals(List.of("Anna Weber", "We will arrive after midnight"), texts(tab(root, InboxChatNotifications.class)));
    }
}
