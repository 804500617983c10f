/*
 * Stores a maintenance turn row's six views on its holder: the root, the title, property and date
 * texts, and the action container with its image. unbind nulls every field and throws on a second
 * call.
 */
package gr.brarofen.lodge.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a maintenance turn row's views by id; all are required.
 */
public class MaintenanceTurnsListAdapter$TurnItem_ViewBinding implements Unbinder {
  private MaintenanceTurnsListAdapter.TurnItem target;

  public MaintenanceTurnsListAdapter$TurnItem_ViewBinding(MaintenanceTurnsListAdapter.TurnItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.property = Utils.findRequiredViewAsType(source, R.id.property, "field 'property'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The adapter uses action_image_container both as the background coloured by status and as the
    // tap target for the action.
    target.action_image_container = Utils.findRequiredViewAsType(source, R.id.action_image_container, "field 'action_image_container'", ViewGroup.class);
    target.action_image = Utils.findRequiredViewAsType(source, R.id.action_image, "field 'action_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    MaintenanceTurnsListAdapter.TurnItem target = this.target;
    // target is copied to a local and nulled before the fields are cleared, so a repeated unbind
    // fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.property = null;
    target.date = null;
    target.action_image_container = null;
    target.action_image = null;
  }
}
