/*
 * Binds and releases the trip screen's extra views on top of the bindings of
 * BookingEditFlightActivity_ViewBinding. The parent constructor runs first and binds the inherited
 * views, then this class looks up its own ten views by id in the given root and writes them into
 * the activity's fields. unbind reverses this: it nulls its own fields and then hands over to the
 * parent's unbind.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingEditTripActivity_ViewBinding extends BookingEditFlightActivity_ViewBinding {
  private BookingEditTripActivity target;

  public BookingEditTripActivity_ViewBinding(BookingEditTripActivity target) {
    // With no root given, the activity window's decor view is used, so every id is searched across
    // the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public BookingEditTripActivity_ViewBinding(BookingEditTripActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing from the
    // layout or the view has another type, so a layout change shows up at bind time.
    target.img_date_arrival = Utils.findRequiredViewAsType(source, R.id.img_date_arrival, "field 'img_date_arrival'", ImageView.class);
    target.img_date_departure = Utils.findRequiredViewAsType(source, R.id.img_date_departure, "field 'img_date_departure'", ImageView.class);
    target.img_arrival_details = Utils.findRequiredViewAsType(source, R.id.img_arrival_details, "field 'img_arrival_details'", ImageView.class);
    target.img_departure_details = Utils.findRequiredViewAsType(source, R.id.img_departure_details, "field 'img_departure_details'", ImageView.class);
    target.container_date_arrival = Utils.findRequiredViewAsType(source, R.id.container_date_arrival, "field 'container_date_arrival'", ViewGroup.class);
    target.container_date_departure = Utils.findRequiredViewAsType(source, R.id.container_date_departure, "field 'container_date_departure'", ViewGroup.class);
    target.lbl_date_title_arrival = Utils.findRequiredViewAsType(source, R.id.lbl_date_title_arrival, "field 'lbl_date_title_arrival'", TextView.class);
    target.lbl_date_arrival = Utils.findRequiredViewAsType(source, R.id.lbl_date_arrival, "field 'lbl_date_arrival'", TextView.class);
    target.lbl_date_title_departure = Utils.findRequiredViewAsType(source, R.id.lbl_date_title_departure, "field 'lbl_date_title_departure'", TextView.class);
    target.lbl_date_departure = Utils.findRequiredViewAsType(source, R.id.lbl_date_departure, "field 'lbl_date_departure'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is taken and nulled first, so a second unbind call hits the check and throws
    // instead of clearing twice.
    BookingEditTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_date_arrival = null;
    target.img_date_departure = null;
    target.img_arrival_details = null;
    target.img_departure_details = null;
    target.container_date_arrival = null;
    target.container_date_departure = null;
    target.lbl_date_title_arrival = null;
    target.lbl_date_arrival = null;
    target.lbl_date_title_departure = null;
    target.lbl_date_departure = null;

    // The subclass fields are cleared before the parent's, the reverse of the order in which they
    // were bound.
    super.unbind();
  }
}
