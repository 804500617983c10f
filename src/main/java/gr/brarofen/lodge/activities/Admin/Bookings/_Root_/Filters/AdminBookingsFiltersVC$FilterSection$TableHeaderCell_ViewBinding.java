/*
 * Wires the root and title of a filters section header from its inflated view and nulls both on
 * unbind, which may run only once.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the filters section header (tableview_header) by id.
 */
public class AdminBookingsFiltersVC$FilterSection$TableHeaderCell_ViewBinding implements Unbinder {
  private AdminBookingsFiltersVC.FilterSection.TableHeaderCell target;

  public AdminBookingsFiltersVC$FilterSection$TableHeaderCell_ViewBinding(
      AdminBookingsFiltersVC.FilterSection.TableHeaderCell target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing or the view has another type, so the header layout
    // needs a ViewGroup root and a TextView title.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminBookingsFiltersVC.FilterSection.TableHeaderCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
  }
}
