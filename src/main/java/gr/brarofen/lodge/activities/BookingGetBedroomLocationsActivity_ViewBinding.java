/*
 * Wires the locations list and its loading view into a BookingGetBedroomLocationsActivity, after
 * the base bindings. Both views are required, and both are nulled on unbind before the parent
 * clears its own.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the locations list and its loading view.
 */
public class BookingGetBedroomLocationsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingGetBedroomLocationsActivity target;

  public BookingGetBedroomLocationsActivity_ViewBinding(BookingGetBedroomLocationsActivity target) {
    // Searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BookingGetBedroomLocationsActivity_ViewBinding(BookingGetBedroomLocationsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // Throws at bind time if the layout lacks loading_view, as it is not optional.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookingGetBedroomLocationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.loading_view = null;

    super.unbind();
  }
}
