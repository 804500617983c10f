/*
 * Connects each bound field of CheckInWizardRoot to its view and clears the fields again. The
 * one-argument constructor uses the window's decor view as the root. The two-argument constructor
 * lets the base class bind its views first, then looks up each id with findRequiredViewAsType,
 * which throws when a view is missing or of another type. unbind reverses this: it drops the
 * target reference before nulling the fields, so a second call throws.
 */
package gr.brarofen.lodge.activities.CheckInWizard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the reservation summary labels, the guests list, its buttons and the loading view of the check-in screen.
 */
public class CheckInWizardRoot_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind; a null value marks bindings already cleared.
   */
  private CheckInWizardRoot target;

  @UiThread
  public CheckInWizardRoot_ViewBinding(CheckInWizardRoot target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInWizardRoot_ViewBinding(CheckInWizardRoot target, View source) {
    // The base activity's views are bound before this screen's own.
    super(target, source);

    this.target = target;

    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblProperty = Utils.findRequiredViewAsType(source, R.id.lblProperty, "field 'lblProperty'", TextView.class);
    target.lblDates = Utils.findRequiredViewAsType(source, R.id.lblDates, "field 'lblDates'", TextView.class);
    target.lblGuests = Utils.findRequiredViewAsType(source, R.id.lblGuests, "field 'lblGuests'", TextView.class);
    target.guests_container = Utils.findRequiredViewAsType(source, R.id.guests_container, "field 'guests_container'", ViewGroup.class);
    target.btn_add_guest = Utils.findRequiredViewAsType(source, R.id.btn_add_guest, "field 'btn_add_guest'", AppCompatButton.class);
    target.btn_add_child = Utils.findRequiredViewAsType(source, R.id.btn_add_child, "field 'btn_add_child'", AppCompatButton.class);
    target.btn_check_in = Utils.findRequiredViewAsType(source, R.id.btn_check_in, "field 'btn_check_in'", AppCompatButton.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckInWizardRoot target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblProperty = null;
    target.lblDates = null;
    target.lblGuests = null;
    target.guests_container = null;
    target.btn_add_guest = null;
    target.btn_add_child = null;
    target.btn_check_in = null;
    target.loading_view = null;

    // The base class clears its own views last.
    super.unbind();
  }
}
