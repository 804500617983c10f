/*
 * Binds the activity's recycler, loading view, pull-to-refresh layout and segmented control to the
 * views in its window, after the base binding has bound its own fields, and clears them again on
 * unbind.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

import info.hoang8f.android.segmented.SegmentedGroup;

public class BookingOrderActionDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingOrderActionDetailsActivity target;

  public BookingOrderActionDetailsActivity_ViewBinding(BookingOrderActionDetailsActivity target) {
    // With no explicit root, the views are looked up in the window's decor view, so the content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BookingOrderActionDetailsActivity_ViewBinding(BookingOrderActionDetailsActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.refreshControl = Utils.findRequiredViewAsType(source, R.id.refreshControl, "field 'refreshControl'", SwipeRefreshLayout.class);
    target.segControl = Utils.findRequiredViewAsType(source, R.id.segControl, "field 'segControl'", SegmentedGroup.class);
  }

  @Override
  public void unbind() {
    BookingOrderActionDetailsActivity target = this.target;
    // The target is nulled before any field is cleared, so a second unbind throws here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading_view = null;
    target.refreshControl = null;
    target.segControl = null;

    // The subclass fields are cleared first, and then the base binding releases the fields it
    // bound, the reverse of the constructor's order.
    super.unbind();
  }
}
