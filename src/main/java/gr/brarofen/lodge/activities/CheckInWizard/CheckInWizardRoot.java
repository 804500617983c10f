/*
 * Keeps an editable copy of a reservation's guests and sends it to the server in one request.
 * onCreate resolves the reservation and copies its users into guests, and showGuests redraws the
 * rows from that list. editGuest hands one guest (or none) and its index to the edit screen.
 * onActivityResult uses the returned index to change guests, then redraws the rows. checkIn
 * serializes guests to JSON and sends it. The is_loading flag, set through showLoading, stops a
 * second send while one is pending.
 */
package gr.brarofen.lodge.activities.CheckInWizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetailFragment;
import gr.brarofen.lodge.activities.ReservationGuestEditActivity;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingOrder;
import gr.brarofen.lodge.objects.CheckInOptions;
import gr.brarofen.lodge.objects.ReservationResponse;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserObject;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

/**
 * Checks in the guests of a reservation: the one passed as "reservation" (from the front desk check-in), or the
 * order of the booking the admin booking detail holds (AdminBookingDetailFragment.bookingObj, started with no
 * extras). It shows the buyer, property and dates, and one row per guest; a row opens the guest in
 * ReservationGuestEditActivity, and the add buttons open it for a new adult (or child, when the page checks in
 * children). Check-in sends the guests with updateReservation ({"users":[..],"notify":"1"}) and finishes.
 */
public class CheckInWizardRoot extends BaseActivity {

    /**
     * Intent extra key for a serialized ReservationResponse; when it is absent, onCreate uses the
     * admin booking detail's static booking instead.
     */
    public final static String KEY_RESERVATION = "reservation";

    @BindView(R.id.lblTitle) TextView lblTitle;
    @BindView(R.id.lblProperty) TextView lblProperty;
    @BindView(R.id.lblDates) TextView lblDates;
    @BindView(R.id.lblGuests) TextView lblGuests;
    @BindView(R.id.guests_container) ViewGroup guests_container;
    @BindView(R.id.btn_add_guest) AppCompatButton btn_add_guest;
    @BindView(R.id.btn_add_child) AppCompatButton btn_add_child;
    @BindView(R.id.btn_check_in) AppCompatButton btn_check_in;
    @BindView(R.id.loading_view) RelativeLayout loading_view;

