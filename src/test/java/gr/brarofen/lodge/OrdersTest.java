package gr.brarofen.lodge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.adorsys.android.securestoragelibrary.SecureStorageProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.MenuActivity;
import gr.brarofen.lodge.activities.OrderActivity;
import gr.brarofen.lodge.utilities.FABHelper;

import static org.junit.Assert.*;

/** The delivery menu, basket and orders of a guest with a current booking (orders_maint.md J1-J12). */
@Config(qualifiers = "w400dp-h2000dp")
public class OrdersTest extends AppTest {

    /** The guest, signed in, picks the page's delivery menu in the app menu (item 8). */
    private MenuActivity openMenu() {
        chooseLanguage("en");
        Robolectric.setupContentProvider(SecureStorageProvider.class);
        signIn("guest@lodge.example");
        MainActivity main = StartTest.launch();
        for (Object item : Helper.setupMenu(main, true)) {
            if (((IDrawerItem) item).getIdentifier() == 8) Helper.doMenuAction(main, 8, (IDrawerItem) item);
        }
        MenuActivity menu = next(main, MenuActivity.class);
        waitUntil("menu products", () -> texts(menu).contains("Freddo espresso"));
        return menu;
    }

    /** The row of the list under root that shows this title. */
    private static View row(View root, String title) {
        RecyclerView list = find(root, RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    @Test public void theMenuListsItsProductsAndFillsTheBasket() {
        MenuActivity menu = openMenu();
        View root = menu.getWindow().getDecorView();
        List<String> shown = texts(menu);
        assertTrue(shown.toString(), shown.containsAll(List.of("Beach bar menu", "Offers", "Served until sunset",
                "Two coffees and a pie", "Drinks", "Freddo espresso", "Double shot over ice", Helper.priceFor(3.5), "Snacks", "Greek salad")));
        assertEquals(View.GONE, menu.findViewById(R.id.basket_view).getVisibility());

        tap(row(root, "Freddo espresso").findViewById(R.id.btn_plus));
        tap(row(root, "Freddo espresso").findViewById(R.id.btn_plus));
        tap(row(root, "Two coffees and a pie").findViewById(R.id.btn_plus));
        assertEquals("2", ((TextView) row(root, "Freddo espresso").findViewById(R.id.quantity)).getText().toString());
        tap(row(root, "Freddo espresso").findViewById(R.id.btn_minus));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.basket_view).getVisibility());
        assertEquals("2", ((TextView) menu.findViewById(R.id.basket_count)).getText().toString());
        assertEquals(Helper.priceFor(9.5), ((TextView) menu.findViewById(R.id.basket_total)).getText().toString());
        assertEquals(2, FABHelper.myBasket().getItems().size());
        assertTrue(FABHelper.myBasket().getItems().get(1).isOffer());

        menu.findViewById(R.id.basket_view).performClick();
        next(menu, OrderActivity.class);
    }
}
