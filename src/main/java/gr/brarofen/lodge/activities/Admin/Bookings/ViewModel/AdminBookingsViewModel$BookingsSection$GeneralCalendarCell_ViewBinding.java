/*
 * Fills a calendar row's twelve view fields from the row view passed in, and nulls the same twelve
 * in unbind. There is no parent binding, so these two lists are the whole of it. A field left out
 * of unbind keeps its view referenced after teardown.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.ViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a booking row of the arrivals/departures lists (general_calendar_item) by id.
 */
public class AdminBookingsViewModel$BookingsSection$GeneralCalendarCell_ViewBinding implements Unbinder {
  private AdminBookingsViewModel.BookingsSection.GeneralCalendarCell target;

  public AdminBookingsViewModel$BookingsSection$GeneralCalendarCell_ViewBinding(
      AdminBookingsViewModel.BookingsSection.GeneralCalendarCell target, View source) {
    this.target = target;

    // Every lookup here is required. A row layout that lacks any of these ids, or holds one with a
    // different type, makes binding fail with an error naming the field.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // root, the two day containers and the action image container are taken as plain views with no
    // type check. The rest are checked against the class given.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.day_container = Utils.findRequiredView(source, R.id.day_container, "field 'day_container'");
    target.day_num_container = Utils.findRequiredView(source, R.id.day_num_container, "field 'day_num_container'");
    target.lbl_day_name = Utils.findRequiredViewAsType(source, R.id.lbl_day_name, "field 'lbl_day_name'", TextView.class);
    target.lbl_day_num = Utils.findRequiredViewAsType(source, R.id.lbl_day_num, "field 'lbl_day_num'", TextView.class);
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.lbl_subtitle = Utils.findRequiredViewAsType(source, R.id.lbl_subtitle, "field 'lbl_subtitle'", TextView.class);
    target.lbl_description = Utils.findRequiredViewAsType(source, R.id.lbl_description, "field 'lbl_description'", TextView.class);
    target.action_image = Utils.findRequiredViewAsType(source, R.id.action_image, "field 'action_image'", ImageView.class);
    target.action_image_container = Utils.findRequiredView(source, R.id.action_image_container, "field 'action_image_container'");
    // The card is checked as a CardView, so the row's card view must be that widget or a subclass
    // of it.
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
  }

  @Override
  public void unbind() {
    AdminBookingsViewModel.BookingsSection.GeneralCalendarCell target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.root = null;
    target.day_container = null;
    target.day_num_container = null;
    target.lbl_day_name = null;
    target.lbl_day_num = null;
    target.lbl_title = null;
    target.lbl_subtitle = null;
    target.lbl_description = null;
    target.action_image = null;
    target.action_image_container = null;
    target.card = null;
  }
}
