/*
 * Runs the last checkout screen: it shows the shared basket from FABHelper with its totals and
 * coupon, collects doorbell, floor, phone and notes, and can offer delivery time slots built from
 * the delivery options. Submitting follows a fixed chain: save the basket, then check that the
 * delivery is open. A card payment then runs through a card activity and payDelivery. After that
 * comes orderDelivery, and the order status is polled every 5 seconds until it is completed or
 * canceled, with a cancel after a fixed number of polls. The_order_id and the flags waiting,
 * saving_basket and order_finished link these network steps, and they decide what the close, back
 * and home actions do.
 */
package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.adapters.BasketItemsAdapter;
import gr.brarofen.lodge.adapters.ContentFragmentAdapter;
import gr.brarofen.lodge.custom_views.CustomRecyclerDivider;
import gr.brarofen.lodge.custom_views.CustomSpinner;
import gr.brarofen.lodge.custom_views.CustomSpinner2;
import gr.brarofen.lodge.custom_views.WrappingViewPager;
import gr.brarofen.lodge.fragments.payment.PaymentRootFragment;
import gr.brarofen.lodge.libraries.VivaPaymentsClient.VivaPaymentsClient;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.objects.OrderResponse;
import gr.brarofen.lodge.objects.PayResponse;
import gr.brarofen.lodge.objects.PaymentMethod;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.StoreCoupon;
import gr.brarofen.lodge.objects.UserAddress;
import gr.brarofen.lodge.objects.UserAddressExtra;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.FABHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Observer;

import trikita.log.Log;

public class OrderCompletionActivity extends BaseOrderActivity {

    /**
     * Message keys. reasonForKey turns each one into its string resource. NO_RESPONSE is forced
     * when polling runs out, and DELIVERY_CLOSED is set when the opening check reports the
     * delivery closed.
     */
    private static final String NO_RESPONSE = "NO_RESPONSE", TOO_BUSY = "TOO_BUSY", DELIVERY_CLOSED = "DELIVERY_CLOSED",
            BREAK_STOP = "BREAK_STOP", UNABLE_TO_DELIVER = "UNABLE_TO_DELIVER", FOOD_UNAVAILABLE = "FOOD_UNAVAILABLE";
    /**
     * Request code that onActivityResult matches for the Braintree drop-in result; the two card
     * flows use the literal codes 613 and 614 instead.
     */
    private static final int PAYPAL_REQ = 612;

    /**
     * Server order id. It is null until saveBasket succeeds. After that, later saves are skipped
     * and the id is sent with payment, submit, status checks and cancel, and shown in the result's
     * order number.
     */
    String the_order_id;

