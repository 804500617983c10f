/*
 * Wires a location row's separator, root, title and check-mark image into its view holder by id,
 * and nulls all four on unbind. It has no parent binding, so nothing else is released.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a location row: separator, root, title and check mark.
 */
public class BookingGetBedroomLocationsActivity$LocationsAdapter$SimpleTextItem_ViewBinding implements Unbinder {
  private BookingGetBedroomLocationsActivity.LocationsAdapter.SimpleTextItem target;

  public BookingGetBedroomLocationsActivity$LocationsAdapter$SimpleTextItem_ViewBinding(BookingGetBedroomLocationsActivity.LocationsAdapter.SimpleTextItem target, View source) {
    this.target = target;

    // separator is bound as a plain View with no type check, so any view type with that id fits.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BookingGetBedroomLocationsActivity.LocationsAdapter.SimpleTextItem target = this.target;
    // A repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.separator = null;
    target.root = null;
    target.title = null;
    target.image = null;
  }
}
