/*
 * Binds the scan dialog's title, text and OK button to their views in source, and undoes that in
 * unbind by setting the same three fields to null. After one unbind, target is null and any
 * further unbind throws IllegalStateException.
 */
package gr.brarofen.lodge.fragments.admin;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for AdminUserDocumentScanDialog: binds its views by id.
 * findRequiredViewAsType throws when a view is missing or has another type.
 */
public class AdminUserDocumentScanDialog_ViewBinding implements Unbinder {
  private AdminUserDocumentScanDialog target;

  @UiThread
  public AdminUserDocumentScanDialog_ViewBinding(AdminUserDocumentScanDialog target, View source) {
    this.target = target;

    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.lbl_text = Utils.findRequiredViewAsType(source, R.id.lbl_text, "field 'lbl_text'", TextView.class);
    // The dialog uses btn_ok to dismiss itself; the binding only stores the view, and the click
    // listener is set in onCreateView.
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AdminUserDocumentScanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_title = null;
    target.lbl_text = null;
    target.btn_ok = null;
  }
}
