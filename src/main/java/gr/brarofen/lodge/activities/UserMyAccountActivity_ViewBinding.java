/*
 * Butter Knife binding for the account form. The base binding first fills the shared optional
 * views, then this one fills the form's required root, loading view and list. unbind clears this
 * class's fields before handing over to the base.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the account form's root, loading view and list. The form screens that extend
 * UserMyAccountActivity extend this binding too.
 */
public class UserMyAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserMyAccountActivity target;

  public UserMyAccountActivity_ViewBinding(UserMyAccountActivity target) {
    // Without an explicit source view, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public UserMyAccountActivity_ViewBinding(UserMyAccountActivity target, View source) {
    // The base binding runs first and may leave root null; it is looked up again below as
    // required.
    super(target, source);

    this.target = target;

    // Required here, so an account layout without root fails at bind time instead of leaving a
    // null field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserMyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.loading_view = null;
    target.recycler = null;

    // The base fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
