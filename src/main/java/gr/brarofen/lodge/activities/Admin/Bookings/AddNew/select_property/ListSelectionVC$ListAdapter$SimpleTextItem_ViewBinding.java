/*
 * Binds the five views of one list row in ListSelectionVC to the fields of its SimpleTextItem
 * holder and clears them again on unbind. It implements Unbinder directly rather than extending a
 * base binding. Its dollar-separated name follows the nested class's binary name, which is how
 * ButterKnife.bind inside the holder's constructor finds it.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_property;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class ListSelectionVC$ListAdapter$SimpleTextItem_ViewBinding implements Unbinder {
  private ListSelectionVC.ListAdapter.SimpleTextItem target;

  @UiThread
  public ListSelectionVC$ListAdapter$SimpleTextItem_ViewBinding(ListSelectionVC.ListAdapter.SimpleTextItem target,
      View source) {
    this.target = target;

    // Any missing id or view of the wrong class throws here, naming the field.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
  }

  @Override
  public void unbind() {
    ListSelectionVC.ListAdapter.SimpleTextItem target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
    target.image = null;
    target.separator = null;
  }
}
