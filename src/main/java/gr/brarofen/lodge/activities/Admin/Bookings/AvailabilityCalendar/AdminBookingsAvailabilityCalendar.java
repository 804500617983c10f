/*
 * Shows a scrollable availability calendar for one chosen property, colouring each day by the
 * status the server returns for it. setupView styles the calendar, installs the day-state and
 * month-scroll callbacks, and starts getBedrooms. When the property list arrives,
 * loadNextDataReset runs setupTheView on the UI thread, which either shows a prompt that opens the
 * property picker or, once a property is chosen, calls getBookings. The picker hands back its
 * choice through static fields on AdminBookingsPropertiesFilterVC, which setSelected_bedroom
 * clears before reloading. The bookings map is shared with the DateWatcher, and the calendar is
 * refreshed after each load so its days are queried again.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AvailabilityCalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;


import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.Filters.AdminBookingsPropertiesFilterVC;
import gr.brarofen.lodge.libraries.error_view.ErrorView;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingDataResponse;
import gr.brarofen.lodge.objects.BookingDayObj;
import gr.brarofen.lodge.objects.FilterObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.rafman.scrollcalendar.ScrollCalendar;
import pl.rafman.scrollcalendar.contract.DateWatcher;
import pl.rafman.scrollcalendar.contract.MonthScrollListener;

import rx.Observer;

import trikita.log.Log;

public class AdminBookingsAvailabilityCalendar extends AdminBookingsBaseVC {

    @BindView(R.id.container)
    ViewGroup container;

    @BindView(R.id.scroll_calendar)
    ScrollCalendar scroll_calendar;

    /**
     * Prompt shown in container while no property is selected; it is null whenever it is not on
     * screen, which also keeps setupTheView from adding it twice.
     */
    private ErrorView initialMessage;

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.AVAILABILITY);
    }

    @Override
    public int vcIcon() {
        return R.drawable.calendar_icon;
    }

    @Override
    protected int layoutResourceID() {
        return R.layout.activity_admin_availability_calendar;
    }

    @Override
    protected void loadNextDataReset() {
        // Posts setupTheView to the UI thread because it is reached from network callbacks and
        // from the picker's callback; nothing runs when no activity is attached.
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                setupTheView();
            }
        });
    }

    @Override
    protected void setupView(View main_view) {
        super.setupView(main_view);

        //Set the colors
        scroll_calendar.setLegendBackground(clr_bg1);
        scroll_calendar.setLegendTextColor(clr_text1);
        // Colour keys read by the calendar: month titles and available days use the primary text
        // colour, unavailable days the secondary one.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("month_title_color", clr_text1);
        hashMap.put("day_available_color",clr_text1);
        hashMap.put("day_unavailable_color",clr_text2);
        scroll_calendar.setManualColors(hashMap);

        //dateWatcher: it will be used to acquire the status for each date that should be displayed in calendars.
        scroll_calendar.setDateWatcher(new DateWatcher() {

            @Override
            public int getStateForDate(int year, int month, int day) {

                //Days without booking data get state 0
                String index = String.format("%d-%02d-%02d", year, month, day);
                BookingDayObj day_obj = bookings == null ? null : bookings.get(index);
                return day_obj == null ? 0 : day_obj.getTheStatus();
            }
        });

        //Listen-to month scrolls
        scroll_calendar.setMonthScrollListener(new MonthScrollListener() {
            @Override
            public boolean shouldAddNextMonth(int year, int month) {

                //Keep adding months until the end date's month is reached
                Calendar current = Calendar.getInstance();
                current.setTime(getEndDate());

                return current.get(Calendar.YEAR) != year || current.get(Calendar.MONTH) != month;
            }

            @Override
            public boolean shouldAddPreviousMonth(int year, int month) {
                return false;
            }
        });


        getBedrooms();
    }

    @Override
    protected boolean showErrorView() {
        // No error view while no property list is present, so the selection prompt is what the
        // user sees instead.
        return super.showErrorView() && !noPropertySelected();
    }

    private boolean noPropertySelected() {
        return bedrooms == null || bedrooms.size() == 0;
    }

    private void setupTheView() {

        // While the property list is still loading there is nothing to pick from, so wait for
        // getBedrooms to call back.
        if (is_loading && (bedrooms == null || bedrooms.size() == 0))
            return;

        updateNavBarItems();

        if (selected_bedroom == null) {

            // Created only once; repeated calls with no selection leave the existing prompt in
            // place.
            if (initialMessage == null) {

                showLoading(false); //Hide the loading

                initialMessage = ErrorView.addTo(getActivity(), Helper.getResString(getActivity(), R.string.AVAILABILITY),
                        Helper.getResString(getActivity(), R.string.BOOKINGS_SEARCH_PROMPT),
                        Helper.getResString(getActivity(), R.string.SELECT), new Runnable() {
                            @Override
                            public void run() {
                                showFilters();
                            }
                        });

                container.addView(initialMessage);
                Helper.setVisibilityTo(container, true);
            }
        } else {

            // A property is chosen: drop the prompt and fetch its bookings, forcing the load even
            // if a spinner is already showing.
            container.removeView(initialMessage); //Remove the view
            initialMessage = null;

            Helper.setVisibilityTo(container, false); //Hide the message container
            getBookings(true);
        }
    }


    @Override
    protected void showFilters() {
        // Ignored during a load or when detached, so the picker is not opened twice or without an
        // activity.
        if (is_loading || getActivity() == null)
            return;

        Intent intent = new Intent(getActivity(), AdminBookingsPropertiesFilterVC.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("searchEnabled", true);
        bundle.putString("show_cancel", "1");
        bundle.putString("title", getString(R.string.PROPERTY_CHOOSE));
        // Lets the picker mark the current property.
        if (selected_bedroom != null)
            bundle.putString("selected_id", selected_bedroom.getId());
        // The list and the result callback travel through static fields rather than the Intent;
        // setSelected_bedroom resets both to null once a choice comes back.
        AdminBookingsPropertiesFilterVC.propertiesList = bedrooms;

        AdminBookingsPropertiesFilterVC.block = new RunnableArg() {
            @Override
            public void run() {
                Object[] objArr = getArgs();

                // The first argument is the chosen property; an empty or missing array means
                // nothing was picked and the selection stays as it is.
                if (objArr != null && objArr.length != 0) {
                    FilterObject bedroom = (FilterObject) objArr[0];
                    setSelected_bedroom(bedroom, false);
                }
            }
        };

        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }


    //******************************************
    //************** Items filters *************
    //******************************************
    private ArrayList<FilterObject> bedrooms;
    private FilterObject selected_bedroom;

    private void getBedrooms() {

        // Skipped if a load is already running; otherwise requests the bedroom filter list and, on
        // success, stores it and runs setupTheView again.
        if (loading) return;

        showLoading(true);
        HashMap<String, String> params = new HashMap<>();
        Helper.addValueForKey(params, "types", "bedrooms");
        Helper.addValueForKey(params, "version", "3");

        new RetrofitManager(getContext(), new Observer<BookingDataResponse>() {

            @Override
            public void onError(Throwable e) { //Error
                Log.e("getBookingBedrooms Error: " + e.toString());
                e.printStackTrace();
                // On failure the loader is hidden but setupTheView is not rerun, so no prompt is
                // added.
                Helper.showToastError(e.getLocalizedMessage());
                showLoading(false);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(BookingDataResponse response) {
                //Get the bedroom filters:
                Log.e("getBookingBedrooms OK");
                bedrooms = response.getBedrooms();
                showLoading(false);
                loadNextDataReset();
            }
        }).getBookingData(params);
    }


    @Override
    protected void showLoading(boolean is_loading) {
        this.is_loading = is_loading;
        Helper.setVisibilityTo(loading_view, is_loading);
        // The calendar is visible only once a property is selected, whatever the loading state.
        Helper.setVisibilityTo(scroll_calendar, selected_bedroom != null);
    }

    private void setSelected_bedroom(FilterObject object, boolean should_show_loading) {
        AdminBookingsPropertiesFilterVC.propertiesList = null;
        AdminBookingsPropertiesFilterVC.block = null;

        // Picking the same id again does nothing and avoids a reload; the static fields above are
        // cleared either way.
        if (selected_bedroom != null && selected_bedroom.getId().equals(object.getId()))
            return; //Already selected

        selected_bedroom = object;

        loadNextDataReset();
    }


    //******************************************
    //************** Bookings *************
    //******************************************
    private Map<String, BookingDayObj> bookings;

    private void getBookings(boolean should_load) {
        // should_load true bypasses the running-load guard, and the spinner is only turned on if
        // it is not already on. Requires selected_bedroom to be set.
        if (loading && !should_load) return;

        if (!loading)
            showLoading(true);

        // Range from the first day of the current month to getEndDate, the same span the calendar
        // shows.
        String startDate = getCurrentMonthFirstDateString();
        String endDate = getEndDateString();

        new RetrofitManager(getContext(), new Observer<Map<String, BookingDayObj>>() {

            @Override
            public void onError(Throwable e) { //Error
                Log.e("Calendar Bookings Error: " + e.toString());
                e.printStackTrace();
                // bookings is left as it was, so the calendar keeps its previous day states.
                showLoading(false);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Map<String, BookingDayObj> booking_map) {
                //Got the bookings, done with the loader:
                Log.v("Calendar bookings OK");
                bookings = booking_map;
                // Refresh makes the calendar call getStateForDate again against the new map.
                scroll_calendar.refresh();
                showLoading(false);
            }
        }).getBookingPlan(selected_bedroom.getId(), startDate, endDate);
    }

    private String getCurrentMonthFirstDateString() {

        return Helper.calendarDF().format(getCurrentMonthFirstDate());
    }

    private Date getCurrentMonthFirstDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the day changes; the time of day is kept from now.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    private String getEndDateString() {
        return Helper.calendarDF().format(getEndDate());
    }

    private Date getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Six months ahead, then the last day of that month: from any day in month 3 the result is
        // the last day of month 9. Calendar.add first clamps a 31st to the 30th where needed, and
        // the set then moves it to the true month end.
        calendar.add(Calendar.MONTH, 6);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }


    //******************************************
    //************** Other *************
    //******************************************

    //No search for the booking calendar:
    @Override
    public void addSearchItemTo(Menu menu) {
    }
}
