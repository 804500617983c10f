/*
 * Shows an admin's view of one booking: getTheData fetches the details for the order id in the
 * static bookingObj, keeps the reply in bookingResponse and passes it to setupView, which fills
 * each section and shows or hides it. Tapping a section opens an activity for listing or editing,
 * with the booking passed in its extras under the "booking" key. The static is_maintainer flag
 * hides the money, guest and trip navigation, the actions and the bottom toolbar. The toolbar
 * cancels the order through a confirm dialog and a server call, or opens the check-in wizard, and
 * it is re-evaluated on every loading change.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.Detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions.BookingOrderActionsListActivity;
import gr.brarofen.lodge.activities.BookingEditNotesActivity;
import gr.brarofen.lodge.activities.BookingEditTripActivity;
import gr.brarofen.lodge.activities.BookingGuestsListActivity;
import gr.brarofen.lodge.activities.CheckInWizard.CheckInWizardRoot;
import gr.brarofen.lodge.fragments.main.MyBookingFragment;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.MyBookingResponse;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

/**
 * Reuses the base fragment's loading, error view, summary views, colours and bookingResponse
 * field, and overrides layoutResID, getTheData, showLoading and setupView to supply the admin
 * layout and sections.
 */
public class AdminBookingDetailFragment extends MyBookingFragment {
    /**
     * Static, so one booking is shared by every instance; it must be set before this fragment
     * loads, since getTheData, the cancel dialog title and cancelOrderNow all read its order id.
     */
    public static BookingObj bookingObj;

    //region Variables
    public static boolean is_maintainer = false;

    @BindView(R.id.lblProperty) TextView lblProperty;
    @BindView(R.id.lblDates) TextView lblDates;

    /**
     * Each section below follows the same pattern: a ViewGroup container whose visibility
     * setupView decides, title and value labels recoloured with clr_text1 or clr_text2, and for
     * tappable rows an arrow icon.
     */
    @BindView(R.id.section_booking_source) ViewGroup section_booking_source;
    @BindView(R.id.lblBookingSourceTitle) TextView lblBookingSourceTitle;
    @BindView(R.id.lblBookingSourceValue) TextView lblBookingSourceValue;
    @BindView(R.id.imgBookingSource) ImageView imgBookingSource;

    @BindView(R.id.section_totals) ViewGroup section_totals;
    @BindView(R.id.lblTotalTitle) TextView lblTotalTitle;
    @BindView(R.id.lblTotalValue) TextView lblTotalValue;

    @BindView(R.id.section_guests) ViewGroup section_guests;
    @BindView(R.id.lblGuestsTitle) TextView lblGuestsTitle;
    @BindView(R.id.lblGuestsCount) TextView lblGuestsCount;
    @BindView(R.id.guests_arrow_right) ImageView guests_arrow_right;

    @BindView(R.id.section_trip) ViewGroup section_trip;
    @BindView(R.id.lblTripTitle) TextView lblTripTitle;
    @BindView(R.id.lblTripDetails) TextView lblTripDetails;
    @BindView(R.id.trip_arrow_right) ImageView trip_arrow_right;

    @BindView(R.id.section_notes) ViewGroup section_notes;
    @BindView(R.id.lblNotesTitle) TextView lblNotesTitle;
    @BindView(R.id.lblNotes) TextView lblNotes;
    @BindView(R.id.notes_arrow_right) ImageView notes_arrow_right;

    @BindView(R.id.section_staff_notes) ViewGroup section_staff_notes;
    @BindView(R.id.lblStaffNotesTitle) TextView lblStaffNotesTitle;
    @BindView(R.id.lblStaffNotes) TextView lblStaffNotes;
    @BindView(R.id.staff_notes_arrow_right) ImageView staff_notes_arrow_right;

    @BindView(R.id.section_actions) ViewGroup section_actions;
    @BindView(R.id.lblActionsTitle) TextView lblActionsTitle;
    @BindView(R.id.actions_arrow_right) ImageView actions_arrow_right;

    /**
     * The bottom bar with cancel and check-in; setupToolbar shows it only when the user is not a
     * maintainer, nothing is loading and no error view is showing.
     */
    @BindView(R.id.toolbar_bottom) RelativeLayout toolbar_bottom;
    @BindView(R.id.btn_cancel) AppCompatButton btn_cancel;
    @BindView(R.id.btn_check_in) AppCompatButton btn_check_in;
    //endregion

