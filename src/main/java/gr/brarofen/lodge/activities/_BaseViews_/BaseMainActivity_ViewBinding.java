/*
 * Butter Knife binding that adds the required tab pager after the base binding has filled the
 * shared optional views. unbind clears the pager, then the base fields.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.custom_views.CustomViewPager;

/**
 * Binds the tab pager on top of the BaseActivity views. The pager is required: every tab screen's
 * layout holds main_pager.
 */
public class BaseMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseMainActivity target;

  @UiThread
  public BaseMainActivity_ViewBinding(BaseMainActivity target) {
    // Without an explicit source view, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
    super(target, source);

    this.target = target;

    // The field is named pager but bound to the main_pager id.
    target.pager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'pager'", CustomViewPager.class);
  }

  @Override
  public void unbind() {
    BaseMainActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;

    // The base fields are cleared after the pager.
    super.unbind();
  }
}