    @BindView(R.id.card_root_options)
    CardView card_root_options;
    @BindView(R.id.card_root_order)
    CardView card_root_order;
    @BindView(R.id.floor_edit)
    TextInputEditText floor_edit;
    @BindView(R.id.doorbell_edit)
    TextInputEditText doorbell_edit;
    @BindView(R.id.phone_edit)
    TextInputEditText phone_edit;
    @BindView(R.id.notes_edit)
    TextInputEditText notes_edit;
    @BindView(R.id.delivery_options_ttl)
    TextView delivery_options_ttl;
    @BindView(R.id.selected_address_ttl)
    TextView selected_address_ttl;
    @BindView(R.id.radio_delivery)
    AppCompatRadioButton radio_delivery;
    @BindView(R.id.radio_takeaway)
    AppCompatRadioButton radio_takeaway;
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.coupon_edit)
    TextView coupon_edit;
    @BindView(R.id.coupon_text)
    TextView coupon_text;
    @BindView(R.id.my_order_title)
    TextView my_order_title;
    @BindView(R.id.delivery_options_section)
    LinearLayout delivery_options_section;
    @BindView(R.id.choose_time)
    TextView choose_time;
    @BindView(R.id.choose_store)
    TextView choose_store;
    @BindView(R.id.takeaway_options_section)
    LinearLayout takeaway_options_section;
    @BindView(R.id.time_spinner)
    CustomSpinner2 time_spinner;
    @BindView(R.id.store_spinner)
    CustomSpinner store_spinner;
    @BindView(R.id.products_recycler)
    RecyclerView products_recycler;
    @BindView(R.id.time_options_section)
    ViewGroup time_options_section;
    @BindView(R.id.subtotal_text)
    TextView subtotal_text;
    @BindView(R.id.discount_text)
    TextView discount_text;
    @BindView(R.id.total_text)
    TextView total_text;
    @BindView(R.id.subtotal_lbl)
    TextView subtotal_lbl;
    @BindView(R.id.discount_lbl)
    TextView discount_lbl;
    @BindView(R.id.discount_not_for_offers)
    TextView discount_not_for_offers;
    @BindView(R.id.total_lbl)
    TextView total_lbl;
    @BindView(R.id.minimum_not_reached)
    TextView minimum_not_reached;
    @BindView(R.id.close_button)
    AppCompatButton close_button;
    @BindView(R.id.submit_button)
    AppCompatButton submit_button;

    @BindView(R.id.payment_methods)
    LinearLayout payment_methods;
    @BindView(R.id.coupon_container)
    LinearLayout coupon_container;

    @BindView(R.id.payments_tabs)
    PagerSlidingTabStrip payments_tabs;
    @BindView(R.id.payments_pager)
    WrappingViewPager payments_pager;
    /**
     * Pager adapter over fragments and fragmentTitles. These two lists are filled in parallel, so
     * index i holds both the page and its tab title.
     */
    ContentFragmentAdapter paymentsAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> fragmentTitles = new ArrayList<>();
    /**
     * Card method chosen by a Viva click and read back in onActivityResult to pay; the cash click
     * clears it to null.
     */
    private PaymentMethod currentPaymentMethod;

    private BasketItemsAdapter basketItemsAdapter;

    /**
     * Scratch state for validate: the field to focus when a check fails.
     */
    TextInputEditText editTextToFocus;
    /**
     * Message from the last failed field check; validate resets it to empty before each run.
     */
    String validation_error;
    /**
     * Minus one means no store is chosen, which turns the store label red in showErrorSpinners.
     */
    int selected_store_position = -1;

    @BindView(R.id.form_view)
    RelativeLayout form_view;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;
    @BindView(R.id.waiting_view)
    RelativeLayout waiting_view;
    @BindView(R.id.waiting_title)
    TextView waiting_title;
    @BindView(R.id.waiting_subtitle)
    TextView waiting_subtitle;
    @BindView(R.id.no_connection_response)
    TextView no_connection_response;
    @BindView(R.id.result_view)
    RelativeLayout result_view;
    @BindView(R.id.result_image)
    ImageView result_image;
    @BindView(R.id.result_order)
    TextView result_order;
    @BindView(R.id.result_title)
    TextView result_title;
    @BindView(R.id.result_time)
    TextView result_time;
    @BindView(R.id.scroller)
    NestedScrollView scroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completion);
        setBackButton();
        setTitle(getResources().getString(R.string.COMPLETE_ORDER));

        delivery_options_ttl.setTextColor(clr_text2);
        selected_address_ttl.setTextColor(clr_text1);
        choose_store.setTextColor(clr_text2);
        my_order_title.setTextColor(clr_text2);
        coupon_text.setTextColor(clr_text2);
        coupon_edit.setTextColor(clr_text1);
        subtotal_text.setTextColor(clr_text2);
        subtotal_lbl.setTextColor(clr_text1);
        discount_text.setTextColor(clr_text2);
        discount_lbl.setTextColor(clr_text1);
        total_text.setTextColor(clr_text2);
        total_lbl.setTextColor(clr_text1);
        choose_time.setTextColor(clr_text1);

        // The store choice is hidden here, and nothing in this screen shows it again.
        Helper.setVisibilityTo(choose_store, false);

        // Totals are recalculated before any view reads them; the stored basket total then takes
        // the freshly computed value.
        FABHelper.myBasket().calculateTotalBasket();
        FABHelper.myBasket().setBasket_total(FABHelper.myBasket().getTotal());

        card_root_options.setCardBackgroundColor(clr_bg1);
        card_root_order.setCardBackgroundColor(clr_bg1);

        //ADDRESS
        UserAddressExtra extra = (FABHelper.myBasket().getAddress() != null ? FABHelper.myBasket().getAddress().getExtra() : null);
        // Only saved values that are non-empty are copied into the form, so an empty saved value
        // leaves its field untouched.
        if (extra != null) {
            if (extra.getDoorbellName().length() > 0) {
                doorbell_edit.setText(extra.getDoorbellName());
            }
            if (extra.getFloor().length() > 0) {
                floor_edit.setText(extra.getFloor());
            }
            if (extra.getPhone().length() > 0) {
                phone_edit.setText(extra.getPhone());
            }
            if (extra.getNotes().length() > 0) {
                notes_edit.setText(extra.getNotes());
            }
        }
        // Doorbell and floor get error tracking because validate requires them; phone and notes
        // only get colors.
        changeColorEditText(doorbell_edit, true);
        changeColorEditText(floor_edit, true);
        changeColorEditText(phone_edit, false);
        changeColorEditText(notes_edit, false);

        Helper.changeColorRadioButton(radio_delivery, getResources().getColor(R.color.yellow_color));
        Helper.changeColorRadioButton(radio_takeaway, getResources().getColor(R.color.yellow_color));

        radio_delivery.setTextColor(clr_text1);
        radio_takeaway.setTextColor(clr_text1);

        waiting_title.setTextColor(clr_text1);
        waiting_subtitle.setTextColor(clr_text2);
        result_title.setTextColor(clr_text1);
        result_time.setTextColor(clr_text2);
        result_order.setTextColor(clr_text2);

        //SETUP DELIVERY FORM
        boolean show_time = FABHelper.getDeliveryOptions().isUserSetDeliveryTime();
        // Time slots appear only when the options let the user pick a time and a closing time
        // exists for today. Otherwise the section is hidden by the visibility call after this
        // block.
        if (show_time) {
            Date closing_time = FABHelper.getDeliveryOptions().closingTimeFor(new Date());
            show_time = closing_time != null;

            if (show_time) {
                final ArrayList<String> delivery_times = new ArrayList<>();
                // A non-zero extra window turns on the per-day open and close checks and the day
                // prefix on labels. It also sets the starting hour of the closing calculation
                // below.
                int extra_window = FABHelper.getDeliveryOptions().extraDeliveryTimeWindowHours();
                Date day_of_times = null;
                Date closeTimeOfDate, openTimeOfDate;
                openTimeOfDate = closeTimeOfDate = null;
                if (extra_window != 0) {
                    day_of_times = new Date();
                    openTimeOfDate = setTimeDate(FABHelper.getDeliveryOptions().openingTimeFor(day_of_times));
                    closeTimeOfDate = setTimeDate(FABHelper.getDeliveryOptions().closingTimeFor(day_of_times));
                }
                // The last slot limit starts from today at extra_window:00:00, and closing_time's
                // getTime value, cast to int, is added to it as seconds.
                Calendar temp = Calendar.getInstance();
                temp.set(Calendar.HOUR_OF_DAY, extra_window);
                temp.set(Calendar.MINUTE, 0);
                temp.set(Calendar.SECOND, 0);
                temp.add(Calendar.SECOND, (int) (closing_time.getTime()));
                Date closing = temp.getTime();

                Calendar now = Calendar.getInstance();
                now.setTime(new Date());

                //Start from multiple of 10 mins
                int minutes = now.get(Calendar.MINUTE);
                while (minutes % 10 != 0) {
                    minutes++;
                }
                if (minutes < 10)
                    now.add(Calendar.HOUR, 1);
                now.set(Calendar.MINUTE, minutes);
                now.set(Calendar.SECOND, 0);

                Log.e("WHILE1 = " + minutes + " ::: " + now.getTime() + " <= " + closing);
                SimpleDateFormat dateFormat = Helper.hourDF();
                // Steps through slots ten minutes apart for as long as the slot is not later than
                // closing. Closing may move forward when a new day is reached.
                while (now.getTime().getTime() <= closing.getTime()) {
                    boolean add = true;
                    String day = "";
                    // Only set when extra_window was non-zero; without it every slot up to closing
                    // is added with an hour-only label.
                    if (openTimeOfDate != null || closeTimeOfDate != null) {
                        // Days are compared by day-of-month number parsed from the "dd" format.
                        // Slots only move forward, so any other number (31 to 1 too) is a new day.
                        int day_outer = Integer.parseInt(dayDF().format(day_of_times));
                        int day_now = Integer.parseInt(dayDF().format(now.getTime()));
                        boolean crossed_day = day_outer != day_now;
                        if (crossed_day) {
                            //Use the opening and closing times of the day reached
                            day_of_times = now.getTime();
                            openTimeOfDate = setTimeDate(FABHelper.getDeliveryOptions().openingTimeFor(day_of_times));
                            closeTimeOfDate = setTimeDate(FABHelper.getDeliveryOptions().closingTimeFor(day_of_times));

                            Log.e("crossed_day!!!!!! " + day_of_times + " --- " + day_of_times.getTime());

                            // Closing is rebuilt on the new day using the hour and minute of that
                            // day's closing time, so the loop ends at the close of the day it has
                            // reached.
                            Calendar _closeTime = Calendar.getInstance();
                            _closeTime.setTime(closeTimeOfDate);
                            Calendar _newClose = Calendar.getInstance();
                            _newClose.setTime(day_of_times);
                            _newClose.set(Calendar.HOUR_OF_DAY, _closeTime.get(Calendar.HOUR_OF_DAY));
                            _newClose.set(Calendar.MINUTE, _closeTime.get(Calendar.MINUTE));
                            closing = _newClose.getTime();
                        }
                        Date now_time = now.getTime();
                        boolean after_open, before_close;
                        int after_open_code = Helper.compareTimesOfDates(openTimeOfDate, now_time),
                                before_close_code = Helper.compareTimesOfDates(now_time, closeTimeOfDate);
                        // A slot is kept only when both comparison results are zero or less.
                        after_open = after_open_code <= 0;
                        before_close = before_close_code <= 0;

                        Log.e("after_open: " + after_open_code);
                        Log.e("before_close: " + before_close_code);
                        if (Helper.isDebug()) {
                            String _now = dateFormat.format(now.getTime());
                            String _open = dateFormat.format(openTimeOfDate);
                            String _close = dateFormat.format(closeTimeOfDate);
                            Log.e("CHECK1! " + openTimeOfDate + " <= " + now.getTime() + " <= " + closeTimeOfDate);
                            Log.e("CHECK2! " + _open + " <= " + _now + " <= " + _close);
                            Log.e("            " + after_open + "     " + before_close);
                        }
                        add = after_open && before_close;

                        if (add) {
                            // Slots that pass the checks get the day-month text, so slots on
                            // different days can be told apart in the list.
                            day = Helper.dayMonthDF().format(now.getTime());
                        }
                    }
                    if (add) {
                        Log.e("WHILE2 = " + now.getTime() + " <= " + closing);
                        // The label is the day text plus a space, then the hour, or only the hour
                        // when there is no day text.
                        day = day.length() > 0 ? (day + " ") : "";
                        delivery_times.add(day + dateFormat.format(now.getTime()));
                    } else {
                        Log.v("NOT ADDING = " + now.getTime() + " <= " + closing);
                    }
                    now.add(Calendar.MINUTE, 10);
                }
                Log.e("ASJKDNA == " + delivery_times);
                // If no slot survived, show_time turns false and the whole time section is hidden.
                show_time = delivery_times.size() > 0;
                if (show_time) {
                    time_spinner.setPopupBackgroundResource(Statics.mainData() != null && Statics.mainData().isThemeLight() ?
                            R.drawable.spinner_bg_light : R.drawable.spinner_bg_dark);
                    time_spinner.initializeStringValues(delivery_times, "-", R.layout.spinner_dropdown_item, clr_text1, clr_text2);
                    time_spinner.setCustomItemSelectListener(new CustomSpinner2.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id, boolean from_arrows) {
                            // The full label text, day prefix included, is stored as the user's
                            // time. submitDelivery later appends it to the comments, and
                            // showResult checks whether it was set.
                            if (position > -1) {
                                FABHelper.myBasket().setUserDeliveryTime(delivery_times.get(position));
                                Log.e("Time == " + FABHelper.myBasket().getUserDeliveryTime());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
            }
        }
        Helper.setVisibilityTo(time_options_section, show_time);

        // saveBasketAndCheckDeliveryOpen derives the basket type from whether the takeaway section
        // is visible, so these two calls fix the type as delivery.
        Helper.setVisibilityTo(delivery_options_section, true); //always show delivery options
        Helper.setVisibilityTo(takeaway_options_section, false);
        // The header shows the user's full name and, on the next line, the bedroom description or
        // "-" when no bedroom is set.
        selected_address_ttl.setText(UserObject.get().fullName() + "\n" +
                (FABHelper.myBasket().getBedroom() == null ? "-" : FABHelper.myBasket().getBedroom().getDescriptionOrTitle()
                ));

        // The Done action hides the keyboard and consumes the event; any other action returns
        // false so the default handling still runs.
        notes_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (Helper.onEditorActionDoneOK(view, actionId, event)) {
                    Helper.hideKeyboard(OrderCompletionActivity.this);
                    return true;
                }
                return false;
            }
        });

        updateTotals();

        products_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        products_recycler.addItemDecoration(new CustomRecyclerDivider(LinearLayoutManager.VERTICAL, Helper.line_color()));
        basketItemsAdapter = new BasketItemsAdapter(this, true);
        products_recycler.setAdapter(basketItemsAdapter);

        updateMinimum();

        // Keeps the minimum notice and the totals in step whenever the basket reports a change.
        basketListener = new Basket.BasketListener() {
            @Override
            public void onBasketUpdated() {
                updateMinimum();
                updateTotals();
            }
        };
        FABHelper.myBasket().addListener(basketListener);

        int yellow = getResources().getColor(R.color.yellow_color);
        Helper.changeColorButton(close_button, yellow);
        // goBack decides: true lets this screen finish, while false means it either refused
        // because of waiting or already closed everything itself.
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goBack())
                    finish();
            }
        });

        Helper.setVisibilityTo(card_root_options, true);

        // Without payment methods there is a single submit button that runs save, check and submit
        // directly. With methods, each one becomes a tab page whose fragment click starts its own
        // flow.
        ArrayList<PaymentMethod> payments = FABHelper.getDeliveryOptions().getPayment_methods();
        boolean has_payments = payments.size() > 0;
        Helper.setVisibilityTo(submit_button, !has_payments);
        Helper.setVisibilityTo(payment_methods, has_payments);
        if (!has_payments) {
            Helper.changeColorButton(submit_button, yellow);
            submit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveBasket_CheckDeliveryOpen_SubmitDelivery();
                }
            });
        } else {
            // The counter grows only for fragments that were actually created, so the index passed
            // to each fragment equals its page position; a method for which newInstance returns
            // null gets no tab.
            int counter = 0;
            for (PaymentMethod paymentMethod : payments) {
                PaymentRootFragment frag = PaymentRootFragment.newInstance(counter, paymentMethod);
                if (frag != null) {
                    counter++;
                    fragmentTitles.add(paymentMethod.getTranslation().getTitle());
                    fragments.add(frag);
                    setup_payment(paymentMethod, frag);
                }
            }

            // Keeps up to four pages on each side of the current one alive, so the payment
            // fragments and the click listeners set on them persist while tabs are switched.
            payments_pager.setOffscreenPageLimit(4);
            paymentsAdapter = new ContentFragmentAdapter(getSupportFragmentManager(), fragments, fragmentTitles);
            payments_pager.setAdapter(paymentsAdapter);
            payments_tabs.setViewPager(payments_pager);
        }

        // Starts with the form shown and both the result and waiting views hidden.
        showForm(true);
        showResultView(false);
        showWaiting(false);
    }

    /**
     * Builds a date on today's calendar at 00:00:00 and adds the given date's getTime value,
     * truncated to int, as seconds. The time slot loop uses it for both opening and closing times.
     */
    private Date setTimeDate(Date date) {
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.HOUR_OF_DAY, 0);
        temp.set(Calendar.MINUTE, 0);
        temp.set(Calendar.SECOND, 0);
        temp.add(Calendar.SECOND, (int) (date.getTime()));
        return temp.getTime();
    }

    private SimpleDateFormat dayDF_ = null;

    /**
     * Lazily creates one "dd" formatter per activity; the slot loop parses its output as the
     * day-of-month number.
     */
    private SimpleDateFormat dayDF() {
        if (dayDF_ == null)
            dayDF_ = new SimpleDateFormat("dd", Locale.getDefault());
        return dayDF_;
    }

    private void showGeneralErrorMessage() {
        Helper.showToast(getString(R.string.SOMETHING_WENT_WRONG), Toast.LENGTH_LONG);
    }

    private void showResultView(boolean show) {
        Log.e("SHOW RESULTVIEW " + show);
        Helper.setVisibilityTo(result_view, show);
    }

    private void showForm(boolean show) {
        Log.e("SHOW FORM " + show);
        Helper.setVisibilityTo(form_view, show);
    }

    private boolean waiting = false;

    /**
     * Besides toggling the waiting overlay, it records the state that goBack and submitDelivery
     * read, hides the no-connection notice and re-tints the back arrow.
     */
    private void showWaiting(boolean waiting) {
        Log.e("SHOW WAITING " + waiting);
        this.waiting = waiting;
        Helper.setVisibilityTo(waiting_view, waiting);
        Helper.setVisibilityTo(no_connection_response, false);
        updateBackArrow();
    }

    /**
     * While waiting, the arrow takes a fixed color instead of the bar text color from main data;
     * nothing changes when main data is null.
     */
    private void updateBackArrow() {
        if (Statics.mainData() != null)
            changeColorBackButton(activityToolbar, waiting ?
                    Helper.colorFromHEX("33aaaaaa") :
                    Statics.mainData().getBarTextColor()
            );
    }

    /**
     * Guard that blocks a second save or opening check while one is in flight; every failure path
     * and each finished check clear it again.
     */
    private boolean saving_basket = false;
    /**
     * Set by showResult once the order is completed or canceled; goBack then resets the basket and
     * closes the order screens.
     */
    private boolean order_finished = false;
    private boolean setup_coupons_views_ok = false;
    /**
     * Compared with NO_RESPONSE during polling, and a match stops polling with a general error.
     */
    private String orderStatusMessage = "";

    private void setOrderStatusMessage(String orderStatusMessage) {
        this.orderStatusMessage = orderStatusMessage;
    }

    /**
     * Counts wait_step calls; submitDelivery resets it to 0 before the first poll.
     */
    private int intervals;

    /**
     * One polling step: below the limit it asks for the order status, and when the limit is
     * reached it cancels the order.
     */
    private void wait_step() {
        this.intervals++;

        // With the default of 60, the cancel happens on the 60th call. That call follows 59 delays
        // of 5 seconds, about 295 seconds after the order was sent.
        int TOTAL_INTERVALS = Helper.isDebug() && FABHelper.DBG_INTERVALS != -1 ? FABHelper.DBG_INTERVALS : 60;

        if (intervals >= TOTAL_INTERVALS) { //CANCEL
            // On a successful cancel the result is shown with NO_RESPONSE forced as the reason.
            // That reason only appears if the returned status is canceled, since other statuses
            // ignore it.
            Observer<OrderResponse> orderResponseObserver = new Observer<OrderResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("cancelOrderDelivery - ERROR");
                    Helper.showGeneralError();
                    showWaiting(false);
                }

                @Override
                public void onNext(OrderResponse response) {
                    String error = response.getError();
                    Log.e("cancelOrderDelivery" + (error.length() > 0 ? " - Error:" + error : " OK") + " -- " + response);
                    if (error.length() > 0) {
                        Log.e("cancelOrderDelivery - Error: " + error);
                        showGeneralErrorMessage();
                    } else { //Result fetched
                        showResult(response, NO_RESPONSE);
                    }
                    showWaiting(false);
                }
            };
            RetrofitManager rmanager = new RetrofitManager(this, orderResponseObserver);
            rmanager.cancelOrderDelivery(the_order_id, FABHelper.getDeliveryOptions().getDelivery_id());

        } else {

            // Status check: completed or canceled ends polling with the result view, and any other
            // status schedules another step.
            Observer<OrderResponse> orderResponseObserver = new Observer<OrderResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("checkOrderDelivery - ERROR");
                    e.printStackTrace();
                    // Network errors do not stop polling. They count toward the limit like any
                    // other step, and next_wait_step shows the no-connection notice when the
                    // device is offline.
                    next_wait_step();
                }

                @Override
                public void onNext(OrderResponse response) {
                    String error = response.getError();
                    Log.v("checkOrderDelivery: " + response + " --- orderStatusMessage:" + orderStatusMessage + (error.length() > 0 ? " - Error:" + error : ""));

                    showLoading(false);

                    if (error.length() > 0) {
                        Log.e("checkOrderDelivery - Error: " + error);
                        showGeneralErrorMessage();
                        showWaiting(false);
                    } else {

                        // Polling continues only while success is "1" and orderStatusMessage is
                        // not NO_RESPONSE. Any other case drops the waiting view and shows a
                        // general error.
                        if (response.getSuccess().equals("1") && !orderStatusMessage.equals(NO_RESPONSE)) {
                            if (response.getStatus().equals("completed") || response.getStatus().equals("canceled")) {
                                // order COMPLETED or CANCELLED
                                showResult(response);
                            } else {

                                next_wait_step();
                            }
                        } else {
                            showGeneralErrorMessage();
                            showWaiting(false);
                        }
                    }
                }
            };
            new RetrofitManager(this, orderResponseObserver).checkOrderDelivery(the_order_id);
        }
    }

    /**
     * Schedules the next wait_step after 5000 ms, and first shows or hides the no-connection
     * notice based on the current connectivity.
     */
    private void next_wait_step() {
        boolean connection_unavailable = Helper.connectionUnavailable(OrderCompletionActivity.this);
        Helper.setVisibilityTo(no_connection_response, connection_unavailable);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A screen the system has destroyed polls no more.
                if (isDestroyed()) return;
                wait_step();
            }
        }, 5000);
    }

    private void showResult(OrderResponse response) {
        showResult(response, null);
    }

    /**
     * Fills the result view from the order status. Completed and canceled both set order_finished.
     * forced_message, when not null, replaces the server's reason for a cancel.
     */
    private void showResult(OrderResponse response, String forced_message) {
        String the_result = "";
        String the_time;
        String order_number = getString(R.string.RESULT_ORDER_NUMBER, the_order_id);
        int image_id = R.drawable.ic_success;

        if (response.getStatus().equals("completed")) {
            the_result = getString(R.string.ORDER_CONFIRMED);

            // With a user-chosen time the line reads the delivery hour label, ": ", then the delay
            // value; otherwise the delay is passed into RESULT_DELIVERY_TIME.
            the_time = FABHelper.myBasket().hasSetUserDeliveryTime() ?
                    getResources().getString(R.string.DELIVERY_HOUR) + ": " + response.getDelay() :
                    getString(R.string.RESULT_DELIVERY_TIME, response.getDelay());

            order_finished = true;
        } else if (response.getStatus().equals("canceled")) {
            the_result = getString(R.string.ORDER_FAILED);
            String phone = FABHelper.getDeliveryOptions().getDelivery_phone();
            if (phone.length() > 0) {
                // When a delivery phone exists, the contact text with that phone goes above the
                // order number, separated by a blank line.
                order_number = getString(R.string.PLEASE_CONTACT_US_AT, phone) + "\n\n" + order_number;
            }

            String reason;
            if (forced_message != null) {
                reason = reasonForKey(forced_message);
            } else {

                String translated = response.getMessage_translated();
                // A non-empty translated message from the server wins; otherwise the raw message
                // is mapped as a key, and unknown keys fall back to PROBLEM_TRY_AGAIN_LATER.
                reason = translated.length() > 0 ? translated : reasonForKey(response.getMessage());
            }

            the_time = getString(R.string.ORDER_CANCELLED_REASON, reason);

            image_id = R.drawable.ic_fail;
            order_finished = true;
        } else {
            // Any other status still opens the result view, with an empty title and time and the
            // success image, and leaves order_finished unchanged.
            the_time = "";
        }

        result_title.setText(the_result);
        result_time.setText(the_time);
        result_order.setText(order_number);
        result_image.setImageDrawable(getResources().getDrawable(image_id));

        // The result view is shown and the form and waiting views are hidden. showWaiting(false)
        // also restores the back arrow color.
        showResultView(true);
        showForm(false);
        showWaiting(false);
    }

    /**
     * Maps a message key to its string resource, falling back to PROBLEM_TRY_AGAIN_LATER. The key
     * must not be null, since a switch on a null String throws NullPointerException.
     */
    private String reasonForKey(String key) {
        int string_res_id;
        switch (key) {
            case NO_RESPONSE:
                string_res_id = R.string.NO_RESPONSE;
                break;
            case TOO_BUSY:
                string_res_id = R.string.TOO_BUSY;
                break;
            case DELIVERY_CLOSED:
                string_res_id = R.string.DELIVERY_CLOSED;
                break;
            case BREAK_STOP:
                string_res_id = R.string.BREAK_STOP;
                break;
            case UNABLE_TO_DELIVER:
                string_res_id = R.string.UNABLE_TO_DELIVER;
                break;
            case FOOD_UNAVAILABLE:
                string_res_id = R.string.FOOD_UNAVAILABLE;
                break;
            default:
                string_res_id = R.string.PROBLEM_TRY_AGAIN_LATER;
                break;
        }
        return getString(string_res_id);
    }

    /**
     * Recalculates the basket and refreshes the total, plus the coupon rows when a coupon applies;
     * it runs at start and on every basket update.
     */
    private void updateTotals() {
        FABHelper.myBasket().calculateTotalBasket();
        // A basket holding only offers gets no coupon, so the coupon block is hidden.
        StoreCoupon coupon = FABHelper.myBasket().has_only_offers() ? null : FABHelper.myBasket().activeCoupon();
        Helper.setVisibilityTo(coupon_container, coupon != null);
        if (coupon != null) {
            coupon_edit.setText(coupon.getCouponCode());
            subtotal_lbl.setText(FABHelper.myBasket().subtotal_amount());
            discount_lbl.setText(coupon.getValueString());
        }
        total_lbl.setText(FABHelper.myBasket().total_amount());
        // The note about discounts not covering offers shows only when a coupon applies and the
        // basket also contains offers.
        boolean show_only_for_non_offers = coupon != null && FABHelper.myBasket().has_offers();
        Helper.setVisibilityTo(discount_not_for_offers, show_only_for_non_offers);
    }

    public void showLoading(boolean loading) {
        Helper.setVisibilityTo(loading_view, loading);
    }

    private void showErrorSpinners() {
        showErrorSpinners(choose_store, selected_store_position == -1);
    }

    /**
     * Red marks a missing choice; otherwise the label goes back to the normal text color.
     */
    private void showErrorSpinners(TextView spinner, boolean show) {
        spinner.setTextColor(show ? getResources().getColor(R.color.red_faint) : clr_text1);
    }

    /**
     * The text color depends on whether the field is clickable. With detect_errors, the field's
     * error display is refreshed on every text change and once at start if it begins empty.
     */
    private void changeColorEditText(TextInputEditText editText, boolean detect_errors) {
        Helper.changeColorEditText(editText, editText.isClickable() ? clr_text1 : clr_text2, clr_text2);
        if (detect_errors) {
            editText.addTextChangedListener((new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Helper.showErrorEditText(OrderCompletionActivity.this, editText);
                }
            }));
            if (editText.getText() != null && editText.getText().toString().length() == 0) {
                Helper.showErrorEditText(this, editText);
            }
        }
    }

    /**
     * Checks the required doorbell and floor. The error message and focus target start empty, as
     * field_correct_input expects; on failure the message shows and the first empty field takes focus.
     */
    private boolean validate() {
        validation_error = "";
        editTextToFocus = null;
        if (field_correct_input(doorbell_edit) && field_correct_input(floor_edit)) {
            return true;
        }
        Helper.showToast(validation_error);
        editTextToFocus.requestFocus();
        return false;
    }

    /**
     * Fails on a null field or empty text. Because validation_error is shared, a message left by
     * an earlier field would also fail this one, but validate's && stops at the first failure, so
     * in practice each field is judged on its own text.
     */
    boolean field_correct_input(TextInputEditText field) {
        if (field == null) {
            return false;
        }
        boolean ok = true;

        if (field.getText().toString().length() == 0) {
            ok = false;
            validation_error = getString(R.string.COMPLETE_REQUIRED_FIELDS_PROMPT);
        }

        if (validation_error.length() > 0) {
            editTextToFocus = field;
            ok = false;
        }

        return ok;
    }

    /**
     * Always hides the minimum-order notice; the basket listener calls it on every change.
     */
    private void updateMinimum() {
        Helper.setVisibilityTo(minimum_not_reached, false);
    }

    /**
     * For home, goBack decides. Finishing returns false, and a blocked press returns true so the
     * event counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.e("ON HOME PRESSED");
            if (goBack()) {
                finish();
                return false;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.e("ON BACK PRESSED");
        if (goBack())
            super.onBackPressed();
    }

    /**
     * While waiting, it refuses with a toast. After a finished order, it closes all order
     * activities and resets the basket, keeping only its address, then finishes itself. It returns
     * false in both cases so callers neither finish nor go back again; otherwise it returns true.
     */
    private boolean goBack() {
        Log.e("GO BACK : " + waiting + " - " + order_finished);
        if (waiting) {
            Helper.showToast(getString(R.string.PLEASE_WAIT));
            return false;
        } else if (order_finished) {
            closeAllOrderActivities();
            UserAddress address = FABHelper.myBasket().getAddress();
            FABHelper.resetBasket();
            FABHelper.myBasket().setAddress(address);
            finish();
            return false;
        }
        return true;
    }

    /**
     * Attaches the click action for cash, Viva or Viva token to the method's fragment; a method
     * that is none of these gets no listener here.
     */
    private void setup_payment(final PaymentMethod payment_method, PaymentRootFragment fragment) {
        if (payment_method.isCash()) {
            fragment.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cash needs no card step, so the order is saved, checked and submitted right
                    // away.
                    currentPaymentMethod = null;
                    saveBasket_CheckDeliveryOpen_SubmitDelivery();
                }
            };
        } else if (payment_method.isViva()) {
            fragment.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveBasketAndCheckDeliveryOpen(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Viva -- start credit card input");
                            currentPaymentMethod = payment_method;
                            // The client is built from the method's merchant id, keys and source
                            // id and kept in FABHelper before the card screen starts.
                            FABHelper.vivaPaymentsClient = new VivaPaymentsClient(payment_method.getVivaMerchantId(),
                                    payment_method.getVivaApiKey(), payment_method.getVivaPublicKey(),
                                    payment_method.getVivaSourceId());
                            Intent viva = new Intent(OrderCompletionActivity.this, CreditCardVivaActivity.class);
                            // The displayed total text goes along as "price", next to the numeric
                            // "amount".
                            viva.putExtra("price", total_lbl.getText());
                            // The amount is sent in cents as a whole number: a total of 12.50
                            // gives "1250". It is rounded, since 13.95 * 100 comes out a hair
                            // under 1395.
                            viva.putExtra("amount", String.valueOf(Math.round(FABHelper.myBasket().getTotal() * 100)));
                            startActivityForResult(viva, 613);
                        }
                    });
                }
            };
        } else if (payment_method.isVivaToken()) {
            fragment.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveBasketAndCheckDeliveryOpen(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("VivaToken -- start credit card input");
                            currentPaymentMethod = payment_method;
                            Intent i = new Intent(OrderCompletionActivity.this, CreditCardVivaActivity.class);
                            // The request code also travels as an extra, and onActivityResult
                            // reads the result's "data" string for this code.
                            i.putExtra("request_code", String.valueOf(614));
                            i.putExtra("price", total_lbl.getText());
                            i.putExtra("amount", String.valueOf(Math.round(FABHelper.myBasket().getTotal() * 100)));
                            startActivityForResult(i, 614);
                        }
                    });
                }
            };
        }
    }

    private BraintreeFragment mBraintreeFragment;

    /**
     * Handles the three payment screens: 614 (Viva token), 613 (Viva) and PAYPAL_REQ. A usable
     * result goes on to orderPayDelivery, while cancels and missing data hide the loading view
     * that the save step left on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 614) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String dataString = bundle.getString("data");
                    orderPayDelivery(currentPaymentMethod, null, null, dataString);
                } else {
                    showLoading(false);
                }
            } else { // result == RESULT_CANCELLED or RESULT_FAILED
                showLoading(false);
            }
        } else if (requestCode == 613) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String vivaResponse = bundle.getString("viva_response");
                    // A null or empty Viva response counts as a failure: nothing is paid, and only
                    // the loading view is hidden.
                    if (vivaResponse != null && vivaResponse.length() > 0) {
                        orderPayDelivery(currentPaymentMethod, null, vivaResponse);
                    } else {
                        showLoading(false);
                    }
                } else {
                    showLoading(false);
                }
            } else { // result == RESULT_CANCELLED or RESULT_FAILED
                showLoading(false);
            }
        } else if (requestCode == PAYPAL_REQ) {
            if (resultCode == RESULT_OK) {
                // The drop-in result carries the nonce that is passed on as the payment proof;
                // card responses are null on this path.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                if (result != null) {
                    Log.e("Paypal -- result: " + (result.getPaymentMethodNonce() != null ?
                            result.getPaymentMethodNonce().getNonce() : "NULL NONCE"));
                    orderPayDelivery(currentPaymentMethod, result.getPaymentMethodNonce(), null);
                }
            } else {
                showLoading(false);
                if (resultCode == RESULT_CANCELED) {
                    Log.e("Paypal -- cancelled");
                } else {
                    // an error occurred, checked the returned exception
                    Exception exception = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                    Log.e("Paypal -- error: " + exception);
                }
            }
        }
    }

    /**
     * Shorthand for the paths without a token response (Viva and PayPal).
     */
    private void orderPayDelivery(PaymentMethod payment_method,
                                  PaymentMethodNonce nonce,
                                  String viva_response) {
        orderPayDelivery(payment_method, nonce, viva_response, null);
    }

    private void orderPayDelivery(PaymentMethod payment_method,
                                  PaymentMethodNonce nonce,
                                  String viva_response, String viva_token_response) {
        // Clears the save guard, since the payment step starts a fresh network chain.
        saving_basket = false;

        Observer<PayResponse> paying = new Observer<PayResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("orderPayDelivery - ERROR: " + e.getLocalizedMessage());
                e.printStackTrace();
                showLoading(false);
                Helper.showToast(e.toString(), Toast.LENGTH_LONG);
            }

            @Override
            public void onNext(PayResponse response) {
                String error = response.getError();
                Log.v("orderPayDelivery complete" + (error.length() > 0 ? " - Error:" + error : ""));
                if (error.length() > 0) {
                    showLoading(false);
                    // An error containing "_" is treated as a message key and replaced by the
                    // general message; any other error text is shown as it is.
                    if (error.contains("_")) {
                        showGeneralErrorMessage();
                    } else {
                        Helper.showToast(error, Toast.LENGTH_LONG);
                    }
                } else {
                    // After payment, the opening check runs again right before submitting, so an
                    // order is not sent to a delivery that closed during payment.
                    checkDeliveryOpenNow(new Runnable() {
                        @Override
                        public void run() {
                            submitDelivery();
                        }
                    });
                }
            }
        };
        new RetrofitManager(this, paying).payDelivery(the_order_id, payment_method, nonce, viva_response, viva_token_response);
    }

    private void saveBasket_CheckDeliveryOpen_SubmitDelivery() {
        // The debug flag stops the whole chain before anything is saved or sent.
        if (FABHelper.DBG_DONT_SEND_ORDER) {
            Helper.showToastError("DBG don't send order");
            return;
        }
        saveBasketAndCheckDeliveryOpen(new Runnable() {
            @Override
            public void run() {
                submitDelivery();
            }
        });
    }

    /**
     * Shared first half of every submit path: it validates, saves the extras to the address, saves
     * the basket once to get the_order_id, then runs the opening check, which calls next_step only
     * when open.
     */
    private void saveBasketAndCheckDeliveryOpen(final Runnable next_step) {
        Log.e("AKSJDN == " + saving_basket + " -- " + the_order_id);
        // Re-entry guard while a save or opening check is in flight.
        if (saving_basket) {
            return;
        }

        // The type follows whether the takeaway section is visible, and only delivery orders are
        // validated.
        boolean is_take_away = takeaway_options_section.getVisibility() == View.VISIBLE;
        FABHelper.myBasket().setType(is_take_away ? "takeaway" : "delivery");

        Helper.hideKeyboard(this);
        if (FABHelper.myBasket().is_delivery()) {
            // A failed validation returns before saving_basket is set, so the guard never stays
            // stuck after a form error.
            if (!validate()) {
                return;
            }
        }

        if (Helper.isDebug()) {
            Helper.showToast("DBG msg - Saving basket...");
        }

        saving_basket = true;
        showLoading(true);

        // The typed extras are attached to the basket's address before saving, so the saved basket
        // and later screens see them.
        final UserAddressExtra extra = new UserAddressExtra();
        extra.setDoorbellName(doorbell_edit.getText().toString());
        extra.setFloor(floor_edit.getText().toString());
        extra.setNotes(notes_edit.getText().toString());
        extra.setPhone(phone_edit.getText().toString());
        if (FABHelper.myBasket().getAddress() != null)
            FABHelper.myBasket().getAddress().setExtra(extra);

        // An order already saved (a card payment not completed) is not saved again.
        if (the_order_id != null) {
            checkDeliveryOpenNow(next_step);
            return;
        }

        Observer<SimpleResponse> simpleResponseObserver = new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("SaveBasket - ERROR");
                Helper.showGeneralError();
                saving_basket = false;
            }

            @Override
            public void onNext(SimpleResponse response) {
                String error = response.getError();
                Log.v("SaveBasket complete" + (error.length() > 0 ? " - Error:" + error : ""));

                if (error.length() > 0) {
                    showLoading(false);
                    Helper.showToast(error, Toast.LENGTH_LONG);
                    saving_basket = false;
                } else {
                    // Storing the id makes later calls skip the save and target this order.
                    the_order_id = response.getOrder_id();
                    Log.v("SaveBasket", "ORDER SAVED: " + the_order_id);
                    checkDeliveryOpenNow(next_step);
                }
            }
        };
        RetrofitManager rmanager = new RetrofitManager(this, simpleResponseObserver);
        rmanager.saveBasket(FABHelper.getDeliveryOptions().getDelivery_id(), FABHelper.myBasket().JSONFormat());
    }

    /**
     * Asks whether the delivery is open now. When open it runs next_step, and when closed it shows
     * either the server error or a canceled result.
     */
    private void checkDeliveryOpenNow(final Runnable next_step) {
        Observer<OrderResponse> deliveryOpenNowObserver = new Observer<OrderResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("CheckDeliveryOpen - ERROR");
                Helper.showGeneralError();
                saving_basket = false;
            }

            @Override
            public void onNext(OrderResponse response) {
                String error = response.getError();
                Log.v("CheckDeliveryOpen" + (error.length() > 0 ? " - Error:" + error : ""));

                boolean open = response.isOpen();

                if (open) {
                    // The loading view stays on here; the next step, or the result of the activity
                    // it starts, is what hides it.
                    if (next_step != null) {
                        next_step.run();
                    }
                } else {
                    showLoading(false);
                    if (error.length() > 0) {
                        Helper.showToast(error, Toast.LENGTH_LONG);
                    } else {
                        Log.v("CheckDeliveryOpen NOT OPEN: " + response);
                        // A closed delivery is shown as a canceled order with the DELIVERY_CLOSED
                        // key, but a non-empty translated message in the response still wins in
                        // showResult.
                        response.setStatus("canceled");
                        response.setMessage(DELIVERY_CLOSED);
                        showResult(response);
                    }
                }
                // Cleared after next_step has been called, even when that step has only just
                // started its own network call or card activity.
                saving_basket = false;
            }
        };
        RetrofitManager rmanager = new RetrofitManager(this, deliveryOpenNowObserver);
        rmanager.checkDeliveryOpen(FABHelper.getDeliveryOptions().getDelivery_id());
    }

    /**
     * The waiting check blocks a second submit while an order is already being polled.
     */
    private void submitDelivery() {
        if (waiting)
            return;

        // Comment parts are joined with blank lines. For example, a bedroom "Room 12", notes "no
        // onions" and a time "18:30" give "Room 12", blank line, "no onions", blank line, then the
        // delivery hour label, ": 18:30".
        String the_comments = FABHelper.myBasket().getBedroom() == null ? "" :
                FABHelper.myBasket().getBedroom().getDescriptionOrTitle();
        if (notes_edit.getText() != null && notes_edit.getText().toString().length() > 0) {
            the_comments += "\n\n" + notes_edit.getText().toString();
        }
        if (FABHelper.myBasket().hasSetUserDeliveryTime()) {
            the_comments += "\n\n" +
                    getResources().getString(R.string.DELIVERY_HOUR) + ": " + FABHelper.myBasket().getUserDeliveryTime();
        }

        if (the_comments.length() == 0) {
            the_comments = "";
        }

        Observer<OrderResponse> orderResponseObserver = new Observer<OrderResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                Log.e("submitDelivery - ERROR");
                Helper.showGeneralError();
            }

            @Override
            public void onNext(OrderResponse response) {
                String error = response.getError();
                Log.v("submitDelivery" + (error.length() > 0 ? " - Error:" + error : ""));

                showLoading(false);
                if (error.length() > 0) {
                    Log.e("submitDelivery - Error: " + error);
                    showGeneralErrorMessage();
                } else {
                    // Success starts polling from zero, replacing the form with the waiting view;
                    // the first status check runs immediately.
                    intervals = 0;
                    showForm(false);
                    showWaiting(true);
                    wait_step();
                }
            }
        };
        RetrofitManager rmanager = new RetrofitManager(this, orderResponseObserver);
        // Sends the form's floor, doorbell and phone as they stand, together with the built
        // comments, for the saved order id.
        rmanager.orderDelivery(the_order_id, FABHelper.getDeliveryOptions().getDelivery_id(),
                floor_edit.getText().toString(),
                doorbell_edit.getText().toString(),
                phone_edit.getText().toString(),
                the_comments
        );
    }

}
