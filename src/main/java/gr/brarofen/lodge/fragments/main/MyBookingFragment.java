package gr.brarofen.lodge.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.BookingEditFlightActivity;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.MyBookingResponse;
import rx.Observer;

/**
 * Tab 10, "My booking": a booking's summary from a MyBookingResponse (its title and its trip, whose
 * tap opens the flight edit), with a loading indicator and an error view when there is no booking.
 * AdminBookingDetailFragment extends it with the admin's request and sections.
 */
public class MyBookingFragment extends BaseFragment {
    @BindView(R.id.section_summary) protected ViewGroup section_summary;
    @BindView(R.id.lblTitle) protected TextView lblTitle;
    @BindView(R.id.section_trip) protected ViewGroup section_trip;
    @BindView(R.id.lblTripTitle) protected TextView lblTripTitle;
    @BindView(R.id.lblTripDetails) protected TextView lblTripDetails;

    /**
     * The shown booking; null until a request delivers it.
     */
    protected MyBookingResponse bookingResponse;

    /**
     * The layout; subclasses return their own.
     */
    protected int layoutResID() { return R.layout.fragment_my_booking; }

    @Override
    protected int layoutResourceID() { return layoutResID(); }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        progress = v.findViewById(R.id.progress);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once the view exists, so the error view has its root to go in.
        getTheData();
    }

    /**
     * Loads the signed-in guest's current booking and shows it; without one (or on a failed
     * request) the error view shows. Subclasses fetch theirs and call setupView() with the result.
     */
    protected void getTheData() {
        showLoading(true);
        new RetrofitManager(getContext(), new Observer<MyBookingResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                setErrorString(Helper.generalErrorMessage(e));
                showLoading(false);
                showHideErrorView();
            }

            @Override
            public void onNext(MyBookingResponse response) {
                setErrorString(null);
                bookingResponse = response;
                setupView();
                showLoading(false);
                showHideErrorView();
            }
        }).getMyBooking();
    }

    protected void showLoading(boolean show) {
        loading = show;
        Helper.setVisibilityTo(progress, show);
    }

    /**
     * Fills the views from bookingResponse.
     */
    protected void setupView() {
        boolean showIt = (bookingResponse != null && bookingResponse.getBooking() != null);
        Helper.setVisibilityTo(section_summary, showIt);
        if (showIt) {
            section_summary.setBackgroundColor(clr_bg1);
            lblTitle.setTextColor(clr_text1);
            lblTitle.setText(bookingResponse.getProperty() != null ? bookingResponse.getProperty().getTitle() : bookingResponse.allDatesString());

            lblTripTitle.setTextColor(clr_text1);
            lblTripDetails.setTextColor(clr_text2);
            lblTripDetails.setText(bookingResponse.getBooking().getFlight_details().getDesc());
            section_trip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditFlight();
                }
            });
        }
    }

    private void showEditFlight() {
        Intent i = new Intent(getActivity(), BookingEditFlightActivity.class);
        i.putExtra("booking", bookingResponse.getBooking());
        // Started from the fragment, so the EDIT_FLIGHT_CODE result comes back to onActivityResult here.
        startActivityForResult(i, BookingEditFlightActivity.EDIT_FLIGHT_CODE);
    }

    /**
     * A saved flight edit returns the updated booking, which is shown in place of the old one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BookingEditFlightActivity.EDIT_FLIGHT_CODE && resultCode == Activity.RESULT_OK
                && data != null && data.getSerializableExtra("booking") != null) {
            bookingResponse.setBooking((BookingObj) data.getSerializableExtra("booking"));
            setupView();
        }
    }

    @Override
    protected boolean showErrorView() {
        // Shown once loading has ended without a booking.
        return !loading && (bookingResponse == null || bookingResponse.getBooking() == null);
    }

    @Override
    protected boolean shouldRemoveErrorView() { return !showErrorView(); }

    @Override
    protected void errorTryAgainBlock() {
        removeErrorView();
        getTheData();
    }

    @Override
    protected String errorButtonTitle() { return getString(R.string.RETRY); }

    @Override
    protected String defaultErrorText() { return Helper.getResString(getContext(), R.string.NO_BOOKINGS_TO_SHOW); }
}
