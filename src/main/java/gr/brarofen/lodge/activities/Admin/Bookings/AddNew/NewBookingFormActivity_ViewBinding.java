/*
 * Binds the save button of NewBookingFormActivity on top of the views bound by
 * UserMyAccountActivity_ViewBinding, and releases it again on unbind.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.UserMyAccountActivity_ViewBinding;

public class NewBookingFormActivity_ViewBinding extends UserMyAccountActivity_ViewBinding {
  private NewBookingFormActivity target;

  public NewBookingFormActivity_ViewBinding(NewBookingFormActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NewBookingFormActivity_ViewBinding(NewBookingFormActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if no view with this id and type is found.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    NewBookingFormActivity target = this.target;
    // A second unbind throws. This class clears its own field before the parent clears the
    // inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_save = null;

    super.unbind();
  }
}