    private ReservationResponse reservation;
    /**
     * Working copy of the order's users. Adds, edits and removals happen here and reach the server
     * only through checkIn.
     */
    private ArrayList<UserObject> guests;
    /**
     * True from the start of a check-in request until its answer or error arrives; changed only by
     * showLoading.
     */
    private boolean is_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_wizard_root);
        setBackButton();
        setTitle(getString(R.string.CHECKIN));

        reservation = (ReservationResponse) getIntent().getSerializableExtra(KEY_RESERVATION);
        // Without the extra, this reads AdminBookingDetailFragment.bookingObj, so that static must
        // already hold a booking when the screen opens this way.
        if (reservation == null) reservation = new ReservationResponse(AdminBookingDetailFragment.bookingObj.getOrder());
        BookingOrder order = reservation.getOrder();
        // A new list, so adding or removing rows leaves the list returned by the order unchanged;
        // the guest objects themselves are shared.
        guests = new ArrayList<>(order.getUsers());

        lblTitle.setTextColor(clr_text1);
        lblProperty.setTextColor(clr_text1);
        lblDates.setTextColor(clr_text2);
        lblGuests.setTextColor(clr_text2);

        lblTitle.setText(order.getBuyerFullName());
        // An order with no property gets an empty line instead of a null dereference.
        lblProperty.setText(order.getProperty() != null ? order.getProperty().getTitle() : "");
        lblDates.setText(order.checkInOutString());

        Helper.setVisibilityToTextView(lblTitle);
        Helper.setVisibilityToTextView(lblProperty);
        Helper.setVisibilityToTextView(lblDates);

        CheckInOptions options = Statics.currentAppData().getCheck_in_options();
        // The child button is shown only when the app data has check-in options and those options
        // allow children; null options hide it.
        Helper.setVisibilityTo(btn_add_child, options != null && options.isCheck_in_children());
        // Index -1 asks the edit screen for a new guest; this button passes false for an adult,
        // and the child button passes true.
        btn_add_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { editGuest(-1, false); }
        });
        btn_add_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { editGuest(-1, true); }
        });
        btn_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { checkIn(); }
        });

        showGuests();
    }

    private void showGuests() {
        // The heading carries the count; for example, three guests give the heading title followed
        // by ": 3".
        lblGuests.setText(String.format("%s: %d", getString(R.string.BOOKING_GUESTS_TTL), guests.size()));
        // Old rows are removed first, because this runs again after every edit.
        guests_container.removeAllViews();
        for (int i = 0; i < guests.size(); i++) {
            // A final copy of i for the listener. The listener looks the guest up again at click
            // time, so it sees an entry that was replaced in the meantime.
            final int index = i;
            UserObject guest = guests.get(i);
            // Inflated against the container so it gets the right layout params, but left
            // unattached until addView below.
            View row = LayoutInflater.from(this).inflate(R.layout.simple_text_select_item3, guests_container, false);
            TextView title = row.findViewById(R.id.title);
            TextView subtitle = row.findViewById(R.id.subtitle);
            title.setTextColor(clr_text1);
            subtitle.setTextColor(clr_text2);
            title.setText(guest.fullName());
            // A child shows the CHILD label in place of an email.
            subtitle.setText(guest.isIs_child() ? getString(R.string.CHILD) : guest.getEmail());
            Helper.setVisibilityToTextView(subtitle);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { editGuest(index, guests.get(index).isIs_child()); }
            });
            guests_container.addView(row);
        }
    }

    /**
     * index -1 adds a new guest.
     */
    private void editGuest(int index, boolean is_child) {
        // The edit screen gets the whole reservation, the guest (null for a new one), the index
        // and the child flag. The index comes back in the result so onActivityResult knows which
        // row to change.
        Intent i = new Intent(this, ReservationGuestEditActivity.class);
        i.putExtra(ReservationGuestEditActivity.KEY_RESERVATION, reservation);
        i.putExtra(ReservationGuestEditActivity.KEY_GUEST, index < 0 ? null : guests.get(index));
        i.putExtra(ReservationGuestEditActivity.KEY_INDEX, index);
        i.putExtra(ReservationGuestEditActivity.KEY_IS_CHILD, is_child);
        startActivityForResult(i, ReservationGuestEditActivity.RESERVATION_EDIT_GUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled edits and results with no data leave the list untouched.
        if (requestCode != ReservationGuestEditActivity.RESERVATION_EDIT_GUEST_CODE || resultCode != RESULT_OK || data == null) return;
        // A missing index defaults to -1 and is treated as a new guest.
        int index = data.getIntExtra(ReservationGuestEditActivity.KEY_INDEX, -1);
        UserObject updated = (UserObject) data.getSerializableExtra(ReservationGuestEditActivity.KEY_UPDATED_GUEST);
        // A deleted-guest string takes priority over an updated guest. A delete with index -1
        // changes nothing.
        if (data.getStringExtra(ReservationGuestEditActivity.KEY_DELETED_GUEST) != null) {
            if (index >= 0) guests.remove(index);
        } else if (updated != null) {
            // An existing row is replaced in place and a new one is appended. For example, index 2
            // replaces the third guest, and index -1 adds the guest at the end.
            if (index >= 0) guests.set(index, updated);
            else guests.add(updated);
        }
        // The rows are redrawn even when the result changed nothing.
        showGuests();
    }

    private void checkIn() {
        // A tap while a request is pending is ignored.
        if (is_loading) return;
        showLoading(true);
        JsonObject data = new JsonObject();
        // Gson turns the guest list into a JSON array under "users". The whole object is sent as a
        // string together with the order id.
        data.add("users", new Gson().toJsonTree(guests));
        data.addProperty("notify", "1");
        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("updateReservation ERROR: " + e.toString());
                showLoading(false);
                Helper.showGeneralError();
            }

            @Override
            public void onNext(SimpleResponse response) {
                showLoading(false);
                // A non-empty error text counts as a failure even though the call returned; the
                // screen stays open so the user can try again.
                if (response.getError().length() > 0) {
                    Helper.showToastError(response.getError());
                    return;
                }
                // On success, a dialog shows the buyer's name. Only its OK button sets RESULT_OK
                // and closes the screen.
                Helper.createAlertDialog(CheckInWizardRoot.this, getString(R.string.CHECK_IN_COMPLETE), reservation.getOrder().getBuyerFullName(),
                        getString(R.string.OK), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, null);
            }
        }).updateReservation(reservation.getOrder().getId(), data.toString());
    }

    private void showLoading(boolean show) {
        // Sets the flag and the overlay's visibility together so they stay in step.
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
    }
}
