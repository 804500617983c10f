/*
 * Shows the shared basket on an order screen and keeps its list, total, minimum-order notice and
 * submit area in step with it, then lets the user go on to completion. On creation it sets up the
 * list and listeners, then chains two network calls. The user lookup stores the user and bedroom
 * on the basket, and only when it succeeds does it request coupons, since that request reads the
 * stored user id. A loading flag set through showLoading blocks the submit tap while these calls
 * run. Product edits arrive as a notification that opens an edit screen for a result.
 */
package gr.brarofen.lodge.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.adapters.BasketItemsAdapter;
import gr.brarofen.lodge.custom_views.CustomRecyclerDivider;
import gr.brarofen.lodge.custom_views.CustomSpinner;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.objects.CouponsResponse;
import gr.brarofen.lodge.objects.FABUserResponse;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.FABHelper;

import rx.Observer;

import trikita.log.Log;

public class OrderActivity extends BaseOrderActivity {

    /**
     * Created in onCreate, and told to redraw in onResume and after a successful product edit.
     */
    BasketItemsAdapter basketItemsAdapter;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.spinner_container)
    LinearLayout spinner_container;

    @BindView(R.id.address_title)
    TextView address_title;

    @BindView(R.id.address_spinner)
    CustomSpinner address_spinner;

    @BindView(R.id.address_not_served_msg)
    TextView address_not_served_msg;

    @BindView(R.id.submit_view)
    LinearLayout submit_view;

    @BindView(R.id.submit_view_selectable)
    RelativeLayout submit_view_selectable;

    @BindView(R.id.basket_total)
    TextView basket_total;

    @BindView(R.id.minimum_not_reached)
    TextView minimum_not_reached;

    @BindView(R.id.menu_products_recycler)
    RecyclerView menu_products_recycler;

    @BindView(R.id.progress_spinner)
    ProgressBar loadingProgress;

    int selected_address_position = -1;

    /**
     * True from the start of getFABUser until either request ends; while true the submit tap does
     * nothing.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);

        setBackButton();

        setTitle(getResources().getString(R.string.MY_ORDER));

        line.setBackgroundColor(Helper.line_color());

        submit_view_selectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit proceeds only when updateMinimum has hidden the notice, meaning the
                // minimum was reached, and no request is running.
                if(minimum_not_reached.getVisibility() == View.GONE && !loading)
                    continueToCompletion();
            }
        });

        menu_products_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        menu_products_recycler.addItemDecoration(new CustomRecyclerDivider(LinearLayoutManager.VERTICAL, Helper.line_color()));
        basketItemsAdapter = new BasketItemsAdapter(this, false);
        menu_products_recycler.setAdapter(basketItemsAdapter);

        address_title.setTextColor(clr_text1);

        // This is the only call, so the not-served message stays hidden.
        updateAddressServed(false);

        // Both run once here so the screen is right before any basket update arrives.
        updateSubmitView();
        updateMinimum();

        // Each basket change recomputes the total, the submit area's visibility and the minimum
        // notice.
        basketListener = new Basket.BasketListener() {
            @Override
            public void onBasketUpdated() {
                updateSubmitView();
                updateMinimum();
            }
        };
        FABHelper.myBasket().addListener(basketListener);

        listenToNotification(NotificationCenter.NotificationType.EditProduct, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An offer edit is recognised by a non-null "offer" extra. For example, extras
                // without that key open AddProductActivity with request code 666.
                Boolean offer = (intent.getExtras() != null && intent.getExtras().getSerializable("offer")!=null);
                Intent editProductInt = new Intent(OrderActivity.this, offer ? AddOfferActivity.class : AddProductActivity.class);
                if(intent.getExtras()!=null) {
                    editProductInt.putExtras(intent.getExtras());
                }
                // Only 666 is handled in onActivityResult here, so returning from an offer edit
                // with 888 refreshes nothing.
                startActivityForResult(editProductInt, offer ? 888: 666);
            }
        });

        // Hidden until showLoading decides whether the user and bedroom can be shown.
        Helper.setVisibilityTo(address_title, false);

        getFABUser();
    }

    private void continueToCompletion() {
        startActivity(new Intent(this, OrderCompletionActivity.class));
    }

    private void getFABUser() {
        showLoading(true);
        // Cleared first so no earlier user stays on the basket while the new one is fetched.
        FABHelper.myBasket().setUser(null);
        new RetrofitManager(this, new Observer<FABUserResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("getFABUser - ERROR");
                Helper.showGeneralError();
                // A failed lookup closes the screen, since coupons and the title depend on the
                // user.
                onBackPressed();
            }

            @Override
            public void onNext(FABUserResponse fabUserResponse) {
                String error = fabUserResponse.getError();
                // Any non-empty error text counts as failure and takes the same path as a network
                // error.
                if(error.length()>0) {
                    showLoading(false);
                    Log.e("getFABUser ERROR: " + error);
                    Helper.showGeneralError();
                    onBackPressed();
                } else {
                    Log.v("getFABUser OK");
                    FABHelper.myBasket().setUser(fabUserResponse.getUser());
                    FABHelper.myBasket().setBedroom(fabUserResponse.getBedroom());

                    // Called only after setUser, because getCoupons reads the user id from the
                    // basket.
                    getCoupons();
                }
            }
        }).getFABUser();
    }

    private void getCoupons() {
        // Old coupons are dropped, so a failed request leaves the basket with none rather than
        // stale ones.
        FABHelper.myBasket().setCouponsResponse(null);
        new RetrofitManager(this, new Observer<CouponsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Unlike the user lookup, a coupon failure keeps the screen open and only ends
                // loading.
                showLoading(false);
                Log.e("GetCoupons - ERROR");
                Helper.showGeneralError();
            }

            @Override
            public void onNext(CouponsResponse response) {
                String error = response.getError();
                Log.v("GetCoupons" + (error.length()>0?(" - Error:"+error):""));
                // Loading ends whether or not the response carried an error; coupons are stored
                // only when the error text is empty.
                showLoading(false);
                if(error.length()==0) {
                    FABHelper.myBasket().setCouponsResponse(response);
                }
            }
        }).getCoupons(FABHelper.get().getFabMenuObject().getId(), FABHelper.myBasket().getUser().getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The basket may have changed while another screen was in front, so the list and total are
        // redrawn on return.
        if(basketItemsAdapter!=null)
            basketItemsAdapter.notifyDataSetChanged();

        updateSubmitView();
    }

    private void updateAddressServed(boolean not_served) {
        Helper.setVisibilityTo(address_not_served_msg, not_served);
    }

    private void updateMinimum(){
        // Negated so that true means the notice must be shown along with the formatted minimum
        // amount.
        Boolean mininmum_not_fulfilled = !FABHelper.myBasket().minimum_delivery_cost_reached();

        Log.e("updateMinimum = " + mininmum_not_fulfilled + " -- " + FABHelper.myBasket().getMinimumDeliveryCostString());
        Helper.setVisibilityTo(minimum_not_reached, mininmum_not_fulfilled);
        if(mininmum_not_fulfilled){
            minimum_not_reached.setText(getString(R.string.NOT_REACHED_MINIMUM_ORDER, FABHelper.myBasket().getMinimumDeliveryCostString()));
        }
    }

    private void updateSubmitView() {
        // The totals are recalculated before numberOfItems and total_amount are read, so both
        // reflect the current contents.
        FABHelper.myBasket().calculateTotalBasket(false, false);
        // For example, an empty basket gives 0 items and hides the whole submit area.
        boolean visible = FABHelper.myBasket().numberOfItems() > 0;
        Helper.setVisibilityTo(submit_view, visible);
        if(visible)
            basket_total.setText(FABHelper.myBasket().total_amount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed product edit refreshes the list and total; a cancelled one changes
        // nothing.
        if(requestCode == 666) {
            if(resultCode == RESULT_OK){
                basketItemsAdapter.notifyDataSetChanged();
                updateSubmitView();
            }
        }
    }

    private void showLoading(boolean loading) {
        this.loading = loading;
        Helper.setVisibilityTo(loadingProgress, this.loading);
        Helper.setVisibilityTo(basket_total, !this.loading);
        // The title is hidden only while loading with no bedroom stored. For example, after a
        // failed first lookup showLoading(false) shows it with the name and "-".
        boolean visible = !(this.loading && FABHelper.myBasket().getBedroom() == null);
        Helper.setVisibilityTo(address_title, visible);
        if(visible) {
            address_title.setText(String.format("%s\n%s", UserObject.get().fullName(), FABHelper.myBasket().getBedroom() == null ? "-" : FABHelper.myBasket().getBedroom().getDescriptionOrTitle()));
        }
    }
}
