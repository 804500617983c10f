/*
 * Butter Knife binding: the constructor fills a section header holder's view fields from its item
 * view, and unbind clears them again.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a section header's root and title.
 */
public class UserMyAccountActivity$Section$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which marks the binding as used up.
   */
  private UserMyAccountActivity.Section.HeaderViewHolder target;

  public UserMyAccountActivity$Section$HeaderViewHolder_ViewBinding(UserMyAccountActivity.Section.HeaderViewHolder target, View source) {
    this.target = target;

    // Both lookups are required and throw if the header layout lacks the id.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMyAccountActivity.Section.HeaderViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
  }
}
