/*
 * Binds the list screen's views by id for ButterKnife. The constructor first runs the base
 * binding, then looks up each required view and assigns it to the matching field; unbind clears
 * those fields and then the base bindings, and a second unbind throws.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC_ViewBinding;

public class MaintenanceTurnsList_ViewBinding extends AdminBookingsBaseVC_ViewBinding {
  /**
   * Kept so unbind can clear the same instance's fields; null once unbound.
   */
  private MaintenanceTurnsList target;

  public MaintenanceTurnsList_ViewBinding(MaintenanceTurnsList target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the message
    // names the field.
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", LinearLayout.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.loading_more_view = Utils.findRequiredViewAsType(source, R.id.loading_more_view, "field 'loading_more_view'", RelativeLayout.class);
    // The anchor is a plain View, so no type check is needed.
    target.anchor_view = Utils.findRequiredView(source, R.id.anchor_view, "field 'anchor_view'");
  }

  @Override
  public void unbind() {
    MaintenanceTurnsList target = this.target;
    // Guards against a second unbind, since the target is cleared right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_recycler = null;
    target.loading_view = null;
    target.empty_view = null;
    target.empty_text = null;
    target.swipe_refresh = null;
    target.loading_more_view = null;
    target.anchor_view = null;

    // The base class is unbound last, after this class's fields are cleared.
    super.unbind();
  }
}
