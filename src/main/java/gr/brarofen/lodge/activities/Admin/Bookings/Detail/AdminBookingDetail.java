/*
 * Shows one booking. It reads the booking and a maintainer flag from the intent extras, titles the
 * screen with the order id and passes both values to the detail fragment through its static fields
 * before placing it in the container.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.Detail;

import android.content.Intent;
import android.os.Bundle;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.BookingObj;

public class AdminBookingDetail extends BaseActivity {

    /**
     * The list screens pass this request code to startActivityForResult.
     */
    public static int ADMIN_BOOKING_DETAIL_CODE = 333;
    private AdminBookingDetailFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_booking_detail);
        setBackButton();
        Intent intent = this.getIntent();
        BookingObj booking = null;
        boolean is_maintainer = false;
        Bundle b = intent.getExtras();
        if (b != null) {
            booking = (BookingObj) b.get("booking");
            // getBoolean returns false when the extra is missing, as it is when opened from
            // seasons.
            is_maintainer = b.getBoolean("is_maintainer");
        }
        // Without a booking there is no order id for the title, so the activity closes.
        if (booking == null) { this.finish(); return; }
        String title = String.format("%s #%s",getResources().getString(R.string.RESERVATION),booking.getOrder().getId());
        this.setTitle(title);
        fragment = new AdminBookingDetailFragment();
        // The static fields are set before the transaction commits, so they are in place by the
        // time the fragment is added.
        AdminBookingDetailFragment.bookingObj = booking;
        AdminBookingDetailFragment.is_maintainer = is_maintainer;
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, fragment).commit();
    }
}
