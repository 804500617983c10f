package gr.brarofen.lodge.activities.CheckInWizard;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetailFragment;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.BookingObj;

/**
 * Check-in screen opened from the admin booking detail with no extras. It shows the booking that
 * the detail screen holds (AdminBookingDetailFragment.bookingObj): buyer, property, dates and
 * guests count.
 */
public class CheckInWizardRoot extends BaseActivity {

    @BindView(R.id.lblTitle) TextView lblTitle;
    @BindView(R.id.lblProperty) TextView lblProperty;
    @BindView(R.id.lblDates) TextView lblDates;
    @BindView(R.id.lblGuests) TextView lblGuests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_wizard_root);
        setBackButton();
        setTitle(getString(R.string.CHECKIN));

        BookingObj booking = AdminBookingDetailFragment.bookingObj;

        lblTitle.setTextColor(clr_text1);
        lblProperty.setTextColor(clr_text1);
        lblDates.setTextColor(clr_text2);
        lblGuests.setTextColor(clr_text2);

        lblTitle.setText(booking.getOrder().getBuyerFullName());
        // The property name, or the rooms when the booking has no property name.
        lblProperty.setText(booking.getProperty_name().length() > 0 ? booking.getProperty_name() : booking.roomsSummary());
        lblDates.setText(booking.getDatesOfOrder(true));
        lblGuests.setText(String.format("%s: %d", getString(R.string.BOOKING_GUESTS_TTL), booking.getTotalGuestsCount()));

        Helper.setVisibilityToTextView(lblTitle);
        Helper.setVisibilityToTextView(lblProperty);
        Helper.setVisibilityToTextView(lblDates);
    }
}
