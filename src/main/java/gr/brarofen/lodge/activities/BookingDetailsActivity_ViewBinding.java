/*
 * Connects BookingDetailsActivity's four view fields to views found by id under a root view and
 * clears them again on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

public class BookingDetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingDetailsActivity target;

  public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BookingDetailsActivity_ViewBinding(BookingDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.details_recycler = Utils.findRequiredViewAsType(source, R.id.details_recycler, "field 'details_recycler'", RecyclerView.class);
    target.details_title = Utils.findRequiredViewAsType(source, R.id.details_title, "field 'details_title'", TextView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookingDetailsActivity target = this.target;
    // A second unbind throws. The target reference is cleared before its fields, and super.unbind
    // then clears the base class's bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_recycler = null;
    target.details_recycler = null;
    target.details_title = null;
    target.loading_view = null;

    super.unbind();
  }
}
