/*
 * Binds the sixteen child views of one account-list row to the fields of an ItemViewHolder, and
 * releases them again on unbind. The constructor runs once per holder, and every lookup must
 * succeed before the holder can be used. unbind may be called only once, because a second call
 * throws.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.custom_views.CurrencyEditText;
import gr.brarofen.lodge.custom_views.CustomSpinner;
import gr.brarofen.lodge.custom_views.EditTextWithTextWatchers;

public class UserMyAccountActivity$Section$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder, set to null by unbind; that null is the marker that the bindings were
   * already released.
   */
  private UserMyAccountActivity.Section.ItemViewHolder target;

  /**
   * Looks up each view inside source by its id and assigns it straight to the matching
   * package-visible field of target, so the row layout must contain all sixteen ids.
   */
  public UserMyAccountActivity$Section$ItemViewHolder_ViewBinding(
      UserMyAccountActivity.Section.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // or the view is not of the given class.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.text_container = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'text_container'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", TextView.class);
    target.text_field = Utils.findRequiredViewAsType(source, R.id.text_field, "field 'text_field'", EditTextWithTextWatchers.class);
    target.currency_text_field = Utils.findRequiredViewAsType(source, R.id.currency_text_field, "field 'currency_text_field'", CurrencyEditText.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", AppCompatButton.class);
    target.genders_spinner = Utils.findRequiredViewAsType(source, R.id.genders_spinner, "field 'genders_spinner'", CustomSpinner.class);
    target.switch_view = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switch_view'", SwitchCompat.class);
    target.userDocumentsBtn = Utils.findRequiredViewAsType(source, R.id.userDocumentsBtn, "field 'userDocumentsBtn'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // The four edge lines are used only for visibility toggling, so they are looked up as plain
    // View with no type check.
    target.line_v_start = Utils.findRequiredView(source, R.id.line_v_start, "field 'line_v_start'");
    target.line_v_end = Utils.findRequiredView(source, R.id.line_v_end, "field 'line_v_end'");
    target.line_h_top = Utils.findRequiredView(source, R.id.line_h_top, "field 'line_h_top'");
    target.line_h_bottom = Utils.findRequiredView(source, R.id.line_h_bottom, "field 'line_h_bottom'");
  }

  @Override
  public void unbind() {
    UserMyAccountActivity.Section.ItemViewHolder target = this.target;
    // Guards against a second unbind, since target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder be kept without holding on to the views of a row that is
    // gone.
    target.root = null;
    target.text_container = null;
    target.title = null;
    target.ccp = null;
    target.text_field = null;
    target.currency_text_field = null;
    target.button = null;
    target.genders_spinner = null;
    target.switch_view = null;
    target.userDocumentsBtn = null;
    target.progress = null;
    target.arrow = null;
    target.line_v_start = null;
    target.line_v_end = null;
    target.line_h_top = null;
    target.line_h_bottom = null;
  }
}
