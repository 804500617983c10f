/*
 * Robolectric tests for the maintenance area, driven against a local stub server that stands in
 * for the back end. Each test signs in, launches the main screen, runs its menu action 500 and
 * builds the root activity from the intent that starts. It then finds the tab fragments in the
 * root's fragment manager and reads their lists by binding every row. Tests set fields on the
 * stub's turn records to play changes made elsewhere, and register throwing handlers to play
 * failures. The main screen, the root controller and the recorded bookings searches are kept in
 * fields, so later steps can reopen, pause or resume and count requests.
 */
package gr.brarofen.lodge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceArrivalsActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceDeparturesActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceTurnDetailActivity;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceTurnsList;
import gr.brarofen.lodge.activities.Maintainer.MaintenanceTurnsLog;
import gr.brarofen.lodge.activities.Maintainer._Root_.Maintenance_RootVC;
import gr.brarofen.lodge.objects.MaintenanceTurn;
import stubserver.BookingHandlers;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Maintenance turns (menu 500): the tabs, the turn lists, a turn's detail, its actions and tasks. */
public class MaintenanceTest extends AppTest {
    /**
     * The account most tests sign in with; only the admin test uses another.
     */
    static final String MAINTAINER = "maintainer@lodge.example";
    /**
     * Form fields of each bookingsSearch request, in arrival order, added by the handler from
     * bookingRequests; a test clears it to count only later searches.
     */
    final List<Map<String, String>> searches = new ArrayList<>();
    /**
     * Set by openRoot; reopen runs the menu action on it again.
     */
    MainActivity main;
    /**
     * Kept so a test can pause and resume the root screen's lifecycle.
     */
    ActivityController<Maintenance_RootVC> rootScreen;

    /**
     * These statics outlive a test in the same process, so they are cleared to null; the arrivals
     * test relies on the properties being unknown on the first visit.
     */
    @Before public void resetScreensState() {
        AdminBookingsViewModel.setBookingsFilters(null);
        MaintenanceArrivalsActivity.setMaintenancePropertiesIDs(null);
    }

    /** The bookings area answers the tabs' bookings requests; here the searches are recorded too, and the filters
     * answered when the server replacement has no handler of its own for them. */
    void bookingRequests(StubServer s) throws Exception {
        // A raw POST to the stub: a 404 means nothing answers getBookingsFilters, so a handler
        // returning StubServer.error is added; an existing handler is left alone.
        HttpURLConnection probe = (HttpURLConnection) new URL(s.url() + "getBookingsFilters").openConnection();
        probe.setRequestMethod("POST");
        if (probe.getResponseCode() == 404) s.register("getBookingsFilters", r -> StubServer.error(""));
        // Records the form before handing the request to the shared BookingHandlers, so answers
        // match the other booking tests.
        s.register("bookingsSearch", r -> {
            searches.add(r.form);
            return BookingHandlers.bookingsSearch(s, r);
        });
    }

    /** Signs in, opens the main screen and runs its menu action 500, as the menu does. */
    Maintenance_RootVC openRoot(String email) throws Exception {
        // Must come before the launch, because the tabs search bookings as soon as the root opens.
        bookingRequests(server);
        chooseLanguage("en");
        signIn(email);
        main = StartTest.launch();
        return reopen();
    }

