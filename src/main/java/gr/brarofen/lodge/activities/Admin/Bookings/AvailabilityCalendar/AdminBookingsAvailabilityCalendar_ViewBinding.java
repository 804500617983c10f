/*
 * Binds the container and scroll_calendar views of AdminBookingsAvailabilityCalendar through
 * ButterKnife after the base class has bound its own views, and clears them again in unbind.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AvailabilityCalendar;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC_ViewBinding;

import pl.rafman.scrollcalendar.ScrollCalendar;

public class AdminBookingsAvailabilityCalendar_ViewBinding extends AdminBookingsBaseVC_ViewBinding {
  private AdminBookingsAvailabilityCalendar target;

  public AdminBookingsAvailabilityCalendar_ViewBinding(AdminBookingsAvailabilityCalendar target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.scroll_calendar = Utils.findRequiredViewAsType(source, R.id.scroll_calendar, "field 'scroll_calendar'", ScrollCalendar.class);
  }

  @Override
  public void unbind() {
    AdminBookingsAvailabilityCalendar target = this.target;
    // A second unbind fails here; the target is dropped before its fields are nulled, then the
    // base class unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.scroll_calendar = null;

    super.unbind();
  }
}
