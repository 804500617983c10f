/*
 * Connects the views of the date-selection screen's layout to the fields of
 * SelectPlanDatesActivity and later disconnects them. The one-argument constructor uses the
 * activity window's decor view as the source and delegates to the two-argument one. That
 * constructor first lets BaseActivity_ViewBinding bind the inherited fields, then assigns this
 * screen's eight fields. unbind reverses this: it clears the stored target, nulls the same fields
 * and then hands off to the base class.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_dates;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

import pl.rafman.scrollcalendar.ScrollCalendar;

public class SelectPlanDatesActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SelectPlanDatesActivity target;

  @UiThread
  public SelectPlanDatesActivity_ViewBinding(SelectPlanDatesActivity target) {
    // Uses the whole window tree as the source, so each id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPlanDatesActivity_ViewBinding(SelectPlanDatesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent,
    // and the typed ones also throw when the view has another class, so a layout change fails at
    // bind time.
    target.scroll_calendar = Utils.findRequiredViewAsType(source, R.id.scroll_calendar, "field 'scroll_calendar'", ScrollCalendar.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.clearBtn = Utils.findRequiredViewAsType(source, R.id.clearBtn, "field 'clearBtn'", AppCompatButton.class);
    target.top_container = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'top_container'", RelativeLayout.class);
    target.checkInLbl = Utils.findRequiredViewAsType(source, R.id.checkInLbl, "field 'checkInLbl'", TextView.class);
    target.checkOutLbl = Utils.findRequiredViewAsType(source, R.id.checkOutLbl, "field 'checkOutLbl'", TextView.class);
    target.separatorLbl = Utils.findRequiredView(source, R.id.separatorLbl, "field 'separatorLbl'");
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    SelectPlanDatesActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroll_calendar = null;
    target.loading_view = null;
    target.clearBtn = null;
    target.top_container = null;
    target.checkInLbl = null;
    target.checkOutLbl = null;
    target.separatorLbl = null;
    target.btn_next = null;

    super.unbind();
  }
}
