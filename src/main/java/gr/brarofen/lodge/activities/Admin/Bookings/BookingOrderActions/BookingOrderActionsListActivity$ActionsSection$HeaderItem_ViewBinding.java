/*
 * Connects the HeaderItem holder's title and root fields to the views with those ids in the
 * inflated header layout, and nulls them in unbind; a second unbind throws because target is
 * already cleared.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingOrderActionsListActivity$ActionsSection$HeaderItem_ViewBinding implements Unbinder {
  private BookingOrderActionsListActivity.ActionsSection.HeaderItem target;

  public BookingOrderActionsListActivity$ActionsSection$HeaderItem_ViewBinding(
      BookingOrderActionsListActivity.ActionsSection.HeaderItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // root needs no type cast because the field is declared as a plain View.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    BookingOrderActionsListActivity.ActionsSection.HeaderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.root = null;
  }
}
