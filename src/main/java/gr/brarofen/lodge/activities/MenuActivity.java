package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.adapters.DeliveryMenuAdapter;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.objects.DeliveryMenuResponse;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.utilities.FABHelper;
import rx.Observer;
import trikita.log.Log;

/**
 * The delivery (FAB) menu, opened with extra "menu_object" (FABMenuObject) from the app menu
 * (item 8) or, in display mode, from the admin menu languages screen. It makes that menu the
 * current one (loading its delivery options unless the caller already did) and shows the basket
 * bar, which opens the basket (OrderActivity); in display mode there is no basket.
 * Then it lists the menu's offers and categories with their products (getDeliveryMenu), each
 * product with buttons that add it to the basket or take it off.
 */
public class MenuActivity extends BaseOrderActivity {

    @BindView(R.id.basket_view) LinearLayout basket_view;
    @BindView(R.id.basket_count) TextView basket_count;
    @BindView(R.id.basket_total) TextView basket_total;
    @BindView(R.id.loading_view) RelativeLayout loading_view;
    @BindView(R.id.menu_recycler) RecyclerView menu_recycler;
    @BindView(R.id.empty_text) TextView empty_text;

    private FABMenuObject menu;
    private DeliveryMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setBackButton();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            menu = (FABMenuObject) extras.getSerializable("menu_object");
        }
        if (menu == null) {
            Helper.showGeneralError();
            finish();
            return;
        }
        setTitle(menu.getTitle());

        basket_count.setTextColor(clr_text1);
        basket_total.setTextColor(clr_text1);
        basket_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuActivity.this, OrderActivity.class));
            }
        });
        Helper.setVisibilityTo(basket_view, false);
        empty_text.setTextColor(clr_text2);
        menu_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The admin languages screen starts the menu before opening this screen; from the app
        // menu it is started here. Starting it empties the basket, so an open menu is kept.
        FABMenuObject current = FABHelper.get().getFabMenuObject();
        if (current != null && current.getId().equals(menu.getId()) && FABHelper.getDeliveryOptions() != null) {
            setupView();
        } else {
            showLoading(true);
            FABHelper.get().startDeliveryMenu(menu, new Runnable() {
                @Override
                public void run() {
                    showLoading(false);
                    setupView();
                }
            });
        }
    }

    private void setupView() {
        basketListener = new Basket.BasketListener() {
            @Override
            public void onBasketUpdated() {
                updateBasketView();
            }
        };
        FABHelper.myBasket().addListener(basketListener);
        updateBasketView();
        getDeliveryMenu();
    }

    private void getDeliveryMenu() {
        showLoading(true);
        new RetrofitManager(this, new Observer<DeliveryMenuResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getDeliveryMenu ERROR: " + e.toString());
                showLoading(false);
                Helper.showGeneralError();
            }

            @Override
            public void onNext(DeliveryMenuResponse response) {
                showLoading(false);
                String error = response.getError();
                if (error.length() > 0) {
                    Helper.showToastError(error);
                    return;
                }
                adapter = new DeliveryMenuAdapter(response, FABHelper.getDeliveryOptions().getOffers_title(),
                        FABHelper.getDeliveryOptions().getOffers_subtitle(), FABHelper.displayMode);
                menu_recycler.setAdapter(adapter);
                Helper.setVisibilityTo(empty_text, adapter.getItemCount() == 0);
            }
        }).getDeliveryMenu(menu.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (basketListener != null) {
            updateBasketView();
        }
    }

    /**
     * The basket bar shows the number of pieces and the total; it is hidden in display mode and
     * while the basket is empty.
     */
    private void updateBasketView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Basket basket = FABHelper.myBasket();
        basket.calculateTotalBasket(false, false);
        boolean visible = !FABHelper.displayMode && basket.numberOfItems() > 0;
        Helper.setVisibilityTo(basket_view, visible);
        if (visible) {
            basket_count.setText(String.valueOf(basket.numberOfItems()));
            basket_total.setText(basket.total_amount());
        }
    }

    private void showLoading(boolean loading) {
        Helper.setVisibilityTo(loading_view, loading);
    }
}
