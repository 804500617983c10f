package gr.brarofen.lodge.fragments.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for PaymentRootFragment: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class PaymentRootFragment_ViewBinding implements Unbinder {
  private PaymentRootFragment target;

  @UiThread
  public PaymentRootFragment_ViewBinding(PaymentRootFragment target, View source) {
    this.target = target;

    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    PaymentRootFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_title = null;
    target.btn_pay = null;
  }
}
