/*
 * Binds every checkout view that OrderCompletionActivity uses, from the delivery form and payment
 * pager to the waiting and result panels, by id from one root view, after the superclass has bound
 * the BaseActivity views. The constructor and unbind work as a pair: the first fills the
 * activity's fields, and the second nulls the same fields and then lets the superclass clear its
 * own. Each lookup is ButterKnife's Utils.findRequiredViewAsType, so a layout missing any of these
 * ids, or holding a view of another class under one, makes construction throw
 * IllegalStateException with the field's name, and no later field is set.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;
import gr.brarofen.lodge.custom_views.CustomSpinner;
import gr.brarofen.lodge.custom_views.CustomSpinner2;
import gr.brarofen.lodge.custom_views.WrappingViewPager;

/**
 * Binds the checkout screen's views.
 */
public class OrderCompletionActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so unbind knows which activity to clear; the first unbind sets it back to null.
   */
  private OrderCompletionActivity target;

  public OrderCompletionActivity_ViewBinding(OrderCompletionActivity target) {
    // Looks in the window's decor view, so the checkout layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public OrderCompletionActivity_ViewBinding(OrderCompletionActivity target, View source) {
    // The superclass binds the BaseActivity views first, into the same target.
    super(target, source);

    this.target = target;

    // Lookups run in order, so on a missing id only the fields before it are set on the activity.
    target.card_root_options = Utils.findRequiredViewAsType(source, R.id.card_root_options, "field 'card_root_options'", CardView.class);
    target.card_root_order = Utils.findRequiredViewAsType(source, R.id.card_root_order, "field 'card_root_order'", CardView.class);
    // The four address and contact inputs must be Material TextInputEditText views; a plain
    // EditText under these ids fails the type check.
    target.floor_edit = Utils.findRequiredViewAsType(source, R.id.floor_edit, "field 'floor_edit'", TextInputEditText.class);
    target.doorbell_edit = Utils.findRequiredViewAsType(source, R.id.doorbell_edit, "field 'doorbell_edit'", TextInputEditText.class);
    target.phone_edit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phone_edit'", TextInputEditText.class);
    target.notes_edit = Utils.findRequiredViewAsType(source, R.id.notes_edit, "field 'notes_edit'", TextInputEditText.class);
    target.delivery_options_ttl = Utils.findRequiredViewAsType(source, R.id.delivery_options_ttl, "field 'delivery_options_ttl'", TextView.class);
    target.selected_address_ttl = Utils.findRequiredViewAsType(source, R.id.selected_address_ttl, "field 'selected_address_ttl'", TextView.class);
    // The two radio buttons must be AppCompatRadioButton, while the group only needs to be a
    // RadioGroup.
    target.radio_delivery = Utils.findRequiredViewAsType(source, R.id.radio_delivery, "field 'radio_delivery'", AppCompatRadioButton.class);
    target.radio_takeaway = Utils.findRequiredViewAsType(source, R.id.radio_takeaway, "field 'radio_takeaway'", AppCompatRadioButton.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    // coupon_edit is requested as a TextView, so any TextView subclass passes under this id, an
    // EditText included.
    target.coupon_edit = Utils.findRequiredViewAsType(source, R.id.coupon_edit, "field 'coupon_edit'", TextView.class);
    target.coupon_text = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'coupon_text'", TextView.class);
    target.my_order_title = Utils.findRequiredViewAsType(source, R.id.my_order_title, "field 'my_order_title'", TextView.class);
    // delivery_options_section and takeaway_options_section must be LinearLayouts; a different
    // layout class under either id fails the cast check.
    target.delivery_options_section = Utils.findRequiredViewAsType(source, R.id.delivery_options_section, "field 'delivery_options_section'", LinearLayout.class);
    target.choose_time = Utils.findRequiredViewAsType(source, R.id.choose_time, "field 'choose_time'", TextView.class);
    target.choose_store = Utils.findRequiredViewAsType(source, R.id.choose_store, "field 'choose_store'", TextView.class);
    target.takeaway_options_section = Utils.findRequiredViewAsType(source, R.id.takeaway_options_section, "field 'takeaway_options_section'", LinearLayout.class);
    // The two spinners use different custom classes, CustomSpinner2 for time and CustomSpinner for
    // store; swapping them in the layout breaks binding.
    target.time_spinner = Utils.findRequiredViewAsType(source, R.id.time_spinner, "field 'time_spinner'", CustomSpinner2.class);
    target.store_spinner = Utils.findRequiredViewAsType(source, R.id.store_spinner, "field 'store_spinner'", CustomSpinner.class);
    target.products_recycler = Utils.findRequiredViewAsType(source, R.id.products_recycler, "field 'products_recycler'", RecyclerView.class);
    // Requested only as a ViewGroup, so the layout may use any container type for this section.
    target.time_options_section = Utils.findRequiredViewAsType(source, R.id.time_options_section, "field 'time_options_section'", ViewGroup.class);
    // Values and labels are bound as separate TextViews: three values, followed by the labels and
    // two message texts.
    target.subtotal_text = Utils.findRequiredViewAsType(source, R.id.subtotal_text, "field 'subtotal_text'", TextView.class);
    target.discount_text = Utils.findRequiredViewAsType(source, R.id.discount_text, "field 'discount_text'", TextView.class);
    target.total_text = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'total_text'", TextView.class);
    target.subtotal_lbl = Utils.findRequiredViewAsType(source, R.id.subtotal_lbl, "field 'subtotal_lbl'", TextView.class);
    target.discount_lbl = Utils.findRequiredViewAsType(source, R.id.discount_lbl, "field 'discount_lbl'", TextView.class);
    target.discount_not_for_offers = Utils.findRequiredViewAsType(source, R.id.discount_not_for_offers, "field 'discount_not_for_offers'", TextView.class);
    target.total_lbl = Utils.findRequiredViewAsType(source, R.id.total_lbl, "field 'total_lbl'", TextView.class);
    target.minimum_not_reached = Utils.findRequiredViewAsType(source, R.id.minimum_not_reached, "field 'minimum_not_reached'", TextView.class);
    // Both buttons must be AppCompatButton.
    target.close_button = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'close_button'", AppCompatButton.class);
    target.submit_button = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submit_button'", AppCompatButton.class);
    // payment_methods and coupon_container must be LinearLayouts, not just any ViewGroup.
    target.payment_methods = Utils.findRequiredViewAsType(source, R.id.payment_methods, "field 'payment_methods'", LinearLayout.class);
    target.coupon_container = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'coupon_container'", LinearLayout.class);
    // The tab strip comes from the PagerSlidingTabStrip library and the pager is the app's
    // WrappingViewPager; both are type checked like the rest.
    target.payments_tabs = Utils.findRequiredViewAsType(source, R.id.payments_tabs, "field 'payments_tabs'", PagerSlidingTabStrip.class);
    target.payments_pager = Utils.findRequiredViewAsType(source, R.id.payments_pager, "field 'payments_pager'", WrappingViewPager.class);
    // form_view, loading_view, waiting_view and result_view are all RelativeLayouts, and each has
    // its own text views bound beside it.
    target.form_view = Utils.findRequiredViewAsType(source, R.id.form_view, "field 'form_view'", RelativeLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.waiting_view = Utils.findRequiredViewAsType(source, R.id.waiting_view, "field 'waiting_view'", RelativeLayout.class);
    target.waiting_title = Utils.findRequiredViewAsType(source, R.id.waiting_title, "field 'waiting_title'", TextView.class);
    target.waiting_subtitle = Utils.findRequiredViewAsType(source, R.id.waiting_subtitle, "field 'waiting_subtitle'", TextView.class);
    target.no_connection_response = Utils.findRequiredViewAsType(source, R.id.no_connection_response, "field 'no_connection_response'", TextView.class);
    target.result_view = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'result_view'", RelativeLayout.class);
    target.result_image = Utils.findRequiredViewAsType(source, R.id.result_image, "field 'result_image'", ImageView.class);
    target.result_order = Utils.findRequiredViewAsType(source, R.id.result_order, "field 'result_order'", TextView.class);
    target.result_title = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'result_title'", TextView.class);
    target.result_time = Utils.findRequiredViewAsType(source, R.id.result_time, "field 'result_time'", TextView.class);
    // This is the last lookup; reaching the end of the constructor means every listed view was
    // found.
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    OrderCompletionActivity target = this.target;
    // Throws when unbind runs twice, because the first call nulls target right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view added there needs a matching
    // line here too.
    target.card_root_options = null;
    target.card_root_order = null;
    target.floor_edit = null;
    target.doorbell_edit = null;
    target.phone_edit = null;
    target.notes_edit = null;
    target.delivery_options_ttl = null;
    target.selected_address_ttl = null;
    target.radio_delivery = null;
    target.radio_takeaway = null;
    target.radio_group = null;
    target.coupon_edit = null;
    target.coupon_text = null;
    target.my_order_title = null;
    target.delivery_options_section = null;
    target.choose_time = null;
    target.choose_store = null;
    target.takeaway_options_section = null;
    target.time_spinner = null;
    target.store_spinner = null;
    target.products_recycler = null;
    target.time_options_section = null;
    target.subtotal_text = null;
    target.discount_text = null;
    target.total_text = null;
    target.subtotal_lbl = null;
    target.discount_lbl = null;
    target.discount_not_for_offers = null;
    target.total_lbl = null;
    target.minimum_not_reached = null;
    target.close_button = null;
    target.submit_button = null;
    target.payment_methods = null;
    target.coupon_container = null;
    target.payments_tabs = null;
    target.payments_pager = null;
    target.form_view = null;
    target.loading_view = null;
    target.waiting_view = null;
    target.waiting_title = null;
    target.waiting_subtitle = null;
    target.no_connection_response = null;
    target.result_view = null;
    target.result_image = null;
    target.result_order = null;
    target.result_title = null;
    target.result_time = null;
    target.scroller = null;

    // Runs last so the base fields are cleared after this class's own, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
