/*
 * Binds AdminBookingsSeasons' container on top of its base list bindings, and clears it again
 * before the base class unbinds its own.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC_ViewBinding;

/**
 * Binds the container of the "select a property" prompt on top of the base list bindings.
 */
public class AdminBookingsSeasons_ViewBinding extends AdminBookingsBaseVC_ViewBinding {
  private AdminBookingsSeasons target;

  /**
   * Only this two-argument form exists, so the caller must pass the root view that holds the
   * layout.
   */
  @UiThread
  public AdminBookingsSeasons_ViewBinding(AdminBookingsSeasons target, View source) {
    super(target, source);

    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdminBookingsSeasons target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;

    super.unbind();
  }
}
