/*
 * Connects each view field of an action row holder to its view in the row layout, and disconnects
 * them again later. The constructor looks up every field by resource id, and unbind sets the same
 * fields back to null. Each binding can be unbound once, because unbind clears its stored target
 * before it clears the fields.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingOrderActionDetailsActivity$ActionsSection$ActionItem_ViewBinding implements Unbinder {
  private BookingOrderActionDetailsActivity.ActionsSection.ActionItem target;

  public BookingOrderActionDetailsActivity$ActionsSection$ActionItem_ViewBinding(BookingOrderActionDetailsActivity.ActionsSection.ActionItem target, View source) {
    this.target = target;

    // Each lookup requires the view to exist under source. The typed variants also require the
    // view to have the given class, and the quoted field name is used to describe any failure.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", AppCompatButton.class);
    target.border1 = Utils.findRequiredView(source, R.id.border1, "field 'border1'");
    target.border2 = Utils.findRequiredView(source, R.id.border2, "field 'border2'");
    target.line_v_start = Utils.findRequiredView(source, R.id.line_v_start, "field 'line_v_start'");
    target.line_v_end = Utils.findRequiredView(source, R.id.line_v_end, "field 'line_v_end'");
    target.top_container = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'top_container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BookingOrderActionDetailsActivity.ActionsSection.ActionItem target = this.target;
    // The stored target also acts as a bound flag. Null means unbind already ran, so a repeat call
    // fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.from = null;
    target.dot = null;
    target.button = null;
    target.border1 = null;
    target.border2 = null;
    target.line_v_start = null;
    target.line_v_end = null;
    target.top_container = null;
  }
}
