/*
 * Wires the menu's frame container and loading overlay into an AppMenuActivity, on top of the
 * BaseActivity views. It looks them up by id in the window, or in a given root, and nulls them on
 * unbind before the parent releases its own.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the menu's container and loading overlay on top of the BaseActivity views. Both are
 * required; activity_app_menu holds them.
 */
public class AppMenuActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppMenuActivity target;

  @UiThread
  public AppMenuActivity_ViewBinding(AppMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMenuActivity_ViewBinding(AppMenuActivity target, View source) {
    super(target, source);

    this.target = target;

    target.frame_container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'frame_container'", ViewGroup.class);
    // loading_view is required here, so a layout without it fails at bind time rather than leaving
    // the field null.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AppMenuActivity target = this.target;
    // Guards against a double unbind; target is cleared before the fields so a repeat call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame_container = null;
    target.loading_view = null;

    super.unbind();
  }
}
