/*
 * Wires the root and the button of a button row into its view holder by id, and nulls both on
 * unbind. With no parent binding, nothing else is released.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the Continue button row.
 */
public class BookingDetailsActivity$BookingDetailsAdapter$ButtonItem_ViewBinding implements Unbinder {
  private BookingDetailsActivity.BookingDetailsAdapter.ButtonItem target;

  public BookingDetailsActivity$BookingDetailsAdapter$ButtonItem_ViewBinding(BookingDetailsActivity.BookingDetailsAdapter.ButtonItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BookingDetailsActivity.BookingDetailsAdapter.ButtonItem target = this.target;
    // Throws if unbind runs twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.button = null;
  }
}
