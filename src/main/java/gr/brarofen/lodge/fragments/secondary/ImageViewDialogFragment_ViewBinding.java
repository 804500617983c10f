package gr.brarofen.lodge.fragments.secondary;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Butter Knife binding for ImageViewDialogFragment: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class ImageViewDialogFragment_ViewBinding implements Unbinder {
  private ImageViewDialogFragment target;

  @UiThread
  public ImageViewDialogFragment_ViewBinding(ImageViewDialogFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImageViewDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
  }
}
