/*
 * Assigns MoreTabsFragment's list and container fields from the layout once the base binding has
 * set the inherited views. Unbind reverses this, nulling these two fields before passing to the
 * base. The held target reference marks the binding as live until then.
 */
package gr.brarofen.lodge.fragments.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for MoreTabsFragment: binds its views by id. findRequiredViewAsType throws
 * when a view is missing or has another type.
 */
public class MoreTabsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private MoreTabsFragment target;

  @UiThread
  public MoreTabsFragment_ViewBinding(MoreTabsFragment target, View source) {
    // Inherited views are bound here, before this class's own fields.
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.more_container = Utils.findRequiredViewAsType(source, R.id.more_container, "field 'more_container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MoreTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind throws.
    this.target = null;

    target.list_recycler = null;
    target.more_container = null;

    super.unbind();
  }
}
