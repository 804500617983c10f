/*
 * Wires the views of one booking row: the constructor looks up each view in the inflated source by
 * id and stores it in the row's fields, and unbind drops those references again. Required lookups
 * throw when a view is missing or has the wrong class. Optional lookups leave the field null
 * instead. The binding serves one row, and unbind may run only once.
 */
package gr.brarofen.lodge.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lujun.androidtagview.TagContainerLayout;

import gr.brarofen.lodge.R;

/**
 * Binds a booking row's views by id. The text views the row null-checks (property, email, phone,
 * nights, status, total) are optional; the rest are required.
 */
public class BookingListItem_ViewBinding implements Unbinder {
  /**
   * The row whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private BookingListItem target;

  public BookingListItem_ViewBinding(BookingListItem target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is absent from the
    // layout.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.line_v_start = Utils.findRequiredView(source, R.id.line_v_start, "field 'line_v_start'");
    target.line_v_end = Utils.findRequiredView(source, R.id.line_v_end, "field 'line_v_end'");
    target.dates = Utils.findRequiredViewAsType(source, R.id.dates, "field 'dates'", TextView.class);
    // A layout without this id leaves propertyName null, so row code that writes to it must check
    // for null first.
    target.propertyName = Utils.findOptionalViewAsType(source, R.id.propertyName, "field 'propertyName'", TextView.class);
    target.buyerName = Utils.findRequiredViewAsType(source, R.id.buyerName, "field 'buyerName'", TextView.class);
    target.buyerEmail = Utils.findOptionalViewAsType(source, R.id.buyerEmail, "field 'buyerEmail'", TextView.class);
    target.buyerPhone = Utils.findOptionalViewAsType(source, R.id.buyerPhone, "field 'buyerPhone'", TextView.class);
    target.nights = Utils.findOptionalViewAsType(source, R.id.nights, "field 'nights'", TextView.class);
    target.booking_source_title = Utils.findRequiredViewAsType(source, R.id.booking_source_title, "field 'booking_source_title'", TextView.class);
    target.booking_source_img = Utils.findRequiredViewAsType(source, R.id.booking_source_img, "field 'booking_source_img'", ImageView.class);
    // Bound as a plain View, since only its shape and visibility are used, not its class.
    target.booking_source_img_circle = Utils.findRequiredView(source, R.id.booking_source_img_circle, "field 'booking_source_img_circle'");
    target.status = Utils.findOptionalViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.total = Utils.findOptionalViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tagListView, "field 'tagListView'", TagContainerLayout.class);
  }

  @Override
  public void unbind() {
    BookingListItem target = this.target;
    // Calling unbind twice fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding itself keeps no hold on the row.
    this.target = null;

    // Nulling each field lets the views be collected even while the row object is still
    // referenced.
    target.root = null;
    target.line_v_start = null;
    target.line_v_end = null;
    target.dates = null;
    target.propertyName = null;
    target.buyerName = null;
    target.buyerEmail = null;
    target.buyerPhone = null;
    target.nights = null;
    target.booking_source_title = null;
    target.booking_source_img = null;
    target.booking_source_img_circle = null;
    target.status = null;
    target.total = null;
    target.tagListView = null;
  }
}
