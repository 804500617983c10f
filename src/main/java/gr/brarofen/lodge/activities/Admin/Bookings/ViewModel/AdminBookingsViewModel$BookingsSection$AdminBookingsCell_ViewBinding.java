/*
 * Fills a booking cell's seven view fields from the row view passed in, and nulls the same seven
 * in unbind. There is no parent binding, so construction and teardown touch nothing else. A field
 * added to the cell is bound or released only if it is listed in both places here.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.ViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a booking row of the season bookings list (admin_bookings_cell) by id. propertyName is
 * optional: the cell null-checks it.
 */
public class AdminBookingsViewModel$BookingsSection$AdminBookingsCell_ViewBinding implements Unbinder {
  private AdminBookingsViewModel.BookingsSection.AdminBookingsCell target;

  public AdminBookingsViewModel$BookingsSection$AdminBookingsCell_ViewBinding(
      AdminBookingsViewModel.BookingsSection.AdminBookingsCell target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.buyerName = Utils.findRequiredViewAsType(source, R.id.buyerName, "field 'buyerName'", TextView.class);
    // Unlike the other lookups, a missing propertyName view leaves the field null instead of
    // failing, so a layout without that label still binds.
    target.propertyName = Utils.findOptionalViewAsType(source, R.id.propertyName, "field 'propertyName'", TextView.class);
    target.booking_source_img = Utils.findRequiredViewAsType(source, R.id.booking_source_img, "field 'booking_source_img'", ImageView.class);
    // This one is kept as a plain View, so no type check is made on it.
    target.booking_source_img_circle = Utils.findRequiredView(source, R.id.booking_source_img_circle, "field 'booking_source_img_circle'");
    target.booking_source_title = Utils.findRequiredViewAsType(source, R.id.booking_source_title, "field 'booking_source_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminBookingsViewModel.BookingsSection.AdminBookingsCell target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.container = null;
    target.buyerName = null;
    target.propertyName = null;
    target.booking_source_img = null;
    target.booking_source_img_circle = null;
    target.booking_source_title = null;
  }
}
