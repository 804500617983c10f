package gr.brarofen.lodge.utilities;

import java.util.Collection;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.libraries.VivaPaymentsClient.VivaPaymentsClient;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.objects.DeliveryOptions;
import gr.brarofen.lodge.objects.FABMenuObject;
import rx.Observer;
import trikita.log.Log;

/**
 * The delivery (FAB) menu being ordered from: the menu, its delivery options from the server and
 * the user's basket. startDeliveryMenu opens a menu; the order screens read the rest through the
 * static accessors.
 */
public class FABHelper {
    /**
     * True when the menu was opened from the admin/kiosk languages screen, false from the drawer.
     */
    public static boolean displayMode;
    /**
     * The payment method ids the app accepts; null accepts every method the server lists.
     */
    public static Collection<String> accepted_payment_methods;
    /**
     * The card client of the payment method being paid with (set by the order screen).
     */
    public static VivaPaymentsClient vivaPaymentsClient;

    // Debug switches: poll count of the order status (-1 = the normal 60), skip sending the order,
    // treat delivery as open.
    public static int DBG_INTERVALS = -1;
    public static boolean DBG_DONT_SEND_ORDER;
    public static boolean DBG_OPEN_DELIVERY;

    private static FABHelper instance;

    private FABMenuObject fabMenuObject;
    private DeliveryOptions deliveryOptions;
    private Basket basket;

    public static FABHelper get() {
        if (instance == null) instance = new FABHelper();
        return instance;
    }

    public static Basket myBasket() {
        if (get().basket == null) get().basket = new Basket();
        return get().basket;
    }

    /**
     * Starts over with an empty basket.
     */
    public static void resetBasket() {
        get().basket = new Basket();
    }

    public static DeliveryOptions getDeliveryOptions() {
        return get().deliveryOptions;
    }

    public FABMenuObject getFabMenuObject() {
        return fabMenuObject;
    }

    /**
     * Makes menu the current one with an empty basket and loads its delivery options from the
     * server; block runs once they are in. On a failed request the general error shows and block
     * does not run.
     */
    public void startDeliveryMenu(final FABMenuObject menu, final Runnable block) {
        fabMenuObject = menu;
        deliveryOptions = null;
        resetBasket();
        new RetrofitManager(Helper.appCtx(), new Observer<DeliveryOptions>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getDeliveryOptions ERROR: " + e.toString());
                Helper.showGeneralError();
            }

            @Override
            public void onNext(DeliveryOptions options) {
                deliveryOptions = options;
                if (block != null) block.run();
            }
        }).getDeliveryOptions(menu.getId());
    }
}
