/*
 * Wires the four views of one booking detail row into its view holder, looking each up by id in
 * the row's own view, and drops them on unbind. It implements Unbinder directly with no parent
 * binding, so unbind ends once its own fields are nulled.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a booking detail row: root, title, value and the nested list.
 */
public class BookingDetailsActivity$BookingDetailsAdapter$BookingDetailsItem_ViewBinding implements Unbinder {
  private BookingDetailsActivity.BookingDetailsAdapter.BookingDetailsItem target;

  public BookingDetailsActivity$BookingDetailsAdapter$BookingDetailsItem_ViewBinding(BookingDetailsActivity.BookingDetailsAdapter.BookingDetailsItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The row's value text goes into the field named subtitle.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookingDetailsActivity.BookingDetailsAdapter.BookingDetailsItem target = this.target;
    // Throws if unbind runs twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.recycler = null;
  }
}
