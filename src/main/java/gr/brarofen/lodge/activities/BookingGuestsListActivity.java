/*
 * Shows the guests of one booking as a tappable list and keeps that list in step with edits.
 * onCreate reads the booking extra and attaches an adapter that reads guests straight from
 * booking.getOrder().getUsers(), so swapping the booking field and notifying the adapter is all a
 * refresh needs. A tap on a guest and the add button both go through openGuest. When a reload flag
 * comes back, reloadBooking fetches the booking again, swaps it in and sets RESULT_OK for this
 * screen's own caller.
 */
package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.MyBookingResponse;
import gr.brarofen.lodge.objects.UserObject;

import rx.Observer;

import trikita.log.Log;

/**
 * Lists the guests of the booking passed as the "booking" extra. A tap on a guest opens
 * BookingEditGuestActivity for that guest; the add button opens it for a new guest. When the edit
 * screen reports a change, the booking is fetched again and the booking detail is marked for a
 * refresh.
 */
public class BookingGuestsListActivity extends BaseActivity {

    public static int GUESTS_LIST_CODE = 247;

    @BindView(R.id.list_recycler) RecyclerView list_recycler;
    @BindView(R.id.loading_view) RelativeLayout loading_view;
    @BindView(R.id.btn) AppCompatButton btn;

    /**
     * Shared by the adapter and openGuest. reloadBooking replaces it with the fetched copy, and
     * the adapter reads whatever it holds at bind time.
     */
    private BookingObj booking;
    private GuestsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_guests_list);
        setBackButton();
        setTitle(getString(R.string.BOOKING_GUESTS_TTL));

        // The extras must hold a BookingObj under "booking". Without any extras, getExtras()
        // returns null and this line throws.
        booking = (BookingObj) getIntent().getExtras().get("booking");

        adapter = new GuestsAdapter();
        list_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list_recycler.setAdapter(adapter);

        btn.setText(R.string.GUEST_ADD);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { openGuest(null); }
        });
        // The overlay starts hidden; only reloadBooking shows it.
        showLoading(false);
    }

    /**
     * A null guest opens the edit screen in add mode.
     */
    private void openGuest(UserObject guest) {
        Intent i = new Intent(this, BookingEditGuestActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("booking", booking);
        if (guest != null) { bun.putSerializable("guest", guest); }
        i.putExtras(bun);
        // The edit screen's result comes back to onActivityResult under BOOKING_EDIT_GUEST_CODE.
        startActivityForResult(i, BookingEditGuestActivity.BOOKING_EDIT_GUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose intent carries the string "1" under "reload" causes a fetch. A
        // cancel, a missing intent or a value such as "0" leaves the list as it is.
        if (requestCode == BookingEditGuestActivity.BOOKING_EDIT_GUEST_CODE && resultCode == RESULT_OK
                && data != null && "1".equals(data.getStringExtra("reload"))) {
            reloadBooking();
        }
    }

    /**
     * Fetches the booking by its order id and, on success, replaces the booking field. On error
     * the old booking stays, a toast shows the message and the overlay is hidden.
     */
    private void reloadBooking() {
        showLoading(true);
        new RetrofitManager(this, new Observer<MyBookingResponse>() {
            // onNext and onError each end by hiding the overlay, so nothing is left for
            // onCompleted to do.
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) {
                Log.e("getAdminBookingDetails ERROR: " + e.toString());
                Helper.showToastError(e.getLocalizedMessage());
                showLoading(false);
            }

            @Override public void onNext(MyBookingResponse response) {
                Log.e("getAdminBookingDetails OK");
                booking = response.getBooking();
                // The booking detail screen reloads on its next resume.
                Statics.SHOULD_REFRESH_BOOKING_DETAIL = true;
                // Tells this screen's caller that the booking changed. The intent carries no data,
                // only the result code.
                setResult(RESULT_OK, new Intent());
                // Rebinds the whole list, since the new booking may hold more or fewer guests.
                adapter.notifyDataSetChanged();
                showLoading(false);
            }
        }).getAdminBookingDetails(booking.getOrder().getId());
    }

    private void showLoading(boolean show) {
        // Used only by onCreate and reloadBooking; no input is blocked beyond what the overlay
        // covers.
        Helper.setVisibilityTo(loading_view, show);
    }

    class GuestsAdapter extends RecyclerView.Adapter<GuestsAdapter.GuestItem> {

        @NonNull @Override
        public GuestItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_guests_list_item, parent, false);
            return new GuestItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GuestItem holder, int position) {
            // position indexes the order's user list directly, which matches getItemCount because
            // both read the same list of the current booking.
            final UserObject guest = booking.getOrder().getUsers().get(position);
            holder.title.setText(guest.fullName());
            holder.subtitle.setText(guest.getEmail());
            Helper.setVisibilityToTextView(holder.title);
            Helper.setVisibilityToTextView(holder.subtitle);
            // The listener is set again on each bind, so a recycled row opens the guest it now
            // shows, not the one it held before.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { openGuest(guest); }
            });
        }

        @Override
        public int getItemCount() {
            // With no users the list is empty and only the add button acts.
            return booking.getOrder().getUsers().size();
        }

        class GuestItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;

            GuestItem(View view) {
                super(view);
                // Fills root, title and subtitle through GuestItem's binding before they are
                // styled below.
                ButterKnife.bind(this, view);
                Helper.setRippleToView(root);
                // The ripple and colours are set once per holder, not per bind, so they hold for
                // every guest the holder later shows.
                root.setBackgroundColor(clr_bg1);
                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);
            }
        }
    }
}