    @Override
    protected int layoutResID(){ return R.layout.fragment_admin_booking_details; }

    @Override
    public void onResume() {
        // The base onResume runs first; setupToolbar is then called so the bar matches the current
        // state even when no reload follows.
        super.onResume();

        setupToolbar();

        // Another screen raises this global flag to ask for a reload; it is cleared before the
        // fetch so one request leads to exactly one reload.
        if (Statics.SHOULD_REFRESH_BOOKING_DETAIL){
            Statics.SHOULD_REFRESH_BOOKING_DETAIL = false;
            getTheData();
        }
    }

    @Override
    protected void getTheData() {
        // Turning loading on also hides the toolbar through setupToolbar, so the user cannot
        // cancel or check in while the request runs.
        showLoading(true);
        new RetrofitManager(getContext(), new Observer<MyBookingResponse>() {
            @Override
            public void onCompleted() {

            }

            // On failure bookingResponse is left as it was and setupView is not called, so any
            // earlier content stays; only loading is turned off.
            @Override
            public void onError(Throwable e) {
                Log.e("getAdminBookingDetails ERROR: " + e.toString());
                Helper.showToastError(e.getLocalizedMessage());
                showLoading(false);
            }

            @Override
            public void onNext(MyBookingResponse response) {
                Log.e("getAdminBookingDetails OK");

                // setupView reads this field and the click handlers read it later, so it has to be
                // stored before setupView runs.
                bookingResponse = response;
                setupView();
                showLoading(false);
            }
        }).getAdminBookingDetails(bookingObj.getOrder().getId());
    }

    @Override
    protected void showLoading(boolean show){
        super.showLoading(show);

        showHideErrorView();
        setupToolbar();
    }

