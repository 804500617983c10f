/*
 * Binds AdminBookingsBaseVC's views by ID when it is created and clears them in unbind. Only
 * loading_view is required; the other three may be missing and are then left null.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

public class AdminBookingsBaseVC_ViewBinding extends BaseFragment_ViewBinding {
  private AdminBookingsBaseVC target;

  @UiThread
  public AdminBookingsBaseVC_ViewBinding(AdminBookingsBaseVC target, View source) {
    super(target, source);

    this.target = target;

    // A missing required view makes the lookup fail, using the quoted field name in its message.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.list_recycler = Utils.findOptionalViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.refreshControl = Utils.findOptionalViewAsType(source, R.id.refreshControl, "field 'refreshControl'", SwipeRefreshLayout.class);
    target.loading_more_layout = Utils.findOptionalViewAsType(source, R.id.loading_more_layout, "field 'loading_more_layout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdminBookingsBaseVC target = this.target;
    // A second unbind throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;
    target.list_recycler = null;
    target.refreshControl = null;
    target.loading_more_layout = null;

    // The base binding is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
