package gr.brarofen.lodge.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.utilities.FABHelper;

import java.util.ArrayList;

/**
 * Base of the delivery order screens (menu, basket, checkout). It keeps the open order screens so
 * a finished order can close them all at once, and drops the screen's basket listener when the
 * screen goes away.
 */
public class BaseOrderActivity extends BaseActivity {

    private static final ArrayList<BaseOrderActivity> openOrderActivities = new ArrayList<>();

    /**
     * Set by the subclass when it listens to the basket; removed from the basket on destroy.
     */
    protected Basket.BasketListener basketListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openOrderActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        openOrderActivities.remove(this);
        if (basketListener != null) {
            FABHelper.myBasket().removeListener(basketListener);
        }
        super.onDestroy();
    }

    /**
     * Finishes every open order screen except this one, which the caller finishes itself.
     */
    protected void closeAllOrderActivities() {
        for (BaseOrderActivity activity : new ArrayList<>(openOrderActivities)) {
            if (activity != this) {
                activity.finish();
            }
        }
    }

    /**
     * Tints the toolbar's back arrow.
     */
    protected void changeColorBackButton(Toolbar toolbar, int color) {
        if (toolbar == null || toolbar.getNavigationIcon() == null) {
            return;
        }
        toolbar.getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
