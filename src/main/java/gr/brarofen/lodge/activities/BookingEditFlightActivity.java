/*
 * Lets the user edit a booking's arrival and departure flight numbers, times and pickup locations,
 * then sends them to the server. onCreate reads a BookingObj from the intent extras, setupView
 * wires the listeners, and setupData copies the booking's flight details into the protected fields
 * once, then redraws labels, colours and icons from those fields. Text watchers, the time and date
 * pickers and the location screen's result all write into the same fields and then call setupData
 * to refresh. updateTripData posts the fields through RetrofitManager and, on success, returns the
 * updated booking to the caller and finishes.
 */
package gr.brarofen.lodge.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingTransportDetails;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.MyBookingResponse;
import gr.brarofen.lodge.objects.UserObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Observer;

import trikita.log.Log;

public class BookingEditFlightActivity extends BaseActivity {
	/**
	 * Public request code constant; this class reports its own outcome through setResult in
	 * updateTripData rather than reading this value.
	 */
	public static int EDIT_FLIGHT_CODE = 661;

	@BindView(R.id.scroller) NestedScrollView scroller;
	@BindView(R.id.loading_view) RelativeLayout loading_view;
	@BindView(R.id.btn_save) AppCompatButton btn_save;
	@BindView(R.id.title_arrival) TextView title_arrival;
	@BindView(R.id.title_departure) TextView title_departure;

	@BindView(R.id.img_flight_arrival) ImageView img_flight_arrival;
	@BindView(R.id.img_flight_departure) ImageView img_flight_departure;
	@BindView(R.id.img_time_arrival) ImageView img_time_arrival;
	@BindView(R.id.img_time_departure) ImageView img_time_departure;
	@BindView(R.id.img_location_arrival) ImageView img_location_arrival;
	@BindView(R.id.img_location_departure) ImageView img_location_departure;

	@BindView(R.id.field_flight_arrival) TextInputEditText field_flight_arrival;
	@BindView(R.id.field_flight_departure) TextInputEditText field_flight_departure;
	@BindView(R.id.field_arrival_details) TextInputEditText field_arrival_details;
	@BindView(R.id.field_departure_details) TextInputEditText field_departure_details;

	@BindView(R.id.container_time_arrival) ViewGroup container_time_arrival;
	@BindView(R.id.container_time_departure) ViewGroup container_time_departure;

	@BindView(R.id.lbl_time_title_arrival) TextView lbl_time_title_arrival;
	@BindView(R.id.lbl_time_arrival) TextView lbl_time_arrival;
	@BindView(R.id.lbl_time_title_departure) TextView lbl_time_title_departure;
	@BindView(R.id.lbl_time_departure) TextView lbl_time_departure;
	@BindView(R.id.lbl_location_arrival) TextView lbl_location_arrival;
	@BindView(R.id.lbl_location_departure) TextView lbl_location_departure;

	/**
	 * Changed only through showLoading; updateTripData returns early while it is true, so a second
	 * tap on save cannot send a second request.
	 */
	protected boolean is_loading = false;

	protected BookingObj booking;

	/**
	 * Working copies of the editable values: setupData draws the UI from them and updateTripData
	 * sends them, so every input path has to write here and not only to a view.
	 */
	protected String flight_arrival, flight_departure;
	protected String date_arrival, date_departure;
	protected String time_arrival, time_departure;
	protected String details_arrival, details_departure;
	/**
	 * Chosen on the location screen; null means no location, which is sent as a null id.
	 */
	protected DetailObj location_arrival, location_departure;

	/**
	 * Overridable hook that onCreate uses for the content layout; setTheTitle, setupTheActionBar
	 * and isV2 are the other hooks of this kind.
	 */
	protected int layoutResourceID() {
		return R.layout.activity_booking_edit_flight;
	}

	protected void setTheTitle() {
		setTitle("");
	}

	protected void setupTheActionBar() {
		setupActionBar(true);
	}

