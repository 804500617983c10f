/*
 * Looks up a detail row holder's four views under the row view it is given and stores them on the
 * holder; unbind drops them again. With no base binding to chain to, unbind touches only these
 * fields.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a detail row: root, title, subtitle and icon.
 */
public class MaintenanceTurnDetailActivity$TurnDetailsAdapter$TurnDetailItem_ViewBinding implements Unbinder {
  private MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnDetailItem target;

  /**
   * The source is the row's own view, not a window, so each id is searched only inside that row.
   */
  public MaintenanceTurnDetailActivity$TurnDetailsAdapter$TurnDetailItem_ViewBinding(MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnDetailItem target, View source) {
    this.target = target;

    // A missing id, or a view of another type, fails with an exception naming the field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MaintenanceTurnDetailActivity.TurnDetailsAdapter.TurnDetailItem target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.image = null;
  }
}
