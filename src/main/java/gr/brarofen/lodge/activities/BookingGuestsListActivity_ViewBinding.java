/*
 * Wires the guests list, its loading overlay and the add button into a BookingGuestsListActivity,
 * after the base bindings. All three are required by id. unbind clears them before the parent
 * releases its own views, and a second unbind throws.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the guests list, its loading view and the add button.
 */
public class BookingGuestsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingGuestsListActivity target;

  @UiThread
  public BookingGuestsListActivity_ViewBinding(BookingGuestsListActivity target) {
    // Looks the views up in the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookingGuestsListActivity_ViewBinding(BookingGuestsListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    // The add button is bound from id btn; a layout without it, or with a view of another type
    // there, fails at bind time.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    BookingGuestsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.list_recycler = null;
    target.loading_view = null;
    target.btn = null;

    super.unbind();
  }
}
