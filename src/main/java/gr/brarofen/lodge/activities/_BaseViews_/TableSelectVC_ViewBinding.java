/*
 * Butter Knife binding for the pick-list screen. The base binding first fills the shared optional
 * views, then this one fills the required button, search bar and list. unbind clears them in
 * reverse of setup: its own fields, then the base's.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the pick list's button, search bar and list on top of the BaseActivity views. All three
 * are required; activity_simple_list holds them.
 */
public class TableSelectVC_ViewBinding extends BaseActivity_ViewBinding {
  private TableSelectVC target;

  @UiThread
  public TableSelectVC_ViewBinding(TableSelectVC target) {
    // Without an explicit source view, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TableSelectVC_ViewBinding(TableSelectVC target, View source) {
    // The base binding runs first, so the optional views are set before the required lookups can
    // throw.
    super(target, source);

    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", AppCompatButton.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
    // The list is bound to list_recycler, not the recycler id used by the account form.
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TableSelectVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.search_bar = null;
    target.list_recycler = null;

    // The base fields are cleared after this class's own fields.
    super.unbind();
  }
}
