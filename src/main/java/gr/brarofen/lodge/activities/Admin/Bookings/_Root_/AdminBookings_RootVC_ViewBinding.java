/*
 * Wires AdminBookings_RootVC's search_bar from its layout once the base class has bound the shared
 * views, and undoes this in reverse order on unbind. Construction throws if R.id.search_bar is
 * missing or is not a SearchView, and unbind may run only once.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity_ViewBinding;

/**
 * Binds the search bar on top of the pager and bar bindings of BaseMainActivity_ViewBinding.
 * Maintenance_RootVC_ViewBinding extends it.
 */
public class AdminBookings_RootVC_ViewBinding extends BaseMainActivity_ViewBinding {
  private AdminBookings_RootVC target;

  @UiThread
  public AdminBookings_RootVC_ViewBinding(AdminBookings_RootVC target) {
    // With no view given, the lookup root is the window's decor view, so ids anywhere in the
    // activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminBookings_RootVC_ViewBinding(AdminBookings_RootVC target, View source) {
    super(target, source);

    this.target = target;

    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
  }

  @Override
  public void unbind() {
    AdminBookings_RootVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_bar = null;

    super.unbind();
  }
}
