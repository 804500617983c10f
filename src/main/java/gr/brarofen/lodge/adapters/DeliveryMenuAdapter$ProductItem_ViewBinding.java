/*
 * Finds the six views of a delivery menu product row by id and stores them on the holder: the
 * texts for title, description, price and quantity, plus the minus and plus buttons. unbind
 * detaches the holder and sets each of those fields back to null.
 */
package gr.brarofen.lodge.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a delivery menu product's views by id; all are required.
 */
public class DeliveryMenuAdapter$ProductItem_ViewBinding implements Unbinder {
  private DeliveryMenuAdapter.ProductItem target;

  public DeliveryMenuAdapter$ProductItem_ViewBinding(DeliveryMenuAdapter.ProductItem target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row layout, and the quoted field name is
    // used in that error. The layout must therefore contain all six ids with these view types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", AppCompatButton.class);
    target.btn_plus = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'btn_plus'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    DeliveryMenuAdapter.ProductItem target = this.target;
    // The first unbind nulls target, so a repeated call ends here with an exception instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.price = null;
    target.quantity = null;
    target.btn_minus = null;
    target.btn_plus = null;
  }
}
