/*
 * Wires the one text view of a nested detail-list row into its holder and clears it on unbind. It
 * has no parent binding.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the single text line of a nested detail list row.
 */
public class BookingDetailsActivity$BookingDetailsListAdapter$BookingDetailListItem_ViewBinding implements Unbinder {
  private BookingDetailsActivity.BookingDetailsListAdapter.BookingDetailListItem target;

  public BookingDetailsActivity$BookingDetailsListAdapter$BookingDetailListItem_ViewBinding(BookingDetailsActivity.BookingDetailsListAdapter.BookingDetailListItem target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingDetailsActivity.BookingDetailsListAdapter.BookingDetailListItem target = this.target;
    // A repeated unbind throws here instead of clearing a released holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
