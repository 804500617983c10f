/*
 * Lists the active bookings for a chosen season and the selected properties. On a reset, if no
 * property is selected, it shows a prompt whose button opens the filters. Otherwise it removes the
 * prompt and loads the first page. Responses are handled as in arrivals: the first page replaces
 * the list, later pages append, and afterResponse manages the scroller and nav bar. There is no
 * search menu item and no maintainer parameter.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingsSeasons;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;


import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings.Detail.AdminBookingDetail;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.libraries.error_view.ErrorView;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsResponse;

import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class AdminBookingsSeasons extends AdminBookingsBaseVC {

    // FROM THE UI
    @Override
    public String vcTitle() { return Helper.getResString(getContext(),R.string.BOOKINGS); }

    @Override
    public int vcIcon() { return R.drawable.icon_view_list; }

    @Override
    protected int layoutResourceID() { return R.layout.activity_admin_bookings_seasons; }

    @Override
    public void addSearchItemTo(Menu menu) { }

    @Override
    protected int filterViewID() { return viewSeasonBookingsFilters; }

    // ELEMENTS
    @BindView(R.id.container)
    ViewGroup container; // holds the initial message shown when no property is selected

    // VARIABLES
    private ErrorView initialMessage;

    // LOADING

    @Override
    protected void loadNextDataReset() {
        // Instead of loading straight away, a reset runs setupTheView on the UI thread because it
        // changes views, and it does nothing once the fragment has no activity.
        if (getActivity()==null) { return; }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupTheView();
            }
        });
    }

    @Override
    protected boolean showErrorView() {
        // Hides the base error view while no property is selected, so the prompt is shown alone.
        return super.showErrorView() && !noPropertySelected();
    }

    // SETTINGS THE VIEW
    private boolean noPropertySelected() {
        // A null map and an empty map both count as no selection.
        if (viewModel().selectedProperties() == null || viewModel().selectedProperties().keySet().size() == 0) {
            return true;
        }
        return false;
    }

    private void setupTheView() {
        // The nav bar is refreshed on every reset, whichever branch follows.
        updateNavBarItems();
        if (noPropertySelected()) {
            // Repeated resets with nothing selected keep the existing prompt instead of stacking
            // new ones.
            if (initialMessage==null) {
                showLoading(false);
                initialMessage = ErrorView.addTo(getActivity(), Helper.getResString(getActivity(),R.string.BOOKINGS_SEARCH), Helper.getResString(getActivity(),R.string.BOOKINGS_SEARCH_PROMPT),
                        Helper.getResString(getActivity(),R.string.SELECT), new Runnable() { @Override
                        public void run() {
                            // The prompt's button opens the filters so that a property can be
                            // picked.
                            showFilters();
                        }
                    });
                container.addView(initialMessage);
                Helper.setVisibilityTo(container,true);
            }
        } else {
            // Removes the prompt and clears the field, so a later empty selection builds a new
            // prompt.
            container.removeView(initialMessage);
            initialMessage=null;
            Helper.setVisibilityTo(container,false);
            loadFirstPage();
        }
    }

    private void loadFirstPage() { loadNextData(true); }

    @Override
    protected HashMap<String, String> paramsDict() {
        HashMap<String,String> params = new HashMap<>();
        Helper.addValuesFromDict(params,viewModel().propertiesAndBedroomsIDsToSearch());
        Helper.addValueForKey(params,"source_types",viewModel().bookingSourcesTypesToSearch());
        Helper.addValueForKey(params,"page_tags",viewModel().pageTagsToSearch());
        // Adds the selected season. Unlike arrivals there is no upcoming-only flag, so past
        // bookings in that season are also requested.
        Helper.addValueForKey(params,"season",viewModel().selectedSeason());
        Helper.addValueForKey(params,"active_only","1");
        return params;
    }

    @Override
    protected Observer<BookingsResponse> dataResponseObserver(int offset) {
        // Captures the count and flags before the request so afterResponse can compare against
        // them.
        final int count = viewModel().itemCount();
        final boolean first_time = count == 0;
        final boolean start = offset == 0;

        Observer<BookingsResponse> observer = (new Observer<BookingsResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("AdminBookingsSeason - getBookings ERROR - "+e.getMessage());
                setErrorString(e.getLocalizedMessage());
                afterResponse(count,first_time,start,request_error);
            }

            @Override
            public void onNext(BookingsResponse response) {
                // Every error string gives the general message; this screen has no maintainer
                // case.
                if (response.getError().length() > 0) {
                    setErrorString(Helper.generalErrorMessage());
                } else {
                    Log.e("AdminBookingsSeason - getBookings OK "+response.getBookings().size());
                    if (start) { viewModel().reset_andNotify(false); }
                    viewModel().addObjects(response.getBookings());
                }
                // An error passes request_error, so a failed later page never removes the
                // scroller.
                afterResponse(count,first_time,start,response.getError().length() > 0 ? request_error : null);
            }
        });

        return observer;
    }

    /**
     * As in arrivals, a later page that leaves the count unchanged removes the scroller. A first
     * page replaces the list, so an equal count there (20 items before a reset and 20 after) does
     * not mean nothing loaded, and the scroller is added.
     */
    private void afterResponse(int old_size, boolean mfirst_time, boolean vstart, String error) {
        showLoading(false);
        if ((error==null) && !vstart && (old_size == viewModel().itemCount())) { // no new values loaded
            removeInfiniteScroller();
        } else if (vstart) {
            addInfiniteScroller();
        }
        if (mfirst_time) { this.updateNavBarItems(); }
    }

    @Override
    public void onBookingSelected(BookingObj booking) {
        if (getActivity()==null) { return; }
        Intent intent = new Intent(getContext(), AdminBookingDetail.class);
        intent.putExtra("booking",booking);
        // No maintainer extra is sent, so the detail screen reads false for it.
        getActivity().startActivityForResult(intent,AdminBookingDetail.ADMIN_BOOKING_DETAIL_CODE);
    }
}
