/*
 * Checks the app's own model objects and utilities that the screen tests build on, under the same
 * per-test reset of static state. The checks cover user roles, sign-in and logout, and
 * RunnableArg's one-run arguments. They also cover round trips through OfflineDataStorage,
 * MainAppObject's theme colours, a hex formatter, a night count across a clock change, and the
 * serialization of a guest count. Because AppTest restores statics before each test, the first
 * assertions see no user signed in.
 */
package gr.brarofen.lodge;

import android.graphics.Color;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.GuestsCount;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.OfflineDataStorage;
import gr.brarofen.lodge.utilities.RunnableArg;

import static org.junit.Assert.*;

/** The rules of the app's own objects and utilities that the jobs rest on. */
public class CoreRulesTest extends AppTest {
    @Test public void rolesComeFromTheUserAndItsPagesAndLogoutClearsTheStoredUser() {
        // No user is current at the start, because AppTest restores the static state first.
        assertFalse(UserObject.get().isLoggedIn());
        assertFalse(UserObject.get().isGuest() || UserObject.get().isOwner() || UserObject.get().isAdmin());

        UserObject owner = signIn("owner@lodge.example");
        assertTrue(owner.isLoggedIn() && owner.isOwner());
        assertFalse(owner.isAdmin() || owner.isMaintainer() || owner.isGuest());
        // The initials and the id 12 come from the stub server's record for this email.
        assertEquals("NO", owner.getInitials());
        assertEquals("12", Helper.getStoredUser().getId());

        // an admin who owns one of its pages is both
        UserObject superAdmin = signIn("super@lodge.example");
        // This user is both admin and owner.
        assertTrue(superAdmin.isAdmin() && superAdmin.isOwner() && superAdmin.isIs_super_admin());
        assertEquals("Owner", superAdmin.getRoleNameForRole("owner"));

        // The stored password is the one signIn took from the stub record's password field.
        assertEquals("super-pass", Helper.getStoredKwd());

        // Logout must clear the current user, the stored user and the stored password.
        superAdmin.logout(Helper.appCtx());
        assertFalse(UserObject.get().isLoggedIn());
        assertNull(Helper.getStoredUser());
        assertNull(Helper.getStoredKwd());
    }

    @Test public void runnableArgArgumentsLastForOneRunOnly() {
        final List<Integer> counts = new ArrayList<>();
        RunnableArg block = new RunnableArg() { @Override public void run() { counts.add(getArgCount()); } };
        // Trace: run("1") records 1, the plain run() records 0, and setArgs followed by run()
        // records 1.
        block.run("1");
        block.run();
        block.setArgs("error");
        block.run();
        assertEquals(List.of(1, 0, 1), counts);
        // After that last run, getArgs still returns "error".
        assertEquals("error", block.getArgs()[0]);
    }

    @Test public void offlineStorageKeepsWhatTheAppStores() {
        OfflineDataStorage storage = OfflineDataStorage.get();
        // With is_fab true, the data key below becomes "2_fab".
        UserPage page = new Gson().fromJson("{\"id\":\"2\",\"title\":\"Hill Houses\",\"is_fab\":true}", UserPage.class);
        storage.storeSelectedPage(page);
        // The page read back must match the stored one by equalToPage.
        assertTrue(page.equalToPage(storage.getSelectedPage()));
        assertEquals("2_fab", storage.getSelectedPage().dataKey());
        storage.removeStoredSelectedPage();
        assertNull(storage.getSelectedPage());

        HashMap<String, MainAppObject> all = new HashMap<>();
        all.put("1", new Gson().fromJson("{\"main_color\":\"#7A3E9D\",\"manager\":true}", MainAppObject.class));
        storage.storeAllMainData(all);
        assertTrue(storage.getAllMainData().get("1").isManager());

        HashMap<String, Property> favorites = new HashMap<>();
        favorites.put("101", new Gson().fromJson("{\"id\":\"101\",\"title\":\"Sea View Villa\"}", Property.class));
        storage.storeFavoriteProperties(favorites);
        assertEquals("Sea View Villa", storage.getFavoriteProperties().get("101").getTitle());

        // Storing null under a key reads back as null.
        storage.storeData("the_countries", null);
        assertNull(storage.getData("the_countries"));
    }

    @Test public void mainDataColoursFollowTheThemeAndTheMainColour() {
        // With theme "dark", the text colour is taken from theme_dark.
        MainAppObject dark = new Gson().fromJson("{\"main_color\":\"#101820\",\"theme\":\"dark\","
                + "\"theme_light\":{\"colorBG1\":\"#FFFFFF\",\"colorText1\":\"#222222\"},"
                + "\"theme_dark\":{\"colorBG1\":\"#1C1C1C\",\"colorText1\":\"#F2F2F2\",\"colorBar\":\"#101010\"}}", MainAppObject.class);
        assertEquals(Color.parseColor("#101820"), dark.getMainColor());
        assertEquals(Color.parseColor("#F2F2F2"), dark.getText1Color());
        assertFalse(dark.isThemeLight());
        // A dark main colour calls for white bar text.
        assertTrue(dark.isMainColorDark() && dark.shouldUseWhite());
        assertEquals(Color.WHITE, dark.getBarTextColor());

        // Without main_color, getMainColor falls back to text1 (#222222), while theMainColor gives
        // #666666.
        MainAppObject plain = new Gson().fromJson("{\"theme\":\"light\",\"theme_light\":{\"colorText1\":\"#222222\"}}", MainAppObject.class);
        assertFalse(plain.hasMainColor());
        assertEquals(Color.parseColor("#222222"), plain.getMainColor());
        assertEquals(Color.parseColor("#666666"), plain.theMainColor());
        assertTrue(plain.isThemeLight());
        assertFalse(plain.shouldUseWhite());
    }

    @Test public void coloursStayNightsAndGuestCountsKeepTheirValues() throws Exception {
        // The hex is lowercase and keeps the alpha byte.
        assertEquals("#ff1e88e5", Helper.hexValue(0xFF1E88E5));
        // three nights over the spring clock change of the server's zone (Europe/Athens, 28 March 2027)
        BookingObj stay = new Gson().fromJson("{\"checkin_formatted\":\"2027-03-26\",\"checkout_formatted\":\"2027-03-29\"}", BookingObj.class);
        // One day in this range is 23 hours long, and the count must still be 3 nights.
        assertEquals(3, stay.countEditDaysPerProperty());
        // the new booking's guest count survives serialization (an intent extra, a saved state)
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A round trip through Java serialization must keep the default count of one adult.
        new ObjectOutputStream(bytes).writeObject(Helper.newBookingHelper().get_guestsCount());
        GuestsCount count = (GuestsCount) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("1 Adult", count.getAdultsText());
    }
}
