/*
 * Assigns each of SetGuestsFilterDialog's eleven bound views from the inflated dialog layout. On
 * unbind it drops its reference to the dialog and nulls the same eleven fields. Unlike the
 * fragment bindings, it chains to no base binding and simply implements Unbinder.
 */
package gr.brarofen.lodge.fragments.properties_filters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for SetGuestsFilterDialog: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class SetGuestsFilterDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks a cleared binding.
   */
  private SetGuestsFilterDialog target;

  /**
   * Runs against the inflated dialog view, which onCreateView passes through ButterKnife.bind.
   */
  @UiThread
  public SetGuestsFilterDialog_ViewBinding(SetGuestsFilterDialog target, View source) {
    this.target = target;

    // A missing id or a different view type stops the bind with an exception that names the field
    // from this description string.
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.lbl_adults_title = Utils.findRequiredViewAsType(source, R.id.lbl_adults_title, "field 'lbl_adults_title'", TextView.class);
    target.lbl_adults = Utils.findRequiredViewAsType(source, R.id.lbl_adults, "field 'lbl_adults'", TextView.class);
    target.btn_adults_minus = Utils.findRequiredViewAsType(source, R.id.btn_adults_minus, "field 'btn_adults_minus'", AppCompatButton.class);
    target.btn_adults_plus = Utils.findRequiredViewAsType(source, R.id.btn_adults_plus, "field 'btn_adults_plus'", AppCompatButton.class);
    target.lbl_children_title = Utils.findRequiredViewAsType(source, R.id.lbl_children_title, "field 'lbl_children_title'", TextView.class);
    target.lbl_children = Utils.findRequiredViewAsType(source, R.id.lbl_children, "field 'lbl_children'", TextView.class);
    target.btn_children_minus = Utils.findRequiredViewAsType(source, R.id.btn_children_minus, "field 'btn_children_minus'", AppCompatButton.class);
    target.btn_children_plus = Utils.findRequiredViewAsType(source, R.id.btn_children_plus, "field 'btn_children_plus'", AppCompatButton.class);
    // Bound as a LinearLayout because the dialog adds its age rows to it.
    target.kids_container = Utils.findRequiredViewAsType(source, R.id.kids_container, "field 'kids_container'", LinearLayout.class);
    target.btn_apply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btn_apply'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    SetGuestsFilterDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the guard.
    this.target = null;

    // Every field the constructor set is nulled, so the dialog keeps no views once its view is
    // gone.
    target.lbl_title = null;
    target.lbl_adults_title = null;
    target.lbl_adults = null;
    target.btn_adults_minus = null;
    target.btn_adults_plus = null;
    target.lbl_children_title = null;
    target.lbl_children = null;
    target.btn_children_minus = null;
    target.btn_children_plus = null;
    target.kids_container = null;
    target.btn_apply = null;
  }
}
