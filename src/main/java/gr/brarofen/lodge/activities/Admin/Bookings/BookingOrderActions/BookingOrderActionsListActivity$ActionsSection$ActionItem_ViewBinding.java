/*
 * Connects the ActionItem row holder's four view fields to the views with matching ids inside one
 * inflated row, and clears them again in unbind. The constructor does every lookup once. unbind
 * may run only once, because the first call nulls target and a second call then throws.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingOrderActionsListActivity$ActionsSection$ActionItem_ViewBinding implements Unbinder {
  private BookingOrderActionsListActivity.ActionsSection.ActionItem target;

  public BookingOrderActionsListActivity$ActionsSection$ActionItem_ViewBinding(
      BookingOrderActionsListActivity.ActionsSection.ActionItem target, View source) {
    this.target = target;

    // Each lookup searches source by id. If the row layout lacks that id, the description string
    // names the field in the failure.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookingOrderActionsListActivity.ActionsSection.ActionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.dot = null;
  }
}
