/*
 * Wires the root, title and subtitle of one guest row into its GuestItem holder and nulls them on
 * unbind. It implements Unbinder directly, with no parent to release.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a guest row (booking_guests_list_item) by id.
 */
public class BookingGuestsListActivity$GuestsAdapter$GuestItem_ViewBinding implements Unbinder {
  private BookingGuestsListActivity.GuestsAdapter.GuestItem target;

  public BookingGuestsListActivity$GuestsAdapter$GuestItem_ViewBinding(
      BookingGuestsListActivity.GuestsAdapter.GuestItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or holds a view of another type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingGuestsListActivity.GuestsAdapter.GuestItem target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
  }
}
