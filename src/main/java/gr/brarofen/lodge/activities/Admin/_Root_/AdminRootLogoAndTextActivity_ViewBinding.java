/*
 * Wires the logo, its text and a loading view into an AdminRootLogoAndTextActivity, after the base
 * bindings. The first two must exist in the layout; the third may be absent. unbind clears all
 * three before the parent releases its own.
 */
package gr.brarofen.lodge.activities.Admin._Root_;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity_ViewBinding;

/**
 * Binds the logo, its text and the optional loading view on top of BaseMainActivity_ViewBinding.
 */
public class AdminRootLogoAndTextActivity_ViewBinding extends BaseMainActivity_ViewBinding {
  private AdminRootLogoAndTextActivity target;

  @UiThread
  public AdminRootLogoAndTextActivity_ViewBinding(AdminRootLogoAndTextActivity target) {
    // Searches the whole window, so the views may sit anywhere in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminRootLogoAndTextActivity_ViewBinding(AdminRootLogoAndTextActivity target, View source) {
    super(target, source);

    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.logo_text = Utils.findRequiredViewAsType(source, R.id.logo_text, "field 'logo_text'", TextView.class);
    // Unlike logo and logo_text, a layout without loading_view does not fail here: the field is
    // left null. The activity's showLoading then passes that null on to Helper.setVisibilityTo.
    target.loading_view = Utils.findOptionalViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AdminRootLogoAndTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.logo_text = null;
    target.loading_view = null;

    super.unbind();
  }
}
