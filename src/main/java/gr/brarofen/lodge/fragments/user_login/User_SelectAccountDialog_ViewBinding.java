/*
 * Binds the account picker's title label and list to the inflated view, and unbind nulls both and
 * forgets the dialog. As a standalone Unbinder, it chains to no base binding.
 */
package gr.brarofen.lodge.fragments.user_login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for User_SelectAccountDialog: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class User_SelectAccountDialog_ViewBinding implements Unbinder {
  private User_SelectAccountDialog target;

  @UiThread
  public User_SelectAccountDialog_ViewBinding(User_SelectAccountDialog target, View source) {
    // The reference is kept only so that unbind can reach the fields later.
    this.target = target;

    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    User_SelectAccountDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields makes the binding one-shot, so a repeated unbind
    // hits the exception above.
    this.target = null;

    target.lbl_title = null;
    target.list_recycler = null;
  }
}
