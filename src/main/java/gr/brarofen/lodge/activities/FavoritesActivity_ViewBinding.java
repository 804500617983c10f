/*
 * Connects FavoritesActivity's list container to its view under a root, after the base class binds
 * its own. The one-argument constructor uses the window's decor view. unbind nulls the target and
 * the container, then calls the base unbind; a repeated call throws.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the favourites list on top of the BaseActivity views.
 */
public class FavoritesActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbound.
   */
  private FavoritesActivity target;

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.list_container = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'list_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FavoritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw.
    this.target = null;

    target.list_container = null;

    super.unbind();
  }
}
