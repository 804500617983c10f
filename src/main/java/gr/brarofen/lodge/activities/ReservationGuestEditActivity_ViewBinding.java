/*
 * The superclass constructor binds the account form first, and unbind clears btn_save before the
 * superclass clears the rest; a layout without btn_save throws IllegalStateException at
 * construction.
 */
package gr.brarofen.lodge.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds btn_save on top of the account form bindings.
 */
public class ReservationGuestEditActivity_ViewBinding extends UserMyAccountActivity_ViewBinding {
  private ReservationGuestEditActivity target;

  public ReservationGuestEditActivity_ViewBinding(ReservationGuestEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReservationGuestEditActivity_ViewBinding(ReservationGuestEditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ReservationGuestEditActivity target = this.target;
    // Fails on a second unbind, before the superclass's unbind can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_save = null;

    super.unbind();
  }
}
