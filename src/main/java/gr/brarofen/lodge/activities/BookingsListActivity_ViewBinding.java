/*
 * Connects the views of the bookings layout to the activity's fields and clears them again on
 * unbind. Optional views may be missing and leave their fields null, which is why showLoading()
 * checks the synopsis views before using them. The buttons, list and loading view are required.
 * The base binding runs first and is unbound last.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

import info.hoang8f.android.segmented.SegmentedGroup;

public class BookingsListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BookingsListActivity target;

  public BookingsListActivity_ViewBinding(BookingsListActivity target) {
    // Binds against the activity's decor view, so any view in its window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BookingsListActivity_ViewBinding(BookingsListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.control = Utils.findOptionalViewAsType(source, R.id.control, "field 'control'", SegmentedGroup.class);
    // Looked up directly, so this field is null when the layout lacks the view.
    target.synopsis_container = source.findViewById(R.id.synopsis_container);
    target.total_days = Utils.findOptionalViewAsType(source, R.id.total_days, "field 'total_days'", TextView.class);
    target.total_days_prev = Utils.findOptionalViewAsType(source, R.id.total_days_prev, "field 'total_days_prev'", TextView.class);
    target.total_days_title = Utils.findOptionalViewAsType(source, R.id.total_days_title, "field 'total_days_title'", TextView.class);
    target.turnover_title = Utils.findOptionalViewAsType(source, R.id.turnover_title, "field 'turnover_title'", TextView.class);
    target.total_amount_prev = Utils.findOptionalViewAsType(source, R.id.total_amount_prev, "field 'total_amount_prev'", TextView.class);
    target.total_amount = Utils.findOptionalViewAsType(source, R.id.total_amount, "field 'total_amount'", TextView.class);
    target.net_turnover_title = Utils.findOptionalViewAsType(source, R.id.net_turnover_title, "field 'net_turnover_title'", TextView.class);
    target.net_total_amount_prev = Utils.findOptionalViewAsType(source, R.id.net_total_amount_prev, "field 'net_total_amount_prev'", TextView.class);
    target.net_total_amount = Utils.findOptionalViewAsType(source, R.id.net_total_amount, "field 'net_total_amount'", TextView.class);
    target.net_container = Utils.findOptionalViewAsType(source, R.id.net_container, "field 'net_container'", LinearLayout.class);
    target.gross_container = Utils.findOptionalViewAsType(source, R.id.gross_container, "field 'gross_container'", LinearLayout.class);
    // Required bindings fail at bind time if the view is absent, because onCreate() and
    // showLoading() use these fields without null checks.
    target.btn_filter = Utils.findRequiredViewAsType(source, R.id.btn_filter, "field 'btn_filter'", ImageView.class);
    target.btn_season = Utils.findRequiredViewAsType(source, R.id.btn_season, "field 'btn_season'", ImageView.class);
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BookingsListActivity target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity holds no views after unbinding.
    target.control = null;
    target.synopsis_container = null;
    target.total_days = null;
    target.total_days_prev = null;
    target.total_days_title = null;
    target.turnover_title = null;
    target.total_amount_prev = null;
    target.total_amount = null;
    target.net_turnover_title = null;
    target.net_total_amount_prev = null;
    target.net_total_amount = null;
    target.net_container = null;
    target.gross_container = null;
    target.btn_filter = null;
    target.btn_season = null;
    target.list_recycler = null;
    target.loading_view = null;

    super.unbind();
  }
}
