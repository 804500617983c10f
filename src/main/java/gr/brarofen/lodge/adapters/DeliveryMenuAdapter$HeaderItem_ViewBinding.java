/*
 * Looks up the title and subtitle TextViews of a delivery menu header row in the inflated view and
 * stores them on the holder. unbind clears them again.
 */
package gr.brarofen.lodge.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a delivery menu header's views by id; all are required.
 */
public class DeliveryMenuAdapter$HeaderItem_ViewBinding implements Unbinder {
  private DeliveryMenuAdapter.HeaderItem target;

  public DeliveryMenuAdapter$HeaderItem_ViewBinding(DeliveryMenuAdapter.HeaderItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryMenuAdapter.HeaderItem target = this.target;
    // target is read into a local and set to null before the fields are cleared, so a second
    // unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
