/*
 * Wires the basket line editor's views into AddProductActivity's fields on top of the base
 * activity's bindings, then clears them again on unbind. Binding runs in a set order: the
 * superclass fills its views first, then the seven views here are looked up in the given root.
 * Unbind runs the other way round: it nulls this class's fields first and then hands on to the
 * superclass.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the basket line editor's quantity, notes, total and buttons (also used by
 * AddOfferActivity).
 */
public class AddProductActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddProductActivity target;

  public AddProductActivity_ViewBinding(AddProductActivity target) {
    // The decor view is the whole window, so this constructor finds the views only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public AddProductActivity_ViewBinding(AddProductActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails at once if the layout lacks the id or the view has a different type. The
    // quoted name identifies the field in that error.
    target.lbl_quantity = Utils.findRequiredViewAsType(source, R.id.lbl_quantity, "field 'lbl_quantity'", TextView.class);
    target.btn_minus = Utils.findRequiredViewAsType(source, R.id.btn_minus, "field 'btn_minus'", AppCompatButton.class);
    target.btn_plus = Utils.findRequiredViewAsType(source, R.id.btn_plus, "field 'btn_plus'", AppCompatButton.class);
    target.field_notes = Utils.findRequiredViewAsType(source, R.id.field_notes, "field 'field_notes'", TextInputEditText.class);
    target.lbl_total = Utils.findRequiredViewAsType(source, R.id.lbl_total, "field 'lbl_total'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
    target.btn_remove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btn_remove'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AddProductActivity target = this.target;
    // A second unbind is refused rather than silently repeated, because the first one nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_quantity = null;
    target.btn_minus = null;
    target.btn_plus = null;
    target.field_notes = null;
    target.lbl_total = null;
    target.btn_save = null;
    target.btn_remove = null;

    super.unbind();
  }
}
