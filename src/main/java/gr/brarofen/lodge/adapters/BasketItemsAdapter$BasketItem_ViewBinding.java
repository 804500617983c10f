/*
 * Butter Knife binding for one basket line. The constructor fills the root, quantity, title, notes
 * and total views from the inflated basket_items_item view, and unbind clears them.
 */
package gr.brarofen.lodge.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a basket line's views by id; all are required.
 */
public class BasketItemsAdapter$BasketItem_ViewBinding implements Unbinder {
  private BasketItemsAdapter.BasketItem target;

  /**
   * Called from the holder's ButterKnife.bind, so these fields are set before the holder colours
   * its texts.
   */
  public BasketItemsAdapter$BasketItem_ViewBinding(BasketItemsAdapter.BasketItem target, View source) {
    this.target = target;

    // Every lookup is required and throws if the line layout lacks the id.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
  }

  @Override
  public void unbind() {
    BasketItemsAdapter.BasketItem target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.quantity = null;
    target.title = null;
    target.notes = null;
    target.total = null;
  }
}
