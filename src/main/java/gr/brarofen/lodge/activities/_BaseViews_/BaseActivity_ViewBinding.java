/*
 * Fills BaseActivity's shared view fields from a view tree and clears them again on unbind. The
 * one-argument constructor searches the activity's whole window; the two-argument one searches the
 * given source tree instead. A binding can be unbound only once.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import gr.brarofen.lodge.R;

/**
 * Binds BaseActivity's shared views. Every lookup is optional: layouts differ in which of the app
 * bar, bottom bar, empty text and root container they hold, and the missing ones stay null.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is the window's top view, so it holds any layout the activity set as its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each binding assigns every field afresh, so binding again over another tree replaces the
    // views of the first binding.
    target.activityToolbar = Utils.findOptionalViewAsType(source, R.id.activityToolbar, "field 'activityToolbar'", Toolbar.class);
    target.activityTitle = Utils.findOptionalViewAsType(source, R.id.activityTitle, "field 'activityTitle'", TextView.class);
    target.activityAppBarLayout = Utils.findOptionalViewAsType(source, R.id.activityAppBarLayout, "field 'activityAppBarLayout'", AppBarLayout.class);
    target.navigation_bar = Utils.findOptionalViewAsType(source, R.id.navigation_bar, "field 'navigation_bar'", BottomNavigationView.class);
    target.empty_text = Utils.findOptionalViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    target.root = Utils.findOptionalViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // The first unbind clears target, so a second call on the same binding throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity holds no view references, so any code running later sees these
    // fields as null.
    target.activityToolbar = null;
    target.activityTitle = null;
    target.activityAppBarLayout = null;
    target.navigation_bar = null;
    target.empty_text = null;
    target.root = null;
  }
}
