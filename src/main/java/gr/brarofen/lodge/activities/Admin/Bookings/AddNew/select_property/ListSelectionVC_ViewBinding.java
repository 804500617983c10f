/*
 * Connects the search bar, list and save button in ListSelectionVC's layout to its fields, after
 * the base binding has handled the inherited fields, and clears them on unbind before delegating
 * back to the base. The one-argument constructor binds against the activity window's decor view.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_property;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

public class ListSelectionVC_ViewBinding extends BaseActivity_ViewBinding {
  private ListSelectionVC target;

  @UiThread
  public ListSelectionVC_ViewBinding(ListSelectionVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListSelectionVC_ViewBinding(ListSelectionVC target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another class throws IllegalStateException here, naming the field.
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    ListSelectionVC target = this.target;
    // A repeated unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_bar = null;
    target.list_recycler = null;
    target.btn_save = null;

    super.unbind();
  }
}
