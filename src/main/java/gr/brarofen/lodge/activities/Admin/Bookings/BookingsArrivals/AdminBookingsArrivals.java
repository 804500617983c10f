/*
 * Lists active, upcoming bookings for the admin arrivals screen, using the view model's filters as
 * the query and storing the paged results back in the same view model. paramsDict supplies the
 * request parameters. dataResponseObserver handles the page that starts at a given offset: the
 * first page replaces the list and later pages append to it. afterResponse then settles the
 * loading state, the infinite scroller and the nav bar. A maintainer flag adds a query parameter,
 * changes the empty-list message and is passed to the detail screen.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingsArrivals;

import android.content.Intent;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetail;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsResponse;

import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class AdminBookingsArrivals extends AdminBookingsBaseVC {

    @Override
    public String vcTitle() { return Helper.getResString(getContext(),R.string.ARRIVALS); }

    @Override
    public int vcIcon() { return R.drawable.icon_incoming; }

    @Override
    protected int layoutResourceID() { return R.layout.activity_admin_bookings_arrivals; }

    @Override
    protected HashMap<String, String> paramsDict() {
        HashMap<String,String> params = new HashMap<>();
        Helper.addValuesFromDict(params,viewModel().propertiesAndBedroomsIDsToSearch());
        Helper.addValueForKey(params,"source_types",viewModel().bookingSourcesTypesToSearch());
        Helper.addValueForKey(params,"page_tags",viewModel().pageTagsToSearch());
        Helper.addValueForKey(params,"active_only","1");
        Helper.addValueForKey(params,"upcoming_only","1");
        if (is_maintainer) { Helper.addValueForKey(params,"is_maintainer","1"); }
        return params;
    }

    @Override
    protected boolean isArrivals() { return true; }

    @Override
    protected boolean isEventCalendar() { return true; }

    @Override
    protected Observer<BookingsResponse> dataResponseObserver(int offset) {

        final int count = viewModel().itemCount(); // we save the number of items for later comparison
        final boolean first_time = count == 0; // we save if we are first time here
        // Only offset 0 counts as the first page, which later clears the old list instead of
        // appending to it.
        final boolean start = offset == 0;

        Observer<BookingsResponse> observer = (new Observer<BookingsResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("AdminBookingsArrivals - getBookings ERROR - "+e.getMessage());
                setErrorString(e.getLocalizedMessage());
                // A thrown error passes request_error, so afterResponse keeps the scroller and
                // paging can be retried.
                afterResponse(count,first_time,start,request_error);
            }

            @Override
            public void onNext(BookingsResponse response) {
                String error = response.getError();
                // A response can succeed yet carry a non-empty error string, and that is handled
                // as a failure.
                if (error.length() > 0) {
                    String mess = Helper.generalErrorMessage();
                    // A maintainer with no properties gets the empty-list text instead of the
                    // general error.
                    if (is_maintainer && error.equals("no_properties")) { mess = getString(R.string.MAINTENANCE_TURNS_LIST_EMPTY_MAINTAINER); }
                    setErrorString(mess);
                } else {
                    Log.e("AdminBookingsArrivals - getBookings OK -- "+response.getBookings().size()+" start: "+start);
                    // Resetting before adding makes a first page replace the stale list rather
                    // than add to it.
                    if (start) { viewModel().reset_andNotify(false); }
                    viewModel().addObjects(response.getBookings());
                }
                // Also runs for an error response, passing its error, so a failed later page does
                // not count as "no new items" and paging can go on.
                afterResponse(count,first_time,start,error.length() > 0 ? request_error : null);
            }

        });

        return observer;
    }

    /**
     * Compares the count from before the request with the count now. For example, a later page
     * that leaves 40 items at 40 removes the scroller, but 40 growing to 60 keeps it. A first page
     * always adds the scroller. The nav bar is refreshed only when the list was empty before the
     * request.
     */
    private void afterResponse(int old_size, boolean mfirst_time, boolean vstart, String error) {
        showLoading(false);
        if (error==null && old_size == viewModel().itemCount()) { // no new values loaded
            if (!vstart) { // unless this is the first page
                removeInfiniteScroller();
            }
        }
        if (vstart) { addInfiniteScroller(); }
        if (mfirst_time) { this.updateNavBarItems(); }
    }

    @Override
    public void onBookingSelected(BookingObj booking) {
        // Returns without opening anything when the fragment has no activity.
        if (getActivity()==null) { return; }
        Intent intent = new Intent(getContext(), AdminBookingDetail.class);
        intent.putExtra("booking",booking);
        // Forwards the maintainer flag so that the detail screen can read it from the extras.
        intent.putExtra("is_maintainer",is_maintainer);
        getActivity().startActivityForResult(intent,AdminBookingDetail.ADMIN_BOOKING_DETAIL_CODE);
    }
}
