/*
 * Attaches a language row's root container and title text to its holder by id. unbind clears both
 * fields and throws if it has already run.
 */
package gr.brarofen.lodge.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a language row's views by id; both are required.
 */
public class LanguagesAdapter$LanguageItem_ViewBinding implements Unbinder {
  private LanguagesAdapter.LanguageItem target;

  public LanguagesAdapter$LanguageItem_ViewBinding(LanguagesAdapter.LanguageItem target, View source) {
    this.target = target;

    // root is cast to ViewGroup, so the view with this id in the row layout must be a container.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguagesAdapter.LanguageItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
  }
}