    @Override
    protected void setupView(){
        boolean showIt;

        // Only the summary is guarded by this null check; the sections after it read
        // bookingResponse.getBooking() directly.
        showIt = (bookingResponse != null && bookingResponse.getBooking() != null);
        Helper.setVisibilityTo(section_summary, showIt);
        if (showIt) {
            section_summary.setBackgroundColor(clr_bg1);
            lblTitle.setTextColor(clr_text1);
            lblProperty.setTextColor(clr_text1);
            lblDates.setTextColor(clr_text2);

            lblTitle.setText(bookingResponse.getBooking().getOrder().getBuyerFullName());

            // Property
            ArrayList<String> arr = new ArrayList<>();
            if (bookingResponse.getProperty() != null) arr.add(bookingResponse.getProperty().getTitle());
            if (bookingResponse.getBedroom() != null) arr.add(bookingResponse.getBedroom().getTitle());
            // Property and bedroom titles go on separate lines; if both are missing the label gets
            // null, and setVisibilityToTextView below then decides the label's visibility from its
            // text.
            String value = arr.size() > 0 ? TextUtils.join("\n", arr) : null;
            lblProperty.setText(value);

            // Dates
            lblDates.setText(bookingResponse.allDatesString());

            Helper.setVisibilityToTextView(lblTitle);
            Helper.setVisibilityToTextView(lblProperty);
            Helper.setVisibilityToTextView(lblDates);
        }

        //region Booking Source
        String bookingSource = bookingResponse.getBooking().getOrder().getBooking_source_title();
        // The section shows only for a non-empty source title; its logo shows only when the image
        // URL is non-empty too.
        showIt = (bookingSource.length() > 0);
        Helper.setVisibilityTo(section_booking_source, showIt);
        if (showIt){
            section_booking_source.setBackgroundColor(clr_bg1);
            lblBookingSourceTitle.setTextColor(clr_text1);
            lblBookingSourceValue.setTextColor(clr_text2);

            lblBookingSourceValue.setText(bookingSource);

            String bookingSourceUrl = bookingResponse.getBooking().getOrder().getBooking_source_img();
            showIt = (bookingSourceUrl.length() > 0);
            Helper.setVisibilityTo(imgBookingSource, showIt);
            if (showIt){
                ImageDL.get().setImage(bookingSourceUrl, imgBookingSource, null);
            }
        }
        //endregion

        //region Value
        String totalValue = bookingResponse.getBooking().getTotalValueString();
        // Totals are kept from maintainers and also hidden when the value string is null or empty.
        showIt = (!is_maintainer && totalValue != null && totalValue.length() > 0);
        Helper.setVisibilityTo(section_totals, showIt);
        if (showIt){
            section_totals.setBackgroundColor(clr_bg1);
            lblTotalTitle.setTextColor(clr_text1);
            lblTotalValue.setTextColor(clr_text2);

            lblTotalValue.setText(totalValue);
        }
        //endregion

        //region Guests Count
        int guestsCount = bookingResponse.getBooking().getTotalGuestsCount();
        // A count of 0 or less hides the whole section, so there is nothing to tap.
        showIt = (guestsCount > 0);
        Helper.setVisibilityTo(section_guests, showIt);
        if (showIt){
            section_guests.setBackgroundColor(clr_bg1);
            lblGuestsTitle.setTextColor(clr_text1);
            lblGuestsCount.setTextColor(clr_text2);

            lblGuestsCount.setText(String.valueOf(guestsCount));

            // Maintainers see the count but get no arrow and no click listener, so they cannot
            // open the guest list.
            showIt = (!is_maintainer);
            Helper.setVisibilityTo(guests_arrow_right, showIt);
            if (showIt) {
                Helper.colorImage(getContext(), guests_arrow_right, clr_text2, false);

                section_guests.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), BookingGuestsListActivity.class);
                        Bundle bun = new Bundle();
                        bun.putSerializable("booking", bookingResponse.getBooking());
                        i.putExtras(bun);
                        // Started from the fragment with GUESTS_LIST_CODE, so the result comes
                        // back to the fragment's onActivityResult.
                        startActivityForResult(i, BookingGuestsListActivity.GUESTS_LIST_CODE);
                    }
                });
            }
        }
        //endregion

        //region Trip
        String trip = bookingResponse.getBooking().getFlight_details().getDesc();
        // Shown only when the flight details description is non-empty; editing is again limited to
        // non-maintainers.
        showIt = (trip.length() > 0);
        Helper.setVisibilityTo(section_trip, showIt);
        if (showIt){
            section_trip.setBackgroundColor(clr_bg1);
            lblTripTitle.setTextColor(clr_text1);
            lblTripDetails.setTextColor(clr_text1);

            lblTripDetails.setText(trip);

            showIt = (!is_maintainer);
            Helper.setVisibilityTo(trip_arrow_right, showIt);
            if (showIt) {
                Helper.colorImage(getContext(), trip_arrow_right, clr_text2, false);

                section_trip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditTrip();
                    }
                });
            }
        }
        //endregion

        //region Notes
        String notes = bookingResponse.getBooking().getOrder().getNotes("-");
        // getNotes is given "-" as its argument; the section depends only on whether the returned
        // string is non-empty.
        showIt = (notes.length() > 0);
        Helper.setVisibilityTo(section_notes, showIt);
        if (showIt){
            section_notes.setBackgroundColor(clr_bg1);
            lblNotesTitle.setTextColor(clr_text1);
            lblNotes.setTextColor(clr_text1);

            lblNotes.setText(notes);

            // Unlike guests and trip, client notes have no is_maintainer check, so maintainers may
            // edit them too.
            Helper.colorImage(getContext(), notes_arrow_right, clr_text2, false);

            section_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditNotes("client");
                }
            });
        }
        //endregion

        //region Staff Notes
        notes = bookingResponse.getBooking().getOrder().getStaff_notes("-");
        showIt = (notes.length() > 0);
        Helper.setVisibilityTo(section_staff_notes, showIt);
        if (showIt){
            section_staff_notes.setBackgroundColor(clr_bg1);
            lblStaffNotesTitle.setTextColor(clr_text1);
            lblStaffNotes.setTextColor(clr_text1);

            lblStaffNotes.setText(notes);

            Helper.colorImage(getContext(), staff_notes_arrow_right, clr_text2, false);

            section_staff_notes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditNotes("staff");
                }
            });
        }
        //endregion

        //region Actions
        showIt = (!is_maintainer && bookingResponse.getBooking().getOrder().getDisable_actions().length() == 0);
        Helper.setVisibilityTo(section_actions, showIt);
        if (showIt){
            section_actions.setBackgroundColor(clr_bg1);
            lblActionsTitle.setTextColor(clr_text1);

            Helper.colorImage(getContext(), actions_arrow_right, clr_text2, false);

            section_actions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), BookingOrderActionsListActivity.class);
                    Bundle bun = new Bundle();
                    bun.putSerializable("booking", bookingResponse.getBooking());
                    i.putExtras(bun);
                    // Started without a request code, so this fragment gets no result back from
                    // the actions list.
                    startActivity(i);
                }
            });
        }
        //endregion
    }

    /**
     * notes_type is "client" or "staff" at the two call sites and goes into the extras next to the
     * booking.
     */
    private void showEditNotes(String notes_type){
        FragmentActivity act = getActivity();

        Intent i = new Intent(act, BookingEditNotesActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("booking", bookingResponse.getBooking());
        bun.putSerializable("notes_type", notes_type);
        i.putExtras(bun);
        // Started from the host activity, not the fragment, so the EDIT_NOTES_CODE result reaches
        // the activity's onActivityResult.
        act.startActivityForResult(i, BookingEditNotesActivity.EDIT_NOTES_CODE);
    }

    /**
     * Opens trip editing for the current booking; like showEditNotes, the result with
     * EDIT_TRIP_CODE goes to the host activity.
     */
    private void showEditTrip(){
        FragmentActivity act = getActivity();

        Intent i = new Intent(act, BookingEditTripActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("booking", bookingResponse.getBooking());
        i.putExtras(bun);
        act.startActivityForResult(i, BookingEditTripActivity.EDIT_TRIP_CODE);
    }

    private void setupToolbar(){
        // Example: a non-maintainer whose fetch is still running has loading true, so enabled is
        // false and the bar stays hidden until showLoading(false) runs this again.
        boolean enabled = (!is_maintainer && !loading && !showErrorView());
        // Listeners are attached only when enabled; when disabled the bar is hidden instead, so
        // its buttons cannot be tapped.
        if (enabled){
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askCancelBooking();
                }
            });

            btn_check_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoCheckinWizard();
                }
            });
        }

        hideToolbar(!enabled);
    }

    /**
     * Takes the opposite sense to setVisibilityTo, so hide true makes the bar invisible.
     */
    private void hideToolbar(boolean hide){
        Helper.setVisibilityTo(toolbar_bottom, !hide);
    }

    /**
     * Starts the wizard with no extras, so the booking is not passed through this intent.
     */
    private void gotoCheckinWizard(){
        startActivity(new Intent(getActivity(), CheckInWizardRoot.class));
    }

    private void askCancelBooking(){
        // The title joins the CANCEL_BOOKING string with the order id, such as "<CANCEL_BOOKING
        // text> #42" for id 42; only the YES button has a listener, and the CANCEL button is
        // passed null.
        Helper.createAlertDialog(getActivity(), String.format("%s #%s", getString(R.string.CANCEL_BOOKING), bookingObj.getOrder().getId()), getString(R.string.ARE_YOU_SURE),
                getString(R.string.YES), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { cancelOrderNow(); }
                }, null);
    }

    private void cancelOrderNow(){
        // Hides the toolbar during the call, so cancel cannot be tapped a second time while the
        // request runs.
        showLoading(true);
        new RetrofitManager(getContext(), new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("cancelBookingOrder ERROR: " + e.toString());
                Helper.showToastError(e.getLocalizedMessage());
                showLoading(false);
            }

            @Override
            public void onNext(SimpleResponse simpleResponse) {
                Log.e("cancelBookingOrder OK");

                String error = simpleResponse.getError();
                // The server may report a failure inside a normal reply; a non-empty error string
                // is shown as a toast and the screen stays open.
                if (error.length() > 0){
                    Helper.showToastError(error);
                }
                else
                    Helper.createAlertDialog(getActivity(), getString(R.string.BOOKING_CANCELLED_SUCCESSFULLY), null, getString(R.string.OK), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FragmentActivity act = getActivity();
                            // The user may answer the dialog after the fragment has left its
                            // activity, so a null activity ends the handler early.
                            if (act == null) return;
                            Intent i = new Intent();
                            // RESULT_OK with an empty intent tells the caller the booking was
                            // cancelled before the host activity closes.
                            act.setResult(Activity.RESULT_OK, i);
                            act.finish();
                        }
                    }, null);

                // Runs straight after the toast or the dialog is shown, without waiting for the
                // dialog to be answered.
                showLoading(false);
            }
        }).cancelBookingOrder(bookingObj.getOrder().getId());
    }
}
