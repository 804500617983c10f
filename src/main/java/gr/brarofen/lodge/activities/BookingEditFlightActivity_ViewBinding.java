/*
 * Binds the views of BookingEditFlightActivity by resource id into its annotated fields and clears
 * them again on unbind. The one-argument constructor binds against the window's decor view, so the
 * content layout must already be set when it runs. Required lookups fail when a view is absent
 * from the layout, while the two details fields use optional lookups and may stay null, which the
 * activity's null check in setupEditText allows for. unbind nulls each field it assigned and then
 * hands over to the base binding's unbind.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

public class BookingEditFlightActivity_ViewBinding extends BaseActivity_ViewBinding {
	/**
	 * Held until unbind; null marks the bindings as already cleared.
	 */
	private BookingEditFlightActivity target;

	/**
	 * Uses the decor view as the root so that every view in the content layout can be found.
	 */
	public BookingEditFlightActivity_ViewBinding(BookingEditFlightActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * The superclass constructor runs first, then this class fills the activity's own fields.
	 */
	public BookingEditFlightActivity_ViewBinding(BookingEditFlightActivity target, View source) {
		super(target, source);

		this.target = target;

		// Each lookup also checks the view's type, and the quoted string names the field in any
		// error it raises.
		target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", NestedScrollView.class);
		target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
		target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
		target.title_arrival = Utils.findRequiredViewAsType(source, R.id.title_arrival, "field 'title_arrival'", TextView.class);
		target.title_departure = Utils.findRequiredViewAsType(source, R.id.title_departure, "field 'title_departure'", TextView.class);
		target.img_flight_arrival = Utils.findRequiredViewAsType(source, R.id.img_flight_arrival, "field 'img_flight_arrival'", ImageView.class);
		target.img_flight_departure = Utils.findRequiredViewAsType(source, R.id.img_flight_departure, "field 'img_flight_departure'", ImageView.class);
		target.img_time_arrival = Utils.findRequiredViewAsType(source, R.id.img_time_arrival, "field 'img_time_arrival'", ImageView.class);
		target.img_time_departure = Utils.findRequiredViewAsType(source, R.id.img_time_departure, "field 'img_time_departure'", ImageView.class);
		target.img_location_arrival = Utils.findRequiredViewAsType(source, R.id.img_location_arrival, "field 'img_location_arrival'", ImageView.class);
		target.img_location_departure = Utils.findRequiredViewAsType(source, R.id.img_location_departure, "field 'img_location_departure'", ImageView.class);
		target.field_flight_arrival = Utils.findRequiredViewAsType(source, R.id.field_flight_arrival, "field 'field_flight_arrival'", TextInputEditText.class);
		target.field_flight_departure = Utils.findRequiredViewAsType(source, R.id.field_flight_departure, "field 'field_flight_departure'", TextInputEditText.class);
		// The details fields are optional lookups, so they are null when the layout does not
		// contain them.
		target.field_arrival_details = Utils.findOptionalViewAsType(source, R.id.field_arrival_details, "field 'field_arrival_details'", TextInputEditText.class);
		target.field_departure_details = Utils.findOptionalViewAsType(source, R.id.field_departure_details, "field 'field_departure_details'", TextInputEditText.class);
		target.container_time_arrival = Utils.findRequiredViewAsType(source, R.id.container_time_arrival, "field 'container_time_arrival'", ViewGroup.class);
		target.container_time_departure = Utils.findRequiredViewAsType(source, R.id.container_time_departure, "field 'container_time_departure'", ViewGroup.class);
		target.lbl_time_title_arrival = Utils.findRequiredViewAsType(source, R.id.lbl_time_title_arrival, "field 'lbl_time_title_arrival'", TextView.class);
		target.lbl_time_arrival = Utils.findRequiredViewAsType(source, R.id.lbl_time_arrival, "field 'lbl_time_arrival'", TextView.class);
		target.lbl_time_title_departure = Utils.findRequiredViewAsType(source, R.id.lbl_time_title_departure, "field 'lbl_time_title_departure'", TextView.class);
		target.lbl_time_departure = Utils.findRequiredViewAsType(source, R.id.lbl_time_departure, "field 'lbl_time_departure'", TextView.class);
		target.lbl_location_arrival = Utils.findRequiredViewAsType(source, R.id.lbl_location_arrival, "field 'lbl_location_arrival'", TextView.class);
		target.lbl_location_departure = Utils.findRequiredViewAsType(source, R.id.lbl_location_departure, "field 'lbl_location_departure'", TextView.class);
	}

	/**
	 * A second call throws, because the first call nulls target. Fields are cleared so the
	 * activity no longer holds its views, and super.unbind runs last.
	 */
	@Override
	public void unbind() {
		BookingEditFlightActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.scroller = null;
		target.loading_view = null;
		target.btn_save = null;
		target.title_arrival = null;
		target.title_departure = null;
		target.img_flight_arrival = null;
		target.img_flight_departure = null;
		target.img_time_arrival = null;
		target.img_time_departure = null;
		target.img_location_arrival = null;
		target.img_location_departure = null;
		target.field_flight_arrival = null;
		target.field_flight_departure = null;
		target.field_arrival_details = null;
		target.field_departure_details = null;
		target.container_time_arrival = null;
		target.container_time_departure = null;
		target.lbl_time_title_arrival = null;
		target.lbl_time_arrival = null;
		target.lbl_time_title_departure = null;
		target.lbl_time_departure = null;
		target.lbl_location_arrival = null;
		target.lbl_location_departure = null;

		super.unbind();
	}
}
