/*
 * Fills the eight view fields of a filters summary row from its inflated view and nulls them again
 * on unbind. ButterKnife finds a binding class by the target's binary name plus _ViewBinding,
 * which is why this nested holder's binding carries the $ separators in its name.
 */
package gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a filters summary row (tableview_cell) by id.
 */
public class AdminBookingsFiltersVC$FilterSection$TableCell_ViewBinding implements Unbinder {
  private AdminBookingsFiltersVC.FilterSection.TableCell target;

  public AdminBookingsFiltersVC$FilterSection$TableCell_ViewBinding(
      AdminBookingsFiltersVC.FilterSection.TableCell target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row or the view has another type,
    // so the row layout must hold all eight ids.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    // line_v_start and line_v_end are taken as plain View, so any view type matches them.
    target.line_v_start = Utils.findRequiredView(source, R.id.line_v_start, "field 'line_v_start'");
    target.line_v_end = Utils.findRequiredView(source, R.id.line_v_end, "field 'line_v_end'");
    target.image_container = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'image_container'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.checkmark = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkmark'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdminBookingsFiltersVC.FilterSection.TableCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw at the check above instead of
    // nulling the fields twice.
    this.target = null;

    target.root = null;
    target.container = null;
    target.line_v_start = null;
    target.line_v_end = null;
    target.image_container = null;
    target.title = null;
    target.subtitle = null;
    target.checkmark = null;
  }
}
