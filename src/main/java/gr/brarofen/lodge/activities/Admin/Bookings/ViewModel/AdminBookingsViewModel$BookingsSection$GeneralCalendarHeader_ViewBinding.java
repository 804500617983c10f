/*
 * Binds the day header's root and title from the header view passed in, and clears both in unbind.
 * There is no parent binding, so nothing else is set or cleared.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.ViewModel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the day header of the arrivals/departures lists (general_calendar_header) by id.
 */
public class AdminBookingsViewModel$BookingsSection$GeneralCalendarHeader_ViewBinding implements Unbinder {
  private AdminBookingsViewModel.BookingsSection.GeneralCalendarHeader target;

  public AdminBookingsViewModel$BookingsSection$GeneralCalendarHeader_ViewBinding(
      AdminBookingsViewModel.BookingsSection.GeneralCalendarHeader target, View source) {
    this.target = target;

    // root is taken as a plain view with no type check, while the title must be a TextView. If
    // either one is missing, binding stops with an error naming the field.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminBookingsViewModel.BookingsSection.GeneralCalendarHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.lbl_title = null;
  }
}
