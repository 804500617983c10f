/*
 * Wires the pager and the search bar into an InboxChat_RootVC and releases them again. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. Both bind the parent's views first.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity_ViewBinding;
import gr.brarofen.lodge.custom_views.CustomViewPager;

/**
 * Binds the inbox screen's own pager field and its search bar on top of BaseMainActivity's
 * bindings.
 */
public class InboxChat_RootVC_ViewBinding extends BaseMainActivity_ViewBinding {
  private InboxChat_RootVC target;

  @UiThread
  public InboxChat_RootVC_ViewBinding(InboxChat_RootVC target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InboxChat_RootVC_ViewBinding(InboxChat_RootVC target, View source) {
    super(target, source);

    this.target = target;

    // The field named pager is filled from the view with id main_pager. A missing view, or one of
    // another type, makes the lookup throw.
    target.pager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'pager'", CustomViewPager.class);
    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
  }

  @Override
  public void unbind() {
    InboxChat_RootVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.search_bar = null;

    super.unbind();
  }
}
