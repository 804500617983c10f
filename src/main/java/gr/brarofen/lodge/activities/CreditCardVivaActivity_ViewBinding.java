/*
 * Looks up the price label, the message label and the close button of CreditCardVivaActivity under
 * a root view and assigns them to its fields, after the base class binds its own views. unbind
 * nulls the same three fields and then calls the base unbind. Because target is cleared on the
 * first unbind, a second one throws.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the card stand-in page's price, message and close button.
 */
public class CreditCardVivaActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set by the constructor and nulled by unbind.
   */
  private CreditCardVivaActivity target;

  public CreditCardVivaActivity_ViewBinding(CreditCardVivaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The root is either the window's decor view, passed by the constructor above, or a view the
   * caller supplies.
   */
  public CreditCardVivaActivity_ViewBinding(CreditCardVivaActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lbl_price = Utils.findRequiredViewAsType(source, R.id.lbl_price, "field 'lbl_price'", TextView.class);
    target.lbl_message = Utils.findRequiredViewAsType(source, R.id.lbl_message, "field 'lbl_message'", TextView.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    CreditCardVivaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_price = null;
    target.lbl_message = null;
    target.btn_close = null;

    super.unbind();
  }
}
