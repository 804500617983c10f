/*
 * Binds AdminFABLanguagesActivity's languages list and its container on top of the logo screen's
 * bindings. The superclass constructor fills its own views first, and its unbind clears them last.
 */
package gr.brarofen.lodge.activities.Admin;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin._Root_.AdminRootLogoAndTextActivity_ViewBinding;

/**
 * Binds the languages list and its container on top of the logo screen's bindings.
 */
public class AdminFABLanguagesActivity_ViewBinding extends AdminRootLogoAndTextActivity_ViewBinding {
  private AdminFABLanguagesActivity target;

  @UiThread
  public AdminFABLanguagesActivity_ViewBinding(AdminFABLanguagesActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminFABLanguagesActivity_ViewBinding(AdminFABLanguagesActivity target, View source) {
    super(target, source);

    this.target = target;

    // The field recyclerView is filled from the view with id langs_recycler. A missing or mistyped
    // view stops binding with an error naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.langs_recycler, "field 'recyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AdminFABLanguagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.container = null;

    super.unbind();
  }
}
