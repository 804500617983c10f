/*
 * Connects AdminEnterPINDialog's title label, PIN field and two buttons to the views in source
 * when constructed, and sets those four fields back to null in unbind. target is the only state:
 * it is set in the constructor and cleared at the start of unbind, so a binding can be unbound
 * once.
 */
package gr.brarofen.lodge.fragments.admin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for AdminEnterPINDialog: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class AdminEnterPINDialog_ViewBinding implements Unbinder {
  private AdminEnterPINDialog target;

  @UiThread
  public AdminEnterPINDialog_ViewBinding(AdminEnterPINDialog target, View source) {
    this.target = target;

    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.field_pin = Utils.findRequiredViewAsType(source, R.id.field_pin, "field 'field_pin'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", AppCompatButton.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AdminEnterPINDialog target = this.target;
    // A second unbind ends here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the dialog drop its views.
    target.lbl_title = null;
    target.field_pin = null;
    target.btn_ok = null;
    target.btn_cancel = null;
  }
}
