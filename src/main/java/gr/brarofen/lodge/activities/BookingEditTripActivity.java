/*
 * Lets the user edit a booking's trip details (arrival and departure dates, details text and the
 * flight fields it inherits from BookingEditFlightActivity) and sends them to the server as one
 * "trip_details" update. setupView wires the two date rows to the inherited date picker, and
 * setupData fills the labels and greys out the title, label and icon of every empty date or
 * details value. updateTripData builds the request from the inherited fields and toggles the
 * loading state. On success it sets the shared booking-refresh flag and closes; otherwise it
 * re-enables the form.
 */
package gr.brarofen.lodge.activities;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.SimpleResponse;

import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class BookingEditTripActivity extends BookingEditFlightActivity {

    /**
     * Public static and not final, so any code holding the class can reassign it.
     */
    public static int EDIT_TRIP_CODE = 894;

    // Xml

    @BindView(R.id.img_date_arrival) ImageView img_date_arrival;
    @BindView(R.id.img_date_departure) ImageView img_date_departure;
    @BindView(R.id.img_arrival_details) ImageView img_arrival_details;
    @BindView(R.id.img_departure_details) ImageView img_departure_details;

    @BindView(R.id.container_date_arrival) ViewGroup container_date_arrival;
    @BindView(R.id.container_date_departure) ViewGroup container_date_departure;

    @BindView(R.id.lbl_date_title_arrival) TextView lbl_date_title_arrival;
    @BindView(R.id.lbl_date_arrival) TextView lbl_date_arrival;
    @BindView(R.id.lbl_date_title_departure) TextView lbl_date_title_departure;
    @BindView(R.id.lbl_date_departure) TextView lbl_date_departure;

    // Standard Functions

    @Override protected boolean isV2() { return true; }

    @Override protected int layoutResourceID() { return R.layout.activity_booking_edit_trip; }

    // Setup View

    @Override
    protected void setTheTitle() {
        setTitle(getString(R.string.TRIP));
    }

    @Override
    protected void setupTheActionBar() {
        setupActionBar();
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The details fields get the extra setup here because the parent's setupView, which runs
        // first, does not handle them.
        setupEditText(field_arrival_details, false);
        setupEditText(field_departure_details, false);

        container_date_arrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the arrival date and false the departure date in the inherited
                // picker.
                showDatePicker(true);
            }
        });
        container_date_departure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(false);
            }
        });
    }

    @Override
    protected void setupData() {
        // The parent fills the shared fields (dates, details, flight data) before this method
        // copies them into this screen's views.
        super.setupData();

        // Extract
        boolean has_date_arrival = date_arrival != null && date_arrival.length() > 0;
        boolean has_date_departure = date_departure != null && date_departure.length() > 0;
        boolean has_details_arrival = details_arrival != null && details_arrival.length() > 0;
        boolean has_details_departure = details_departure != null && details_departure.length() > 0;

        // Set Text
        field_arrival_details.setText(details_arrival);
        field_departure_details.setText(details_departure);
        lbl_date_arrival.setText(date_arrival);
        lbl_date_departure.setText(date_departure);

        // Set Colors
        lbl_date_title_arrival.setTextColor(has_date_arrival ? clr_text1 : clr_text2);
        lbl_date_title_departure.setTextColor(has_date_departure ? clr_text1 : clr_text2);

        // Copying the title's colour keeps each date value and its icon in step with the title, so
        // the has_ flag is read only once.
        lbl_date_arrival.setTextColor(lbl_date_title_arrival.getCurrentTextColor());
        lbl_date_departure.setTextColor(lbl_date_title_departure.getCurrentTextColor());

        Helper.colorImage(this, img_date_arrival, lbl_date_title_arrival.getCurrentTextColor(), true);
        Helper.colorImage(this, img_date_departure, lbl_date_title_departure.getCurrentTextColor(), true);

        // Details icons have no title label to copy from, so they use the has_details flags
        // directly.
        Helper.colorImage(this, img_arrival_details, has_details_arrival ? clr_text1 : clr_text2, true);
        Helper.colorImage(this, img_departure_details, has_details_departure ? clr_text1 : clr_text2, true);
    }

    // // Hide/Show Loading
    private void showLoading(boolean show) {
        // Writes the inherited is_loading flag, which updateTripData checks so that a second save
        // is ignored while a request is in flight.
        is_loading = show;
        btn_save.setAlpha(is_loading ? 0.5f : 1f);
        btn_save.setEnabled(!is_loading);
        Helper.setVisibilityTo(loading_view, is_loading);
        Helper.setVisibilityTo(scroller, !is_loading);
    }

    // // Update
    @Override
    public void updateTripData() {
        // Drops repeat taps while a request is pending; the flag is cleared only by
        // showLoading(false) on error or on a rejected response.
        if (is_loading) return;
        // Generate Data
        HashMap<String, String> fields = new HashMap<String, String>();
        Helper.addValueForKey(fields, "order_id", booking.getOrder().getId());
        Helper.addValueForKey(fields, "update_type", "trip_details");
        Helper.addValueForKey(fields, "arrival_date", date_arrival);
        Helper.addValueForKey(fields, "arrival_time", time_arrival);
        Helper.addValueForKey(fields, "arrival_flight", flight_arrival);
        // Location objects may be null, so their id is looked up only when one is set.
        Helper.addValueForKey(fields, "arrival_location_id", location_arrival == null ? null : location_arrival.getId());
        Helper.addValueForKey(fields, "arrival_details", details_arrival);
        Helper.addValueForKey(fields, "departure_date", date_departure);
        Helper.addValueForKey(fields, "departure_time", time_departure);
        Helper.addValueForKey(fields, "departure_flight", flight_departure);
        Helper.addValueForKey(fields, "departure_location_id", location_departure == null ? null : location_departure.getId());
        Helper.addValueForKey(fields, "departure_details", details_departure);

        // Send Request
        Helper.hideKeyboard(this);

        showLoading(true);
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("updateOrderData ERROR: " + e.toString());
                Helper.createAlertDialog(BookingEditTripActivity.this, getString(R.string.ERROR),
                        e.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                updateTripData();
                            }
                        }, null);
                // The loading state is cleared right after the dialog is shown, so by the time
                // Retry is tapped is_loading is false and the retried updateTripData is not
                // dropped by its guard.
                showLoading(false);
            }

            @Override
            public void onNext(SimpleResponse response) {
                String err = response.getError();

                Log.e("updateOrderData OK " + response);
                // Success needs both an empty error string and a success value of exactly "1";
                // anything else shows the error text and keeps the screen open.
                if ((err.length() == 0) && response.getSuccess().equals("1")) {
                    // Raised before finish() so that the booking detail screen can see on its next
                    // check that it must reload.
                    Statics.SHOULD_REFRESH_BOOKING_DETAIL = true;
                    finish();
                } else {
                    Helper.showToastError(err);
                    showLoading(false);
                }
            }
        }).updateOrderData(fields);
    }
}
