/*
 * Adds btn_save to what UserMyAccountActivity_ViewBinding binds, so an edit-guest screen gets the
 * whole account form plus its save button. The parent's views are bound first and released last.
 */
package gr.brarofen.lodge.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds btn_save on top of the account form bindings.
 */
public class BookingEditGuestActivity_ViewBinding extends UserMyAccountActivity_ViewBinding {
  private BookingEditGuestActivity target;

  public BookingEditGuestActivity_ViewBinding(BookingEditGuestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookingEditGuestActivity_ViewBinding(BookingEditGuestActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout has no btn_save or it is not an AppCompatButton.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BookingEditGuestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_save = null;

    super.unbind();
  }
}
