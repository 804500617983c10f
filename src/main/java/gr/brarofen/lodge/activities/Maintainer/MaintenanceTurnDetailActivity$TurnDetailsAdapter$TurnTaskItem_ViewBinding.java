/*
 * Looks up a task row holder's root layout, two text views and checkbox under the row view and
 * stores them on the holder; unbind nulls all four and, having no base binding, does nothing more.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a task row: root, title, description and checkbox.
 */
public class MaintenanceTurnDetailActivity$TurnDetailsAdapter$TurnTaskItem_ViewBinding implements Unbinder {
  private MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnTaskItem target;

  /**
   * The source is the row's view, so the ids are searched only within that task row.
   */
  public MaintenanceTurnDetailActivity$TurnDetailsAdapter$TurnTaskItem_ViewBinding(MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnTaskItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The description text goes into the field named subtitle, found by id subtitle, as in the
    // detail row.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The view must be a CheckBox, or binding fails with an exception naming the field.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnTaskItem target = this.target;
    // The first unbind sets target to null, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.checkbox = null;
  }
}
