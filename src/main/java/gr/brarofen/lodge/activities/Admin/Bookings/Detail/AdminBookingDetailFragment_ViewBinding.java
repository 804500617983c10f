/*
 * Connects the admin booking fragment's fields to views in its layout and disconnects them again.
 * The constructor first lets the base binding fill the base fragment's fields, then looks up each
 * view by id and stores it cast to the field's type. unbind reverses this: it clears this class's
 * fields, then lets the base binding clear its own. unbind may be called only once per binding.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.Detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.main.MyBookingFragment_ViewBinding;

/**
 * Extends the base fragment's binding, so one instance covers the fields declared in both classes.
 */
public class AdminBookingDetailFragment_ViewBinding extends MyBookingFragment_ViewBinding {
  /**
   * Kept so unbind can reach the fragment; null after unbinding, which marks the binding as used.
   */
  private AdminBookingDetailFragment target;

  /**
   * source is the inflated layout root; every id below must be in it, or findRequiredViewAsType
   * throws and the description string, such as "field 'lblProperty'", names the missing field.
   */
  public AdminBookingDetailFragment_ViewBinding(AdminBookingDetailFragment target, View source) {
    // Runs first so the base fragment's fields, like the summary views setupView uses, are bound
    // before this class's fields.
    super(target, source);

    // Stored before the lookups so unbind has a target once construction finishes.
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type, so a layout view of a
    // different class fails here and not when the fragment first uses the field.
    target.lblProperty = Utils.findRequiredViewAsType(source, R.id.lblProperty, "field 'lblProperty'", TextView.class);
    target.lblDates = Utils.findRequiredViewAsType(source, R.id.lblDates, "field 'lblDates'", TextView.class);
    target.section_booking_source = Utils.findRequiredViewAsType(source, R.id.section_booking_source, "field 'section_booking_source'", ViewGroup.class);
    target.lblBookingSourceTitle = Utils.findRequiredViewAsType(source, R.id.lblBookingSourceTitle, "field 'lblBookingSourceTitle'", TextView.class);
    target.lblBookingSourceValue = Utils.findRequiredViewAsType(source, R.id.lblBookingSourceValue, "field 'lblBookingSourceValue'", TextView.class);
    target.imgBookingSource = Utils.findRequiredViewAsType(source, R.id.imgBookingSource, "field 'imgBookingSource'", ImageView.class);
    target.section_totals = Utils.findRequiredViewAsType(source, R.id.section_totals, "field 'section_totals'", ViewGroup.class);
    target.lblTotalTitle = Utils.findRequiredViewAsType(source, R.id.lblTotalTitle, "field 'lblTotalTitle'", TextView.class);
    target.lblTotalValue = Utils.findRequiredViewAsType(source, R.id.lblTotalValue, "field 'lblTotalValue'", TextView.class);
    target.section_guests = Utils.findRequiredViewAsType(source, R.id.section_guests, "field 'section_guests'", ViewGroup.class);
    target.lblGuestsTitle = Utils.findRequiredViewAsType(source, R.id.lblGuestsTitle, "field 'lblGuestsTitle'", TextView.class);
    target.lblGuestsCount = Utils.findRequiredViewAsType(source, R.id.lblGuestsCount, "field 'lblGuestsCount'", TextView.class);
    target.guests_arrow_right = Utils.findRequiredViewAsType(source, R.id.guests_arrow_right, "field 'guests_arrow_right'", ImageView.class);
    target.section_trip = Utils.findRequiredViewAsType(source, R.id.section_trip, "field 'section_trip'", ViewGroup.class);
    target.lblTripTitle = Utils.findRequiredViewAsType(source, R.id.lblTripTitle, "field 'lblTripTitle'", TextView.class);
    target.lblTripDetails = Utils.findRequiredViewAsType(source, R.id.lblTripDetails, "field 'lblTripDetails'", TextView.class);
    target.trip_arrow_right = Utils.findRequiredViewAsType(source, R.id.trip_arrow_right, "field 'trip_arrow_right'", ImageView.class);
    target.section_notes = Utils.findRequiredViewAsType(source, R.id.section_notes, "field 'section_notes'", ViewGroup.class);
    target.lblNotesTitle = Utils.findRequiredViewAsType(source, R.id.lblNotesTitle, "field 'lblNotesTitle'", TextView.class);
    target.lblNotes = Utils.findRequiredViewAsType(source, R.id.lblNotes, "field 'lblNotes'", TextView.class);
    target.notes_arrow_right = Utils.findRequiredViewAsType(source, R.id.notes_arrow_right, "field 'notes_arrow_right'", ImageView.class);
    target.section_staff_notes = Utils.findRequiredViewAsType(source, R.id.section_staff_notes, "field 'section_staff_notes'", ViewGroup.class);
    target.lblStaffNotesTitle = Utils.findRequiredViewAsType(source, R.id.lblStaffNotesTitle, "field 'lblStaffNotesTitle'", TextView.class);
    target.lblStaffNotes = Utils.findRequiredViewAsType(source, R.id.lblStaffNotes, "field 'lblStaffNotes'", TextView.class);
    target.staff_notes_arrow_right = Utils.findRequiredViewAsType(source, R.id.staff_notes_arrow_right, "field 'staff_notes_arrow_right'", ImageView.class);
    target.section_actions = Utils.findRequiredViewAsType(source, R.id.section_actions, "field 'section_actions'", ViewGroup.class);
    target.lblActionsTitle = Utils.findRequiredViewAsType(source, R.id.lblActionsTitle, "field 'lblActionsTitle'", TextView.class);
    target.actions_arrow_right = Utils.findRequiredViewAsType(source, R.id.actions_arrow_right, "field 'actions_arrow_right'", ImageView.class);
    // The toolbar is looked up as a RelativeLayout, so the layout's toolbar_bottom must be that
    // class or a subclass.
    target.toolbar_bottom = Utils.findRequiredViewAsType(source, R.id.toolbar_bottom, "field 'toolbar_bottom'", RelativeLayout.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", AppCompatButton.class);
    target.btn_check_in = Utils.findRequiredViewAsType(source, R.id.btn_check_in, "field 'btn_check_in'", AppCompatButton.class);
  }

  /**
   * Must be called at most once; the field order here does not matter, but the base unbind runs
   * last.
   */
  @Override
  public void unbind() {
    AdminBookingDetailFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step throws the binding counts as unbound.
    this.target = null;

    // Nulling every bound field drops the fragment's references to views that belong to a layout
    // being torn down.
    target.lblProperty = null;
    target.lblDates = null;
    target.section_booking_source = null;
    target.lblBookingSourceTitle = null;
    target.lblBookingSourceValue = null;
    target.imgBookingSource = null;
    target.section_totals = null;
    target.lblTotalTitle = null;
    target.lblTotalValue = null;
    target.section_guests = null;
    target.lblGuestsTitle = null;
    target.lblGuestsCount = null;
    target.guests_arrow_right = null;
    target.section_trip = null;
    target.lblTripTitle = null;
    target.lblTripDetails = null;
    target.trip_arrow_right = null;
    target.section_notes = null;
    target.lblNotesTitle = null;
    target.lblNotes = null;
    target.notes_arrow_right = null;
    target.section_staff_notes = null;
    target.lblStaffNotesTitle = null;
    target.lblStaffNotes = null;
    target.staff_notes_arrow_right = null;
    target.section_actions = null;
    target.lblActionsTitle = null;
    target.actions_arrow_right = null;
    target.toolbar_bottom = null;
    target.btn_cancel = null;
    target.btn_check_in = null;

    // Clears the base class fields after this class's own, the reverse of the constructor's order.
    super.unbind();
  }
}
