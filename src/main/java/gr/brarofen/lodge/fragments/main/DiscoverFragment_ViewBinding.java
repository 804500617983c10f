package gr.brarofen.lodge.fragments.main;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for DiscoverFragment: binds its views by id. findRequiredViewAsType throws
 * when a view is missing or has another type.
 */
public class DiscoverFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_recycler = null;

    super.unbind();
  }
}
