/*
 * Wires MyBookingFragment's summary and trip views from the inflated layout into the fragment's
 * fields after the base binding has run. unbind clears them again before the base class clears its
 * own, and it may run only once per binding.
 */
package gr.brarofen.lodge.fragments.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for MyBookingFragment: binds its views by id. findRequiredViewAsType throws
 * when a view is missing or has another type.
 */
public class MyBookingFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MyBookingFragment target;

  @UiThread
  public MyBookingFragment_ViewBinding(MyBookingFragment target, View source) {
    // The superclass binds its share of the target first, from the same source view.
    super(target, source);

    // Kept so unbind can reach the fragment; null afterwards marks the binding as cleared.
    this.target = target;

    target.section_summary = Utils.findRequiredViewAsType(source, R.id.section_summary, "field 'section_summary'", ViewGroup.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.section_trip = Utils.findRequiredViewAsType(source, R.id.section_trip, "field 'section_trip'", ViewGroup.class);
    target.lblTripTitle = Utils.findRequiredViewAsType(source, R.id.lblTripTitle, "field 'lblTripTitle'", TextView.class);
    target.lblTripDetails = Utils.findRequiredViewAsType(source, R.id.lblTripDetails, "field 'lblTripDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    MyBookingFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call is caught by the guard above.
    this.target = null;

    // Nulling the fields lets the fragment drop these views once its view is gone.
    target.section_summary = null;
    target.lblTitle = null;
    target.section_trip = null;
    target.lblTripTitle = null;
    target.lblTripDetails = null;

    // The base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
