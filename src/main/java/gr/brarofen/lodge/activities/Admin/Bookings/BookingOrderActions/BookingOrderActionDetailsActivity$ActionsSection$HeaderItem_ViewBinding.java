/*
 * Fills the title and root fields of a section header holder from the header layout by resource
 * id, and clears both fields on unbind.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingOrderActionDetailsActivity$ActionsSection$HeaderItem_ViewBinding implements Unbinder {
  private BookingOrderActionDetailsActivity.ActionsSection.HeaderItem target;

  public BookingOrderActionDetailsActivity$ActionsSection$HeaderItem_ViewBinding(BookingOrderActionDetailsActivity.ActionsSection.HeaderItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    BookingOrderActionDetailsActivity.ActionsSection.HeaderItem target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws here instead
    // of clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.root = null;
  }
}
