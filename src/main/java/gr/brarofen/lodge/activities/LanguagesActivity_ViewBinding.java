/*
 * Stores LanguagesActivity's language list container and loading bar, found by id under the root
 * view, after the base binding has bound its own views; unbind nulls both and then runs the base
 * unbind.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the language list and the loading indicator on top of the BaseActivity views.
 */
public class LanguagesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LanguagesActivity target;

  @UiThread
  public LanguagesActivity_ViewBinding(LanguagesActivity target) {
    // Uses the decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguagesActivity_ViewBinding(LanguagesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type.
    target.languages_container = Utils.findRequiredViewAsType(source, R.id.languages_container, "field 'languages_container'", LinearLayout.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LanguagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languages_container = null;
    target.loading_view = null;

    super.unbind();
  }
}