    /**
     * Runs the menu action on the kept main screen, checks that the root is what it started, and
     * builds that intent through create, start and resume. Returns only once the pending tab shows
     * a turn, so callers can read rows at once.
     */
    Maintenance_RootVC reopen() {
        Helper.doMenuAction(main, 500);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Maintenance_RootVC.class.getName(), started.getComponent().getClassName());
        rootScreen = Robolectric.buildActivity(Maintenance_RootVC.class, started).setup();
        Maintenance_RootVC root = rootScreen.get();
        waitUntil("turns", () -> list(tab(root, MaintenanceTurnsList.class)).getAdapter().getItemCount() > 0);
        return root;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Maintenance_RootVC root, Class<T> c) {
        // Matches the exact class, not subclasses; yields null when no such fragment is attached,
        // and callers use the result without a check.
        for (Fragment f : root.getSupportFragmentManager().getFragments()) if (f.getClass() == c) return (T) f;
        return null;
    }

    /**
     * Throws if the fragment has no view yet, which is why the filter test checks getView before
     * calling it.
     */
    static RecyclerView list(Fragment f) { return f.getView().findViewById(R.id.list_recycler); }

    /**
     * findViewHolderForAdapterPosition returns null for a row that isn't laid out, so the list is
     * scrolled to it and settled first.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** What each row of a list shows, bound row by row. */
    @SuppressWarnings("unchecked")
    static List<List<String>> rows(RecyclerView list) {
        // A fresh holder is created and bound for each position, so rows off screen are read too,
        // without scrolling.
        List<List<String>> out = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(texts(h.itemView));
        }
        return out;
    }

    /**
     * In these lists the first text of a row is the turn's title, e.g. "Window cleaning".
     */
    static List<String> firstTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (List<String> r : rows(list)) out.add(r.get(0));
        return out;
    }

    /**
     * Looks the turn up by id among the stub's maintenance_turns; tests set fields on it before an
     * action and read fields after, to check what the app sent.
     */
    JsonObject turn(String id) { return server.find(server.list("maintenance_turns"), "id", id); }

    /**
     * Works only on the latest popup, so it must have just been opened; the first item whose title
     * matches exactly is passed to the popup's click listener, and the test fails if none matches.
     */
    static void choose(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        fail("no " + title + " in the popup");
    }

    /**
     * Titles in menu order, used to check which actions are offered for a turn's state.
     */
    static List<String> popupTitles() {
        List<String> out = new ArrayList<>();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) out.add(popup.getMenu().getItem(i).getTitle().toString());
        return out;
    }

    /** The notes dialog of an action: its texts; types the notes and confirms. */
    static List<String> confirm(String notes) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Read before the notes are typed, so typed text is absent; a prefilled field still shows,
        // as "All done" does when the log's notes are edited.
        List<String> shown = texts(dialog.getWindow().getDecorView());
        ((EditText) dialog.findViewById(R.id.text_field)).setText(notes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shown;
    }

    /**
     * setRefreshing(true) shows the spinner without calling the listener, so the private mListener
     * field is read by reflection and called as a real pull would; the fragment must clear the
     * spinner itself, which the paging test checks.
     */
    static void pullToRefresh(Fragment f) throws Exception {
        SwipeRefreshLayout swipe = f.getView().findViewById(R.id.swipe_refresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Taps a list row and opens the detail screen it starts. */
    static MaintenanceTurnDetailActivity openDetail(Maintenance_RootVC root, RecyclerView list, int position) {
        // The row click starts the detail screen from the root; the test then waits for the
        // details adapter, which is set only after the screen loads.
        row(list, position).itemView.performClick();
        MaintenanceTurnDetailActivity detail = next(root, MaintenanceTurnDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.details_recycler);
        waitUntil("detail", () -> rows.getAdapter() != null);
        return detail;
    }

    @Test public void maintainerOpensTheTabsSwitchesAndExits() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        // Opening maintenance finishes the main screen, and the pref records that maintenance is
        // showing.
        assertTrue(main.isFinishing());
        assertEquals("1", Helper.getValueFromPrefs(Maintenance_RootVC.ADMIN_SHOWING_MAINTENANCE));
        android.view.Menu tabs = ((com.google.android.material.bottomnavigation.BottomNavigationView) root.findViewById(R.id.navigation_bar)).getMenu();
        List<String> titles = new ArrayList<>();
        // The bottom bar's item ids run 500 to 503, one per tab.
        for (int id = 500; id <= 503; id++) titles.add(tabs.findItem(id).getTitle().toString());
        assertEquals(List.of("Maintenance turns", "Maintenance log", "Arrivals", "Departures"), titles);
        assertEquals("Maintenance turns", root.getTitle().toString());

        // pending turns by date, in progress first, each with its property; the log holds done and cancelled ones
        RecyclerView pending = list(tab(root, MaintenanceTurnsList.class));
        // A pending row shows title, property and planned date; the first page holds 20 turns.
        assertEquals(List.of("Cleaning after departure", "Sea View Villa", "17 December 2026 11:00"), rows(pending).get(0));
        assertEquals(20, pending.getAdapter().getItemCount());
        // The log loads on its own, so its three done or cancelled turns are awaited separately; a
        // log row shows the work's start and end instead of the planned date.
        waitUntil("log", () -> list(tab(root, MaintenanceTurnsLog.class)).getAdapter().getItemCount() == 3);
        assertEquals(List.of("Window cleaning", "Garden watering", "Linen change"), firstTexts(list(tab(root, MaintenanceTurnsLog.class))));
        assertEquals(List.of("Linen change", "Garden Studio", "14/12/2026 10:10 - 11:00"), rows(list(tab(root, MaintenanceTurnsLog.class))).get(2));

        // Switching tabs through the bar's menu changes the screen title to the tab's.
        tabs.performIdentifierAction(501, 0);
        assertEquals("Maintenance log", root.getTitle().toString());

        // Item 533 leaves maintenance: the root finishes, starts the main screen and clears the
        // pref back to empty.
        shadowOf(root).clickMenuItem(533);
        assertTrue(root.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Helper.getValueFromPrefs(Maintenance_RootVC.ADMIN_SHOWING_MAINTENANCE));
    }

    @Test public void pendingTurnsPageOnScrollRefreshOnPullAndReopenInPagesOf20() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        MaintenanceTurnsList pendingTab = tab(root, MaintenanceTurnsList.class);
        RecyclerView pending = list(pendingTab);
        assertEquals(20, pending.getAdapter().getItemCount());
        // Scrolling past the 20 rows asks for the next page.
        pending.scrollBy(0, 3000);
        // the next page loads under the rows, which stay on screen
        assertEquals(View.VISIBLE, pendingTab.getView().findViewById(R.id.loading_more_view).getVisibility());
        assertEquals(View.GONE, pendingTab.getView().findViewById(R.id.loading_view).getVisibility());
        // 22 = the 20 rows already shown plus the 2 that make up the second page.
        waitUntil("second page", () -> pending.getAdapter().getItemCount() == 22);
        assertEquals(List.of("Linen change", "Pool cleaning"), firstTexts(pending).subList(20, 22));

        // Turn 5002 (Pool cleaning, row 1) is cancelled on the server; the pull reloads a single
        // page of 20, so the two pages shrink back to 20 and Pool pump repair moves up to row 1.
        turn("5002").addProperty("status_id", "4");
        pullToRefresh(pendingTab);
        waitUntil("refreshed", () -> pending.getAdapter().getItemCount() == 20);
        assertEquals("Pool pump repair", firstTexts(pending).get(1));
        assertFalse(((SwipeRefreshLayout) pendingTab.getView().findViewById(R.id.swipe_refresh)).isRefreshing());

        // leaving by the back key keeps the bookings filters; the next visit still asks a first page of 20
        root.onBackPressed();
        assertEquals(20, list(tab(reopen(), MaintenanceTurnsList.class)).getAdapter().getItemCount());
    }

    @Test public void aFailedLoadShowsTheErrorAndATapRetries() throws Exception {
        // A throwing handler makes every pending-turns request fail, so openRoot isn't used: its
        // reopen would wait forever for rows.
        server.register("getPendingMaintenanceTurns", r -> { throw new IllegalStateException("database is down"); });
        bookingRequests(server);
        chooseLanguage("en");
        signIn(MAINTAINER);
        main = StartTest.launch();
        Helper.doMenuAction(main, 500);
        Maintenance_RootVC root = next(main, Maintenance_RootVC.class);
        MaintenanceTurnsList pendingTab = tab(root, MaintenanceTurnsList.class);
        View empty = pendingTab.getView().findViewById(R.id.empty_view);
        waitUntil("error view", () -> empty.getVisibility() == View.VISIBLE);
        // The empty view shows only the general error text, and a toast is shown as well.
        assertEquals(List.of(Helper.generalErrorMessage()), texts(empty));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        // the server is back with its data: a tap on the error view loads the first page
        server.stop();
        // A new stub on the same port, parsed from the url's tail: a url ending in ":8123/" gives
        // 8123. It has no failing handler, so its data is served again, and the bookings handlers
        // are registered anew.
        server = new StubServer().start(Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1")));
        bookingRequests(server);
        // Tapping the error view retries the first page.
        empty.performClick();
        waitUntil("turns", () -> list(pendingTab).getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test public void turnsFilterByProperty() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        MaintenanceTurnsList pendingTab = tab(root, MaintenanceTurnsList.class);
        RoboMenu menu = new RoboMenu(root);
        // The options menu holds 533 (leave) and 534 (property filter).
        root.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(533));
        assertNotNull(menu.findItem(534));

        shadowOf(root).clickMenuItem(534);
        // The filter popup lists "Show all" then each of the maintainer's properties, with "Show
        // all" checked when no filter is set.
        assertEquals(List.of("Show all", "Sea View Villa", "Garden Studio"), popupTitles());
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).isChecked());
        choose("Garden Studio");
        // Eleven of the pending turns belong to Garden Studio, and every row shown names it as its
        // property.
        waitUntil("filtered", () -> pendingTab.getView() != null && list(pendingTab).getAdapter().getItemCount() == 11);
        for (List<String> r : rows(list(pendingTab))) assertEquals("Garden Studio", r.get(1));

        shadowOf(root).clickMenuItem(534);
        assertEquals(List.of("Show all", "Sea View Villa", "Garden Studio"), popupTitles());
        // The chosen property stays checked when the popup opens again.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(2).isChecked());
        choose("Show all");
        waitUntil("all", () -> list(pendingTab).getAdapter().getItemCount() == 20);
    }

    @Test public void maintainerStartsATurnTicksItsTasksAndCompletesIt() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        RecyclerView pending = list(tab(root, MaintenanceTurnsList.class));
        MaintenanceTurnDetailActivity detail = openDetail(root, pending, 1);
        RecyclerView rows = detail.findViewById(R.id.details_recycler);
        // no staff row for a maintainer; tasks can't be ticked before the work starts
        assertEquals(List.of(List.of("Pool cleaning"), List.of("Garden Studio"), List.of("17 December 2026", "15:00"),
                List.of("Check the chlorine level"), List.of("Skim the surface"), List.of("Clean the filter")), rows(rows));
        assertFalse(((CheckBox) row(rows, 4).itemView.findViewById(R.id.checkbox)).isEnabled());

        detail.findViewById(R.id.action_image_container).performClick();
        assertEquals(List.of("Start work", "Cancel work"), popupTitles());
        choose("Start work");
        // Starting adds a row above the tasks, so there are 7 rows and the first task moves from
        // position 3 to 5; the server records status 2 and a check-in time.
        waitUntil("started", () -> rows(rows).size() == 7);
        assertEquals("2", turn("5002").get("status_id").getAsString());
        assertFalse(turn("5002").get("checkin_date").getAsString().isEmpty());

        CheckBox task = row(rows, 5).itemView.findViewById(R.id.checkbox);
        task.performClick();
        waitUntil("ticked", () -> turn("5002").getAsJsonArray("tasks").get(0).getAsJsonObject().get("completed").getAsBoolean());
        settle();
        // The checkbox is read again after settle, since the list may have rebound the row.
        task = row(rows, 5).itemView.findViewById(R.id.checkbox);
        assertTrue(task.isChecked());
        task.performClick();
        waitUntil("unticked", () -> !turn("5002").getAsJsonArray("tasks").get(0).getAsJsonObject().get("completed").getAsBoolean());
        // a tick the server refuses (the work was stopped elsewhere), then one that can't reach it: both are undone
        turn("5002").addProperty("status_id", "1");
        row(rows, 5).itemView.findViewById(R.id.checkbox).performClick();
        waitUntil("refused", () -> "The work on this turn has not started".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) row(rows, 5).itemView.findViewById(R.id.checkbox)).isChecked());
        turn("5002").addProperty("status_id", "2");
        // A throwing handler: the app shows the general error and again leaves the box unticked.
        server.register("maintenanceTurnTaskUpdate", r -> { throw new IllegalStateException("down"); });
        row(rows, 5).itemView.findViewById(R.id.checkbox).performClick();
        waitUntil("failed", () -> Helper.generalErrorMessage().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) row(rows, 5).itemView.findViewById(R.id.checkbox)).isChecked());

        settle();
        detail.findViewById(R.id.action_image_container).performClick();
        // Work in progress offers completion and stopping besides cancelling.
        assertEquals(List.of("Complete work", "Stop work", "Cancel work"), popupTitles());
        choose("Complete work");
        // The dialog shows the action, the turn's title and property, a question and both buttons;
        // its notes are saved as notes_staff.
        assertEquals(List.of("Complete work", "Pool cleaning", "Garden Studio", "Complete this work?", "Cancel", "Complete work"), confirm("Filter cleaned"));
        waitUntil("completed", () -> turn("5002").get("status_id").getAsString().equals("3"));
        waitUntil("notes shown", () -> rows(rows).contains(List.of("Filter cleaned")));
        assertEquals("Filter cleaned", turn("5002").get("notes_staff").getAsString());

        // back: the list learns of the change and reloads without the completed turn
        detail.onBackPressed();
        // Going back sets the result should_refresh to "1".
        ShadowActivity shadow = shadowOf(detail);
        assertEquals("1", shadow.getResultIntent().getStringExtra("should_refresh"));
        // The result isn't delivered to the root on its own, so the test hands the root the intent
        // it started for a result, together with the detail's result code and data.
        shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
        waitUntil("reloaded", () -> firstTexts(pending).get(1).equals("Pool pump repair"));
    }

    @Test public void anAdminSeesWhoseTurnItIs() {
        // An admin opens the detail directly, with the turn extra built by Gson from the stub's
        // record of turn 5030.
        signIn("admin@lodge.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceTurnDetailActivity.class);
        intent.putExtra("turn", new Gson().fromJson(turn("5030"), MaintenanceTurn.class));
        MaintenanceTurnDetailActivity detail = open(MaintenanceTurnDetailActivity.class, intent);
        RecyclerView rows = detail.findViewById(R.id.details_recycler);
        waitUntil("staff row", () -> rows(rows).contains(List.of("Kostas Maintainer")));
        // For an admin a staff row follows the title; a completed turn also shows its notes and
        // its work from 10:10 to 11:00 with the duration "0:50", i.e. 50 minutes.
        assertEquals(List.of(List.of("Linen change"), List.of("Kostas Maintainer"), List.of("Garden Studio"), List.of("14 December 2026", "10:00"),
                List.of("All done"), List.of("14/12/2026 10:10 - 11:00", "0:50"), List.of("Change bed linen"), List.of("Change towels")), rows(rows));
    }

    @Test public void fromTheListsAMaintainerStopsCancelsAndEditsNotes() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        RecyclerView pending = list(tab(root, MaintenanceTurnsList.class));
        // Row 0 is turn 5001, already in progress, so its popup offers Stop work.
        row(pending, 0).itemView.findViewById(R.id.action_image_container).performClick();
        choose("Stop work");
        assertEquals(List.of("Your notes", "Cleaning after departure", "Sea View Villa", "Stop this work?", "Cancel", "Stop work"), confirm("Back after lunch"));
        // Stopping sends status 1, clears the check-in time and stores the notes.
        waitUntil("stopped", () -> turn("5001").get("status_id").getAsString().equals("1"));
        assertEquals("", turn("5001").get("checkin_date").getAsString());
        assertEquals("Back after lunch", turn("5001").get("notes_staff").getAsString());

        // a stopped turn can start again, or be cancelled
        View loading = tab(root, MaintenanceTurnsList.class).getView().findViewById(R.id.loading_view);
        // The list reloads after the action, so the next tap waits for that reload to end.
        waitUntil("reloaded", () -> loading.getVisibility() == View.GONE);
        row(pending, 0).itemView.findViewById(R.id.action_image_container).performClick();
        assertEquals(List.of("Start work", "Cancel work"), popupTitles());
        choose("Cancel work");
        assertEquals(List.of("Your notes", "Cleaning after departure", "Sea View Villa", "Cancel this work?", "Cancel", "Cancel work"), confirm("Guests stay on"));
        // Cancelled turns (status 4) leave the pending list, so Pool cleaning becomes the first
        // row.
        waitUntil("cancelled, gone from the list", () -> firstTexts(pending).get(0).equals("Pool cleaning"));
        assertEquals("4", turn("5001").get("status_id").getAsString());

        // the log, refreshed, holds the cancelled turn with no action; a completed one has its notes edited
        MaintenanceTurnsLog logTab = tab(root, MaintenanceTurnsLog.class);
        RecyclerView log = list(logTab);
        pullToRefresh(logTab);
        // The log now holds 4 turns: its 3 plus the one just cancelled, listed first and with no
        // action.
        waitUntil("log", () -> log.getAdapter().getItemCount() == 4);
        assertEquals("Cleaning after departure", firstTexts(log).get(0));
        assertEquals(View.GONE, row(log, 0).itemView.findViewById(R.id.action_image_container).getVisibility());
        String checkout = turn("5030").get("checkout_date").getAsString();
        // Row 3 is turn 5030, Linen change, which was row 2 before the cancelled turn came in
        // above it.
        row(log, 3).itemView.findViewById(R.id.action_image_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("All done", ((EditText) dialog.findViewById(R.id.text_field)).getText().toString());
        assertEquals(List.of("Your notes", "Linen change", "Garden Studio", "All done", "Cancel", "Save"), confirm("All done, towels counted"));
        waitUntil("notes saved", () -> turn("5030").get("notes_staff").getAsString().equals("All done, towels counted"));
        // Editing notes keeps the turn completed and leaves its check-out time unchanged.
        assertEquals("3", turn("5030").get("status_id").getAsString());
        assertEquals(checkout, turn("5030").get("checkout_date").getAsString());
    }

    @Test public void actionsNeedTheLocationAndTheServersConsent() throws Exception {
        Maintenance_RootVC root = openRoot(MAINTAINER);
        RecyclerView pending = list(tab(root, MaintenanceTurnsList.class));
        // the pool pump turn must be done on site: with no location known, no action is offered
        View pumpAction = row(pending, 2).itemView.findViewById(R.id.action_image_container);
        // The pool pump row's action is dimmed to 0.3 alpha.
        assertEquals(0.3f, pumpAction.getAlpha(), 0.01);
        pumpAction.performClick();
        assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());
        // No popup opens: the tap shows only a toast about the unknown location.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        // a turn cancelled meanwhile elsewhere: the server refuses to start it and says why
        turn("5002").addProperty("status_id", "4");
        row(pending, 1).itemView.findViewById(R.id.action_image_container).performClick();
        choose("Start work");
        // The server refuses the start and its reason is shown; the status stays 4 and no reload
        // is left running.
        waitUntil("refused", () -> "This action is not possible for the turn in its current state".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", turn("5002").get("status_id").getAsString());
        assertEquals(View.GONE, tab(root, MaintenanceTurnsList.class).getView().findViewById(R.id.loading_view).getVisibility());
    }

    @Test public void maintainerArrivalsAndDeparturesSearchTheirProperties() throws Exception {
        // Gives booking 5004 a check-in from OwnerBookingsTest.day(1), so there is an arrival to
        // list.
        OwnerBookingsTest.record(server, "5004").addProperty("checkin_formatted", OwnerBookingsTest.day(1));
        Maintenance_RootVC root = openRoot(MAINTAINER);
        // Opening the root sends two searches, one for arrivals (upcoming_only) and one for
        // departures (upcoming_departures_only), both limited to the maintainer and to active
        // bookings.
        waitUntil("both searches", () -> searches.size() == 2);
        for (Map<String, String> search : searches) {
            assertEquals("1", search.get("is_maintainer"));
            assertEquals("1", search.get("active_only"));
        }
        assertTrue(searches.stream().anyMatch(m -> "1".equals(m.get("upcoming_only"))));
        assertTrue(searches.stream().anyMatch(m -> "1".equals(m.get("upcoming_departures_only"))));
        ((com.google.android.material.bottomnavigation.BottomNavigationView) root.findViewById(R.id.navigation_bar)).getMenu().performIdentifierAction(502, 0);
        assertEquals("Arrivals", root.getTitle().toString());
        assertTrue(tab(root, MaintenanceArrivalsActivity.class).getView().isShown());
        // the first visit, before the properties are known, lists the arrivals of the maintainer's properties
        waitUntil("arrivals", () -> list(tab(root, MaintenanceArrivalsActivity.class)).getAdapter().getItemCount() > 0);
        assertFalse(texts(tab(root, MaintenanceArrivalsActivity.class).getView()).contains(Helper.generalErrorMessage()));

        // the pending list has told them the maintainer's properties: coming back to the screen searches those
        searches.clear();
        // Pausing and resuming the root makes both tabs search again, now with the property ids
        // the pending list reported, "101,102".
        rootScreen.pause().resume();
        waitUntil("searches again", () -> searches.size() == 2);
        for (Map<String, String> search : searches) assertEquals("101,102", search.get("properties"));
        assertNotNull(tab(root, MaintenanceDeparturesActivity.class).getView());
    }
}
