/*
 * Binds the filters screen's list_recycler and btn after BaseActivity_ViewBinding has bound the
 * shared views. On unbind it clears them before the base fields, the reverse of the binding order.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the filters list and the apply button. ArrivalsFiltersVC and SeasonBookingsFiltersVC use
 * it too, having no bound fields of their own.
 */
public class AdminBookingsFiltersVC_ViewBinding extends BaseActivity_ViewBinding {
  private AdminBookingsFiltersVC target;

  @UiThread
  public AdminBookingsFiltersVC_ViewBinding(AdminBookingsFiltersVC target) {
    // Uses the window's decor view as the lookup root, which covers the whole content the activity
    // has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminBookingsFiltersVC_ViewBinding(AdminBookingsFiltersVC target, View source) {
    // The base runs first, so the shared views are in place before this screen's own fields are
    // looked up.
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AdminBookingsFiltersVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_recycler = null;
    target.btn = null;

    // A second call never reaches the base, because the null check above throws first.
    super.unbind();
  }
}