	/**
	 * Order matters: the sentinel must be in place before setupData so that its first pass copies
	 * from the booking, and a missing booking finishes the screen before any setup that would
	 * dereference it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(layoutResourceID());
		setupTheActionBar();
		if (root != null) {root.setBackgroundColor(clr_bg1);}

		setTheTitle();

		Bundle b = getIntent().getExtras();
		// "--1" marks that the fields have not yet been filled from the booking
		time_arrival = "--1";
		if(b != null) {booking = (BookingObj) b.get("booking");}

		if (booking == null) {
			Log.e("Edit flight ERROR");
			Helper.showGeneralError();
			finish();
			return;
		}

		// Loading is shown and hidden around the synchronous setup, so onCreate ends with the form
		// visible and the save button enabled.
		showLoading(true);
		setupView();
		setupData();
		showLoading(false);
	}

	/**
	 * Only the two flight number fields get text watchers here; times and locations are edited
	 * through a dialog or another screen, and each of those paths ends by calling setupData.
	 */
	protected void setupView() {
		title_arrival.setTextColor(clr_text1);
		title_departure.setTextColor(clr_text1);

		setupEditText(field_flight_arrival);
		setupEditText(field_flight_departure);

		container_time_arrival.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(true);
			}
		});

		container_time_departure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTimePicker(false);
			}
		});

		lbl_location_arrival.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLocation(true);
			}
		});
		lbl_location_departure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLocation(false);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateTripData();
			}
		});
	}

	protected void setupEditText(TextInputEditText text_field) {
		setupEditText(text_field, true);
	}

	/**
	 * Single-line fields get the Done IME action. The watcher picks the backing string by
	 * comparing the field reference, so both typed text and text put in by setupData land in the
	 * same field.
	 */
	protected void setupEditText(final TextInputEditText text_field, boolean is_single_line) {
		if (text_field == null) {return;}

		text_field.setTextColor(clr_text1);
		text_field.setHintTextColor(clr_text2);
		text_field.setSingleLine(is_single_line);

		if (is_single_line) {
			text_field.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}

		text_field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				String t = s.toString();
				if (text_field == field_flight_arrival) {flight_arrival = t;}
				else if (text_field == field_flight_departure) {flight_departure = t;}
				else if (text_field == field_arrival_details) {details_arrival = t;}
				else if (text_field == field_departure_details) {details_departure = t;}
			}
		});
	}

	/**
	 * Called after every change. Only the first call, while time_arrival still holds the sentinel,
	 * copies values from the booking's flight details; later calls keep the edited values and only
	 * redraw.
	 */
	protected void setupData() {
		// Overwriting time_arrival in this branch ends the sentinel state, so later calls skip the
		// copy.
		if (time_arrival != null && time_arrival.equals("--1")) {
			BookingTransportDetails details_arrival = booking.getFlight_details().getArrival();
			BookingTransportDetails details_departure = booking.getFlight_details().getDeparture();

			flight_arrival = details_arrival.getFlightNumber();
			flight_departure = details_departure.getFlightNumber();

			date_arrival = details_arrival.getDate();
			date_departure = details_departure.getDate();

			time_arrival = details_arrival.getTime();
			time_departure = details_departure.getTime();

			location_arrival = details_arrival.getLocation();
			location_departure = details_departure.getLocation();

			// this. is needed because the local BookingTransportDetails variables shadow the
			// string fields of the same names.
			this.details_arrival = details_arrival.getDetails();
			this.details_departure = details_departure.getDetails();
		}

		// A value counts as present only when it is non-null and non-empty; missing ones are drawn
		// in clr_text2, and locations fall back to their placeholder strings.
		boolean has_time_arrival = time_arrival != null && time_arrival.length() > 0;
		boolean has_time_departure = time_departure != null && time_departure.length() > 0;
		boolean has_location_arrival = location_arrival != null && location_arrival.getTitle().length() > 0;
		boolean has_location_departure = location_departure != null && location_departure.getTitle().length() > 0;

		field_flight_arrival.setText(flight_arrival);
		field_flight_departure.setText(flight_departure);

		lbl_time_arrival.setText(time_arrival);
		lbl_time_departure.setText(time_departure);
		lbl_location_arrival.setText(has_location_arrival ? location_arrival.getTitle() : getString(R.string.ARRIVAL_LOCATION));
		lbl_location_departure.setText(has_location_departure ? location_departure.getTitle() : getString(R.string.DEPARTURE_LOCATION));

		lbl_time_title_arrival.setTextColor(has_time_arrival ? clr_text1 : clr_text2);
		lbl_time_title_departure.setTextColor(has_time_departure ? clr_text1 : clr_text2);
		// The time labels and the icons below copy the colour just set on their title labels, so
		// those setTextColor calls must come first.
		lbl_time_arrival.setTextColor(lbl_time_title_arrival.getCurrentTextColor());
		lbl_time_departure.setTextColor(lbl_time_title_departure.getCurrentTextColor());

		lbl_location_arrival.setTextColor(has_location_arrival ? clr_text1 : clr_text2);
		lbl_location_departure.setTextColor(has_location_departure ? clr_text1 : clr_text2);

		// Flight icons follow whether the input is empty, read from the view after the setText
		// calls above.
		Helper.colorImage(this, img_flight_arrival, TextUtils.isEmpty(field_flight_arrival.getText()) ? clr_text2 : clr_text1, true);
		Helper.colorImage(this, img_flight_departure, TextUtils.isEmpty(field_flight_departure.getText()) ? clr_text2 : clr_text1, true);
		Helper.colorImage(this, img_time_arrival, lbl_time_title_arrival.getCurrentTextColor(), true);
		Helper.colorImage(this, img_time_departure, lbl_time_title_departure.getCurrentTextColor(), true);
		Helper.colorImage(this, img_location_arrival, lbl_location_arrival.getCurrentTextColor(), true);
		Helper.colorImage(this, img_location_departure, lbl_location_departure.getCurrentTextColor(), true);
	}

	/**
	 * Dims the save button to 0.7 alpha and disables it, and swaps the loading view with the
	 * scroll content.
	 */
	private void showLoading(boolean should_show) {
		is_loading = should_show;

		btn_save.setAlpha(should_show ? 0.7f : 1f);
		btn_save.setEnabled(!should_show);

		Helper.setVisibilityTo(loading_view, should_show);
		Helper.setVisibilityTo(scroller, !should_show);
	}

	/**
	 * Guards against a running request, shows loading, builds the observer, then fires the
	 * request. On error the form comes back so the user can try again; on success the result
	 * intent carries the server's booking when one is present and the screen finishes. The request
	 * carries the times, location ids and flight numbers.
	 */
	public void updateTripData() {
		if (is_loading) {return;}
		showLoading(true);

		RetrofitManager rr = new RetrofitManager(BookingEditFlightActivity.this, new Observer<MyBookingResponse>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Log.e("updateBookingTransportDetails ERROR: " + e.toString());
				Helper.showGeneralError();
				showLoading(false);
			}

			@Override
			public void onNext(MyBookingResponse data) {
				Log.e("updateBookingTransportDetails OK: " + data);
				Intent resultIntent = new Intent();
				if(data.getBooking() != null){resultIntent.putExtra("booking", data.getBooking());}
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		// Location ids are sent as null when no location is set for that side.
		rr.updateBookingTransportDetails(UserObject.get().getId(), booking.getOrder().getId(),
				time_arrival, time_departure,
				location_arrival == null ? null : location_arrival.getId(),
				location_departure == null ? null : location_departure.getId(),
				flight_arrival, flight_departure
		);
	}

	/**
	 * Created on first use and reused afterwards; both patterns use the default locale.
	 */
	private SimpleDateFormat _date_df, _time_df;
	private SimpleDateFormat date_df() {
		if(_date_df == null) {_date_df = new SimpleDateFormat("dd-MM-yyyy");}
		return _date_df;
	}
	private SimpleDateFormat time_df() {
		if(_time_df == null) {_time_df = new SimpleDateFormat("HH:mm");}
		return _time_df;
	}


	/**
	 * Opens a time picker at the stored time: "14:30" parses to 14:30, while text that does not
	 * match HH:mm falls back to 09:00. The dialog shows a 12-hour clock, but the result is stored
	 * as 24-hour text, so 2:05 PM becomes "14:05".
	 */
	private void showTimePicker(final boolean for_arrival) {
		final Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(time_df().parse(for_arrival ? time_arrival : time_departure));
		} catch (ParseException e) {
			calendar.set(Calendar.HOUR_OF_DAY, 9);
			calendar.set(Calendar.MINUTE, 0);
		}

		TimePickerDialog picker;
		picker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);

				// Only the hour and minute matter; the HH:mm pattern drops whatever date the
				// calendar holds.
				String time = time_df().format(calendar.getTime());
				if(for_arrival) {time_arrival = time;}
				else {time_departure = time;}

				setupData();
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

		picker.show();
	}

	/**
	 * Same pattern for dates in dd-MM-yyyy. If the stored date does not parse, it falls back to
	 * the booking's check-in or check-out formatted string split on dashes; when that string does
	 * not give three parts, the calendar stays at today.
	 */
	protected void showDatePicker(final boolean for_arrival) {
		final Calendar calendar = Calendar.getInstance();

		try {
			calendar.setTime(date_df().parse(for_arrival ? date_arrival : date_departure));
		} catch (ParseException e) {
			String date = for_arrival ? booking.getCheckin_formatted() : booking.getCheckout_formatted();
			if(date.length() > 0) {
				String parts[] = date.split("-");
				if(parts.length == 3) {
					String year = parts[0];
					String month = parts[1];
					String day = parts[2];

					// The parts are read as year, month and day in that order; a part that is not
					// a number throws NumberFormatException.
					calendar.set(Calendar.YEAR, Integer.parseInt(year));
					// Calendar months are zero-based
					calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
				}
			}
		}

		DatePickerDialog picker;
		picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// Formatted back to dd-MM-yyyy, the same pattern the parse above uses, so
				// reopening the picker starts at the chosen date.
				String date = date_df().format(calendar.getTime());
				if (for_arrival) {date_arrival = date;}
				else {date_departure = date;}

				setupData();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

		picker.show();
	}

	/**
	 * Hands the booking and the side to BookingGetBedroomLocationsActivity; for_arrival travels
	 * out and comes back so onActivityResult knows which location to set.
	 */
	private void selectLocation(boolean for_arrival) {
		Intent intent = new Intent(this, BookingGetBedroomLocationsActivity.class);
		Bundle extras = new Bundle();
		extras.putString("title", getString(for_arrival ? R.string.ARRIVAL_LOCATION : R.string.DEPARTURE_LOCATION));
		extras.putBoolean("for_arrival", for_arrival);
		extras.putBoolean("is_v2", isV2());
		extras.putSerializable("booking", booking);
		intent.putExtras(extras);
		startActivityForResult(intent, BookingGetBedroomLocationsActivity.GET_BEDROOM_LOCATION_EDIT);
	}

	/**
	 * Only an OK result for the location request with a non-null location is applied; a missing
	 * for_arrival extra counts as arrival.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (resultCode == RESULT_OK && requestCode == BookingGetBedroomLocationsActivity.GET_BEDROOM_LOCATION_EDIT) {
			if(intent != null) {
				DetailObj location = (DetailObj) intent.getSerializableExtra("location");
				if(location != null) {
					if(intent.getBooleanExtra("for_arrival", true)) {location_arrival = location;}
					else {location_departure = location;}
					setupData();
				}
			}
		}
	}

	/**
	 * Hook passed as is_v2 to the location screen; this class answers false.
	 */
	protected boolean isV2() {
		return false;
	}
}
