/*
 * Finds SettingsActivity's two language rows, with their titles and values, by id after the
 * superclass has bound the BaseActivity views, and nulls them in unbind before the superclass
 * clears its own. Missing ids, or views of another class, make ButterKnife's Utils throw
 * IllegalStateException with the field's name.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the language rows on top of the BaseActivity views.
 */
public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Rows are requested as ViewGroup, so any container works; titles and values must be
    // TextViews.
    target.language_row = Utils.findRequiredViewAsType(source, R.id.language_row, "field 'language_row'", ViewGroup.class);
    target.language_title = Utils.findRequiredViewAsType(source, R.id.language_title, "field 'language_title'", TextView.class);
    target.language_value = Utils.findRequiredViewAsType(source, R.id.language_value, "field 'language_value'", TextView.class);
    target.content_language_row = Utils.findRequiredViewAsType(source, R.id.content_language_row, "field 'content_language_row'", ViewGroup.class);
    target.content_language_title = Utils.findRequiredViewAsType(source, R.id.content_language_title, "field 'content_language_title'", TextView.class);
    target.content_language_value = Utils.findRequiredViewAsType(source, R.id.content_language_value, "field 'content_language_value'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.language_row = null;
    target.language_title = null;
    target.language_value = null;
    target.content_language_row = null;
    target.content_language_title = null;
    target.content_language_value = null;

    super.unbind();
  }
}
