package gr.brarofen.lodge.fragments.property_details;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for PropertyDetailsFragment: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class PropertyDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PropertyDetailsFragment target;

  @UiThread
  public PropertyDetailsFragment_ViewBinding(PropertyDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.details_tabs = Utils.findRequiredViewAsType(source, R.id.details_tabs, "field 'details_tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PropertyDetailsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details_tabs = null;

    super.unbind();
  }
}
