/*
 * Binds the activity's recycler, loading view and refresh layout to the views with matching ids,
 * after the base binding has bound its own fields. unbind clears them and then hands off to the
 * base unbind. The one-argument constructor looks the views up under the window's decor view, so
 * the content view must already be set.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

public class BookingOrderActionsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingOrderActionsListActivity target;

  public BookingOrderActionsListActivity_ViewBinding(BookingOrderActionsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BookingOrderActionsListActivity_ViewBinding(BookingOrderActionsListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.refreshControl = Utils.findRequiredViewAsType(source, R.id.refreshControl, "field 'refreshControl'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BookingOrderActionsListActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading_view = null;
    target.refreshControl = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
