/*
 * Binds MaintenanceTurnDetailActivity's root, detail list, action image with its container and
 * loading overlay by id after the base binding has bound its own views. Unbind nulls these five
 * fields before the base unbind runs.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the turn detail screen's views.
 */
public class MaintenanceTurnDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MaintenanceTurnDetailActivity target;

  public MaintenanceTurnDetailActivity_ViewBinding(MaintenanceTurnDetailActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MaintenanceTurnDetailActivity_ViewBinding(MaintenanceTurnDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // root and action_image_container are taken as plain Views with no type check; the other
    // lookups must match their declared classes.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.details_recycler = Utils.findRequiredViewAsType(source, R.id.details_recycler, "field 'details_recycler'", RecyclerView.class);
    target.action_image_container = Utils.findRequiredView(source, R.id.action_image_container, "field 'action_image_container'");
    target.action_image = Utils.findRequiredViewAsType(source, R.id.action_image, "field 'action_image'", ImageView.class);
    // The loading view is a RelativeLayout here, so the layout's loading_view must be of that
    // type.
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MaintenanceTurnDetailActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.details_recycler = null;
    target.action_image_container = null;
    target.action_image = null;
    target.loading_view = null;

    // The base unbind comes last, after this class has dropped its own fields.
    super.unbind();
  }
}
