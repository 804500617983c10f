/*
 * Fills OrderActivity's basket-screen fields from a root view once the superclass has bound the
 * BaseActivity views, and clears them in unbind before handing over to the superclass. Lookups go
 * through ButterKnife's Utils, which throws IllegalStateException naming the field when an id is
 * missing from the layout; the typed lookups also throw when the view is not of the requested
 * class.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;
import gr.brarofen.lodge.custom_views.CustomSpinner;

/**
 * Binds the basket screen's views.
 */
public class OrderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target) {
    // Uses the window's decor view, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    super(target, source);

    this.target = target;

    // This lookup is untyped, so any view with this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.spinner_container = Utils.findRequiredViewAsType(source, R.id.spinner_container, "field 'spinner_container'", LinearLayout.class);
    target.address_title = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'address_title'", TextView.class);
    // The view must be the app's CustomSpinner or a subclass of it, or binding fails.
    target.address_spinner = Utils.findRequiredViewAsType(source, R.id.address_spinner, "field 'address_spinner'", CustomSpinner.class);
    target.address_not_served_msg = Utils.findRequiredViewAsType(source, R.id.address_not_served_msg, "field 'address_not_served_msg'", TextView.class);
    target.submit_view = Utils.findRequiredViewAsType(source, R.id.submit_view, "field 'submit_view'", LinearLayout.class);
    target.submit_view_selectable = Utils.findRequiredViewAsType(source, R.id.submit_view_selectable, "field 'submit_view_selectable'", RelativeLayout.class);
    target.basket_total = Utils.findRequiredViewAsType(source, R.id.basket_total, "field 'basket_total'", TextView.class);
    target.minimum_not_reached = Utils.findRequiredViewAsType(source, R.id.minimum_not_reached, "field 'minimum_not_reached'", TextView.class);
    target.menu_products_recycler = Utils.findRequiredViewAsType(source, R.id.menu_products_recycler, "field 'menu_products_recycler'", RecyclerView.class);
    // The field and id names differ here; error messages use the field name loadingProgress.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line = null;
    target.spinner_container = null;
    target.address_title = null;
    target.address_spinner = null;
    target.address_not_served_msg = null;
    target.submit_view = null;
    target.submit_view_selectable = null;
    target.basket_total = null;
    target.minimum_not_reached = null;
    target.menu_products_recycler = null;
    target.loadingProgress = null;

    // The base fields are cleared last, after this class's own.
    super.unbind();
  }
}
