/*
 * Copies the optional views of a BaseFragment layout into its fields and clears them again on
 * unbind. findOptionalViewAsType leaves a field null when its id is absent from the layout instead
 * of throwing.
 */
package gr.brarofen.lodge.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds BaseFragment's shared views. All three are optional: most fragment layouts have no
 * scroller or toolbar of their own, and BaseFragment null-checks them.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null means the bindings were already cleared.
   */
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.scroller = Utils.findOptionalViewAsType(source, R.id.scroller, "field 'scroller'", NestedScrollView.class);
    target.activityToolbar = Utils.findOptionalViewAsType(source, R.id.activityToolbar, "field 'activityToolbar'", Toolbar.class);
    target.activityTitle = Utils.findOptionalViewAsType(source, R.id.activityTitle, "field 'activityTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the fragment outlive its view without keeping the old views
    // reachable.
    target.scroller = null;
    target.activityToolbar = null;
    target.activityTitle = null;
  }
}
