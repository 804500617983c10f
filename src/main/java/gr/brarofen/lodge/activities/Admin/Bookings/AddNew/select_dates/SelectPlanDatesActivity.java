/*
 * Lets the user pick a check-in and a check-out day on a scrolling calendar and returns both as
 * the "from" and "to" result extras. At start it fetches two booking plans, one for arrivals and
 * one with departure set, into plan_from and plan_to. use_plan_to picks which plan colors the
 * calendar and validates taps, and it switches to the departure plan once a check-in is chosen.
 * Before a day is marked, shouldSelectCalendarDay checks its availability and the days in between;
 * onCalendarDayClicked then orders the two dates and updates the highlighted range and the labels.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.AddNew.select_dates;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingDataResponse;
import gr.brarofen.lodge.objects.BookingDayObj;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import pl.rafman.scrollcalendar.ScrollCalendar;
import pl.rafman.scrollcalendar.adapter.example.CheckAvailabilityRangeAdapter;
import pl.rafman.scrollcalendar.contract.DateWatcher;
import pl.rafman.scrollcalendar.contract.MonthScrollListener;
import pl.rafman.scrollcalendar.contract.OnDateClickListener;

import rx.Observer;

import trikita.log.Log;

public class SelectPlanDatesActivity extends BaseActivity {

    @BindView(R.id.scroll_calendar)
    ScrollCalendar scroll_calendar;
    @BindView(R.id.top_container)
    RelativeLayout top_container;
    @BindView(R.id.btn_next)
    AppCompatButton btn_next;
    @BindView(R.id.clearBtn)
    AppCompatButton clearBtn;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;
    @BindView(R.id.separatorLbl)
    View separatorLbl;
    @BindView(R.id.checkInLbl)
    TextView checkInLbl;
    @BindView(R.id.checkOutLbl)
    TextView checkOutLbl;

    /**
     * Check-in and check-out days: date1 null means nothing is selected, and date1 set with date2
     * null means only a check-in is.
     */
    private Date date1, date2;

    private boolean is_loading = false;
    /**
     * False means statuses come from the arrival plan (plan_from), true means they come from the
     * departure plan (plan_to).
     */
    private boolean use_plan_to = false;

    /**
     * Day statuses keyed "yyyy-MM-dd" with a 1-based month; null until the matching request
     * succeeds.
     */
    private HashMap<String, BookingDayObj> plan_from;
    private HashMap<String, BookingDayObj> plan_to;

    public final static int SELECT_PLAN_DATES_CODE = 4343;
    private String bedroom_id;

    //region Bootstrap
    SimpleDateFormat dateFormatter;
    SimpleDateFormat dayDF;
    /**
     * Created lazily by dfmt() and used for same-day comparison and the date log.
     */
    private SimpleDateFormat fmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan_dates);
        setBackButton();
        setTitle(getString(R.string.SELECT_DATES));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setTheDates((Date) bundle.getSerializable("from"), (Date) bundle.getSerializable("to"));
            bedroom_id = bundle.getString("bedroom_id");
            // The departure plan is used from the start only when both dates were passed in; a
            // single date leaves the arrival plan in use.
            use_plan_to = (date1 != null && date2 != null);
        }
        Log.e("1 = " + date1);
        Log.e("2 = " + date2);
        Log.e("3 = " + bedroom_id);

        initializeViews();

        // Both plans are requested at once; the content stays hidden until plan_from has arrived.
        getCheckinPlanData();
        getCheckoutPlanData();
    }

    //endregion

    //region Initialization

    private Date startDate;
    private Date endDate;

    /**
     * Lower bound read once from the booking helper and cached for the life of the screen.
     */
    private Date getStartDate() {
        if (startDate == null) startDate = Helper.newBookingHelper().getDateMin();
        return startDate;
    }

    /**
     * Cached upper bound; it also decides how far the calendar extends through shouldAddNextMonth.
     */
    private Date getEndDate() {
        if (endDate == null) endDate = Helper.newBookingHelper().getDateMax();
        return endDate;
    }

    private void initializeViews() {
        // colors
        scroll_calendar.setLegendBackground(clr_bg1);
        scroll_calendar.setLegendTextColor(clr_text1);
        // Color overrides for month titles and day states, passed to the calendar by key.
        HashMap<String, Integer> manualColors = new HashMap<>();
        manualColors.put("month_title_color", clr_text1);
        manualColors.put("day_available_color", clr_text1);
        manualColors.put("day_unavailable_color", clr_text2);
        manualColors.put("full_changeover_color", clr_text1);
        scroll_calendar.setManualColors(manualColors);
        top_container.setBackgroundColor(clr_bg1);
        separatorLbl.setBackgroundColor(clr_text1);
        checkInLbl.setTextColor(clr_text1);
        checkOutLbl.setTextColor(clr_text1);

        // dates
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dayDF = new SimpleDateFormat("EEEE\ndd MMM", Locale.getDefault());

        //region Clear Button
        clearBtn.setTextColor(Statics.mainData().getKeyColor());
        // Clears both dates and falls back to the arrival plan, then refreshes the labels, which
        // disables Next.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNow();
                updateLabels();
            }
        });
        //endregion

        //region Scroll Calendar Binding
        scroll_calendar.getAdapter().setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onCalendarDayClicked(int year, int month, int dayOfMonth) {
                Log.e("Clicked: " + year + "-" + month + "-" + dayOfMonth);

                // Working copies of the selection. The branches below decide which becomes the
                // check-in (_clickedDate) and which the check-out (_date2) before they are written
                // back.
                Date _clickedDate = getDateFromScrollCalendar(year, month, dayOfMonth);
                Date _date1 = date1;
                Date _date2 = date2;

                // CLEAR AND RESET
                if (_date2 != null) {
                    // A tap after a full range starts over: the old range is dropped and the
                    // tapped day becomes the new check-in.
                    scroll_calendar.clearDates();
                    _date2 = null;
                }

                    // CHECKIN
                else if (_date1 == null) {
                    // preload the checkout data
                    if (plan_to == null) getCheckoutPlanData();
                    // First tap: the tapped day becomes the check-in with no check-out, and
                    // validation moves to the departure plan.
                    use_plan_to = true;
                    _date2 = _date1;
                }

                // CHECKOUT or UNCHECK
                else {
                    // clicked the checkin so we uncheck it, otherwise we want to check out
                    if (isSameDayAsDate(_date1, _clickedDate)) {
                        // Tapping the check-in again deselects it, leaving both dates null.
                        use_plan_to = false;
                        _clickedDate = null;
                    } else {
                        use_plan_to = true;
                        _date2 = _clickedDate;
                        _clickedDate = _date1;
                    }
                }

                // Keeps check-in before check-out. With a check-in on the 15th and a tap on the
                // 12th, the pair becomes the 12th to the 15th.
                if (_clickedDate != null && _date2 != null && _clickedDate.after(_date2)) {
                    use_plan_to = true;
                    Date exDate = _date2;
                    _date2 = _clickedDate;
                    _clickedDate = exDate;
                }
                updateCalendarRange(_clickedDate, _date2);
                setTheDates(_clickedDate, _date2);
                Log.d("Dates: " + (_clickedDate == null ? "null" : dfmt().format(_clickedDate)) + " -> " + (_date2 == null ? "null" : dfmt().format(_date2)));
                updateLabels();
            }

            @Override
            public boolean shouldSelectCalendarDay(int year, int month, int dayOfMonth) {
                // A tap while a full range is shown clears the range and rejects the day, so the
                // next tap starts a fresh selection.
                if (date1 != null && date2 != null) {
                    Log.e("CLLLLEA");
                    clearNow();
                    use_plan_to = false;
                    return false;
                }
                // Otherwise the day must be available and, when only a check-in exists, reachable
                // from it.
                return isValidDate(getDateFromScrollCalendar(year, month, dayOfMonth), true);
            }
        });
        scroll_calendar.setMonthScrollListener(new MonthScrollListener() {
            @Override
            public boolean shouldAddNextMonth(int year, int month) {
                // Months keep being appended until the given year and month match the end date's
                // year and Calendar month; previous months are never added.
                Calendar c = Calendar.getInstance();
                c.setTime(getEndDate());
                return c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) != month;
            }

            @Override
            public boolean shouldAddPreviousMonth(int year, int month) {
                return false;
            }
        });
        scroll_calendar.setDateWatcher(new DateWatcher() {
            @Override
            public int getStateForDate(int year, int month, int dayOfMonth) {
                // Each day is colored by its status in the current plan, so the states change when
                // use_plan_to flips.
                return statusOfDate(year, month, dayOfMonth);
            }
        });
        //endregion

        //region Button NEXT
        Helper.changeColorButtonBG(btn_next, Statics.mainData().getKeyColor());
        Helper.changeColorButtonText(btn_next, clr_text1, clr_text2);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates are non-null here, because updateLabels enables the button only then.
                Intent ret = new Intent();
                ret.putExtra("from", date1);
                ret.putExtra("to", date2);
                setResult(RESULT_OK, ret);
                finish();
            }
        });
        //endregion

        // if we have values select them
        if (date1 != null && date2 != null) {
            // Dates passed in by the caller are shown as a preselected range.
            updateCalendarRange(date1, date2);
        }

        updateLabels();
    }

    /**
     * Requires the calendar's adapter to be a CheckAvailabilityRangeAdapter, or the cast throws.
     */
    protected void updateCalendarRange(Date date1, Date date2) {
        CheckAvailabilityRangeAdapter adapter = (CheckAvailabilityRangeAdapter) scroll_calendar.getAdapter();
        adapter.setFrom(date1);
        adapter.setUntil(date2);
    }

    public Date getDateFromScrollCalendar(int year, int month, int dayOfMonth) {
        // the calendar hands over a 1-based month
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, dayOfMonth);
        // Zeroing the time fields makes every tap on the same day give the same midnight value.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    //endregion

    //region UTILITIES

    private HashMap<String, BookingDayObj> currentPlan() {
        // May return null while its request is pending, in which case every day reads as
        // unavailable.
        return use_plan_to ? plan_to : plan_from;
    }

    private int statusOfDate(Date date) {
        return statusOfDate(date, currentPlan());
    }

    /**
     * BOOK_UNAVAILABLE is returned for a null date, a missing plan or a day with no entry.
     */
    private int statusOfDate(Date date, HashMap<String, BookingDayObj> plan) {
        if (date == null) return BookingDayObj.BOOK_UNAVAILABLE;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months are 0-based, so one is added to match the plan keys.
        return statusOfDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE), plan);
    }

    private int statusOfDate(int year, int month, int day) {
        return statusOfDate(year, month, day, currentPlan());
    }

    private int statusOfDate(int year, int month, int day, HashMap<String, BookingDayObj> plan) {
        // Month and day are zero-padded, so month 3 and day 7 appear as "03" and "07" in the key.
        String key = String.format("%d-%02d-%02d", year, month, day);
        BookingDayObj dayObj = plan != null ? plan.get(key) : null;
        return (dayObj != null) ? dayObj.getSimpleStatus() : BookingDayObj.BOOK_UNAVAILABLE;
    }

    private boolean isValidDate(Date date) {
        return isValidDate(date, false);
    }

    //region UI helpers
    private boolean dayIsAvailable(int status) {
        return status != BookingDayObj.BOOK_UNAVAILABLE;
    }

    //endregion

    private boolean isValidDate(Date date, boolean shouldCheckSelection) {
        // today can be selected, so check it before
        int status = statusOfDate(date);
        // Apart from today, a day equal to either bound fails because after and before are strict,
        // and the day also needs a plan entry.
        boolean available = DateUtils.isToday(date.getTime()) || (date.after(getStartDate()) && date.before(getEndDate()) && dayIsAvailable(status));

        // The walk below is needed only when a check-out is pending and the tap falls on a
        // different day from the check-in; every other case returns the plain availability.
        if (!shouldCheckSelection || !available || date1 == null || isSameDayAsDate(date1, date) || date2 != null)
            return available;

        boolean isOK = false;
        boolean shouldClear = true;

        // Taps before the check-in walk backwards, and later taps walk forwards.
        boolean calendarBack = date.before(date1);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        boolean reachedDepartureOnlyDay = false;
        // walk day by day from the check-in towards the clicked date
        while (true) {
            cal.add(Calendar.DATE, calendarBack ? -1 : 1);
            Date day = cal.getTime();
            Log.e(day + " ---------> " + date + " ===> Available = " + dayIsAvailable(statusOfDate(day)));
            // Stops at the first unavailable day, or at the day after a departure-only day, and
            // returns false without clearing.
            if (dayIsAvailable(statusOfDate(day)) && !reachedDepartureOnlyDay) {
                // Walking forwards, a departure-only day may be the tapped day itself but nothing
                // beyond it. Walking backwards, meeting one clears the selection and rejects the
                // tap.
                reachedDepartureOnlyDay = isDayOpenOnlyForDeparture(day);
                if (reachedDepartureOnlyDay && calendarBack) break;

                // Days short of the tapped one keep the walk going. With a check-in on the 10th
                // and a tap on the 13th, the 11th and 12th are checked and the 13th sets isOK.
                if ((calendarBack ? day.after(date) : date.after(day)) && !isSameDayAsDate(day, date)) continue;
                isOK = available;
            }
            // Every exit from the loop except the backward departure-only break keeps the current
            // selection.
            shouldClear = false;
            break;
        }

        if (shouldClear) {
            clearNow();
        }
        return isOK;
    }


    private boolean isDayOpenOnlyForDeparture(Date date) {
        // A day counts only when the departure plan has it available and the arrival plan does
        // not, and only once the departure plan is active.
        if (!use_plan_to) return false;
        if (!dayIsAvailable(statusOfDate(date, plan_to))) return false;
        return !dayIsAvailable(statusOfDate(date, plan_from));
    }

    private boolean isSameDayAsDate(Date date1, Date date2) {
        // Makes sure fmt exists. The comparison uses only year, month and day, ignoring the time.
        dfmt();
        return fmt.format(date1).equals(fmt.format(date2));
    }

    private SimpleDateFormat dfmt() {
        if (fmt == null) fmt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return fmt;
    }

    //endregion

    //region  LOGIC

    private void setTheDates(Date date, Date date2) {
        this.date1 = date;
        this.date2 = date2;
    }

    //endregion

    //region NETWORKING

    private void getCheckinPlanData() {
        // Arrival and departure requests share getPlanData; they differ only in the departure
        // parameter and in which field receives the result.
        getPlanData(false);
    }

    private void getCheckoutPlanData() {
        getPlanData(true);
    }

    private void getPlanData(final boolean for_departure) {
        showLoading(true);
        HashMap<String, String> paramMap = new HashMap<>();
        Helper.addValueForKey(paramMap, "types", "booking_plan");
        // The bedroom filter is added only when the booking helper has a bedroom selected. The
        // range always spans the helper's min and max dates.
        if (Helper.newBookingHelper().getSelected_bedroom() != null) {
            Helper.addValueForKey(paramMap, "bedroom_id", Helper.newBookingHelper().getSelected_bedroom().getId());
        }
        Helper.addValueForKey(paramMap, "date_from", Helper.newBookingHelper().date_min());
        Helper.addValueForKey(paramMap, "date_to", Helper.newBookingHelper().date_max());
        if (for_departure) Helper.addValueForKey(paramMap, "departure", "1");

        RetrofitManager r = new RetrofitManager(this, new Observer<BookingDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBookingData Error " + for_departure + ": " + e.toString());
                e.printStackTrace();

                // Retry repeats the same request type; Cancel does nothing more, so that plan
                // stays null.
                Helper.createAlertDialog(SelectPlanDatesActivity.this, getString(R.string.ERROR), e.getLocalizedMessage(), getString(R.string.RETRY), getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getPlanData(for_departure);
                    }
                }, null);

                showLoading(false);
            }

            @Override
            public void onNext(BookingDataResponse bookingDataResponse) {
                Log.e("getBookingData OK " + for_departure);
                // The helper stores the plan first, and the activity then reads its own copy back,
                // chosen by for_departure.
                Helper.newBookingHelper().setTheBookingPlan(bookingDataResponse.getBooking_plan(), for_departure);

                if (for_departure) plan_to = Helper.newBookingHelper().getBookingPlanTo();
                else plan_from = Helper.newBookingHelper().getBookingPlanFrom();

                showLoading(false);
            }
        });
        r.getBookingData(paramMap);
    }
    //endregion


    //region SUPPORT


    private void clearNow() {
        // Resets the selection and returns to the arrival plan; callers still call updateLabels to
        // refresh the text.
        setTheDates(null, null);
        use_plan_to = false;
        scroll_calendar.clearDates();
    }

    private void showLoading(boolean load) {
        is_loading = load;
        Helper.setVisibilityTo(loading_view, is_loading);
        // Content appears only when not loading and plan_from is loaded; the departure plan alone
        // is not enough.
        boolean showContent = !is_loading && plan_from != null;
        Helper.setVisibilityTo(clearBtn, showContent);
        Helper.setVisibilityTo(scroll_calendar, showContent);
        Helper.setVisibilityTo(top_container, showContent);
        Helper.setVisibilityTo(btn_next, showContent);
    }

    private void updateLabels() {
        checkInLbl.setText(date1 != null ? dayDF.format(date1) : getString(R.string.CHECKIN));
        checkOutLbl.setText(date2 != null ? dayDF.format(date2) : getString(R.string.CHECKOUT));
        // Next stays disabled until both ends of the range are picked.
        boolean enabled = (date1 != null && date2 != null);
        btn_next.setEnabled(enabled);
    }

    //endregion
}
