/*
 * Checks that every activity declared in the app's package opens under Robolectric with the
 * project's resources and lays out visible content. The test signs in an admin and runs the
 * launcher. It then builds sample objects from the stub server's data and loads the static state
 * that some screens read: the delivery menu's options and the admin bookings view model. One
 * shared bundle of extras goes into every screen's intent, and only "SelectedItem" differs by
 * screen. Failures are collected with their innermost cause and reported together at the end, so
 * one broken screen does not hide the others.
 */
package gr.brarofen.lodge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsFiltersVC;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities._BaseViews_.TableSelectVC;
import gr.brarofen.lodge.objects.AutomationRule;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.ConversationThread;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.Excursion;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.MaintenanceTurn;
import gr.brarofen.lodge.objects.ReservationResponse;
import gr.brarofen.lodge.utilities.FABHelper;

import static org.junit.Assert.*;

/** Every activity of the manifest opens with the project's resources and the extras its callers hand it. */
public class AllScreensTest extends AppTest {
    @Test public void everyScreenOpens() throws Exception {
        chooseLanguage("en");
        signIn("admin@lodge.example");
        StartTest.launch();
        Gson gson = new Gson();
        // The first booking record of the stub server; its order also feeds the "reservation"
        // extra further down.
        BookingObj booking = gson.fromJson(server.list("bookings").get(0), BookingObj.class);
        // The article is the first entry of the travelers_categories list, while the category
        // below is that same list object parsed whole as a DetailObj.
        DetailObj article = gson.fromJson(entry("travelers_categories").getAsJsonArray("entries").get(0), DetailObj.class);
        DetailObj category = gson.fromJson(entry("travelers_categories"), DetailObj.class);
        Excursion excursion = gson.fromJson(details().getAsJsonArray("excursions").get(0), Excursion.class);
        // Page details exist only after StartTest.launch has loaded them, so the launch must come
        // first; get(0) throws if the page has no FAB menus.
        FABMenuObject menu = Statics.getPageDetails().getFab_menus().get(0);
        ready(menu);
        // the admin bookings' filters share the view model of the tab that opens them
        AdminBookings_RootVC root = open(AdminBookings_RootVC.class);
        // The view model is reached by reflection and invoked on the first fragment of the opened
        // root, so the root must be set up first and that fragment must be an AdminBookingsBaseVC,
        // or invoke throws.
        Method viewModel = AdminBookingsBaseVC.class.getDeclaredMethod("viewModel");
        viewModel.setAccessible(true);
        // Both static fields get the same instance, so the filters and table-select screens opened
        // later in the loop work on the tab's state.
        AdminBookingsFiltersVC.viewModel = TableSelectVC.viewModel =
                (AdminBookingsViewModel) viewModel.invoke(root.getSupportFragmentManager().getFragments().get(0));

        // The bundle is copied into each screen's intent, so every key below reaches every screen.
        Bundle extras = new Bundle();
        extras.putSerializable("booking", booking);
        extras.putSerializable("SelectedCategory", category);
        extras.putSerializable("menu_object", menu);
        // The menu goes under both "menu_object" and "menu".
        extras.putSerializable("menu", menu);
        extras.putSerializable("thread", gson.fromJson(server.list("conversation_threads").get(0), ConversationThread.class));
        extras.putSerializable("turn", gson.fromJson(server.list("maintenance_turns").get(0), MaintenanceTurn.class));
        // The rule is the first entry of the automation_rules array under key "1".
        extras.putSerializable("rule", gson.fromJson(server.data.getAsJsonObject("automation_rules").getAsJsonArray("1").get(0), AutomationRule.class));
        extras.putSerializable("reservation", new ReservationResponse(booking.getOrder()));
        extras.putSerializable("seasons", new ArrayList<>());
        extras.putSerializable("data", new ArrayList<GeneralObject>());
        extras.putString("title", "Title");
        extras.putString("bedroom_id", "1011");

        List<String> failed = new ArrayList<>();
        int opened = 0;
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("gr.brarofen.lodge", PackageManager.GET_ACTIVITIES).activities) {
            // Activities whose class name lies outside the app's package are skipped.
            if (!info.name.startsWith("gr.brarofen.lodge.")) continue;
            // asSubclass runs outside the try, so a non-Activity entry would abort the whole test
            // instead of being recorded.
            Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
            String name = screen.getSimpleName();
            if (name.equals("DetailExcursionActivity")) intent.putExtra("SelectedItem", (Serializable) excursion);
            else if (name.equals("PropertyDetailsActivity")) intent.putExtra("SelectedItem", Statics.getProperties().get(0));
            else intent.putExtra("SelectedItem", (Serializable) article);
            // Shared Helper state is reset per test by AppTest, not per screen, so this call
            // affects the screens opened after it as well.
            if (name.equals("SelectPlanDatesActivity")) Helper.newBookingHelper().initRangeAndResetDates(); // as the form does first
            try {
                // open runs the controller's setup, and settle then idles the main looper for
                // about 300 ms so that posted work can run.
                Activity activity = open(screen, intent);
                settle();
                View content = activity.findViewById(android.R.id.content);
                // A width of zero means the content view was never laid out, which counts as a
                // failure even though no exception was thrown.
                if (content == null || content.getWidth() == 0) failed.add(name + ": nothing shown");
                // Screens recorded as showing nothing are still counted here, since only
                // exceptions skip the increment.
                opened++;
            } catch (Throwable t) {
                // Errors raised during setup can arrive wrapped, so the loop walks down to the
                // innermost cause to report it.
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // The assertion message lists every failure, one per line.
        assertEquals(String.join("\n", failed), 0, failed.size());
        // At least 51 screens must have opened, so a package query or filter that matched almost
        // nothing cannot pass with an empty failure list.
        assertTrue(opened > 50);
    }

    /** The delivery menu's options loaded, as the menu row does before its screens open. */
    private static void ready(FABMenuObject menu) {
        // A one-element array lets the callback lambda set the flag.
        final boolean[] done = {false};
        FABHelper.get().startDeliveryMenu(menu, () -> done[0] = true);
        // waitUntil idles the main looper until the callback has run, failing after 15 s.
        waitUntil("delivery options", () -> done[0]);
    }

    /**
     * The details object of the page keyed "1" in the stub server's data.
     */
    private JsonObject details() { return server.data.getAsJsonObject("pages").getAsJsonObject("1").getAsJsonObject("details"); }

    private JsonObject entry(String list) {
        // get(0) throws on an empty array, and getAsJsonObject throws if the first element is not
        // an object.
        JsonElement first = details().getAsJsonArray(list).get(0);
        return first.getAsJsonObject();
    }
}
