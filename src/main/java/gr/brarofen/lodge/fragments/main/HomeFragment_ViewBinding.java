/*
 * Fills HomeFragment's image, title and text fields from the inflated layout after the base
 * binding has set the inherited views, and unbind nulls these three before handing over to the
 * base. Holding target is what marks the binding as live. A PropertyDetailsInfoFragment, being a
 * HomeFragment, can be passed as the target too.
 */
package gr.brarofen.lodge.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for HomeFragment: binds its views by id. findRequiredViewAsType throws when
 * a view is missing or has another type.
 */
public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.lbl_title = Utils.findRequiredViewAsType(source, R.id.lbl_title, "field 'lbl_title'", TextView.class);
    target.lbl_text = Utils.findRequiredViewAsType(source, R.id.lbl_text, "field 'lbl_text'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.lbl_title = null;
    target.lbl_text = null;

    super.unbind();
  }
}
