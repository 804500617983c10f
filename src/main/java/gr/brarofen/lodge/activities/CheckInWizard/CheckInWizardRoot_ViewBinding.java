package gr.brarofen.lodge.activities.CheckInWizard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the booking summary labels of the check-in screen.
 */
public class CheckInWizardRoot_ViewBinding extends BaseActivity_ViewBinding {
  private CheckInWizardRoot target;

  @UiThread
  public CheckInWizardRoot_ViewBinding(CheckInWizardRoot target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInWizardRoot_ViewBinding(CheckInWizardRoot target, View source) {
    super(target, source);

    this.target = target;

    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblProperty = Utils.findRequiredViewAsType(source, R.id.lblProperty, "field 'lblProperty'", TextView.class);
    target.lblDates = Utils.findRequiredViewAsType(source, R.id.lblDates, "field 'lblDates'", TextView.class);
    target.lblGuests = Utils.findRequiredViewAsType(source, R.id.lblGuests, "field 'lblGuests'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInWizardRoot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblTitle = null;
    target.lblProperty = null;
    target.lblDates = null;
    target.lblGuests = null;

    super.unbind();
  }
}
