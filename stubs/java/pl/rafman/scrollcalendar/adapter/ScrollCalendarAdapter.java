// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import pl.rafman.scrollcalendar.contract.DateWatcher;
import pl.rafman.scrollcalendar.contract.MonthScrollListener;
import pl.rafman.scrollcalendar.contract.OnDateClickListener;

/**
 * The months of a ScrollCalendar, one row each: the month's title, the weekday names and a grid of
 * day labels. It starts with the current month and adds months as the user reaches either end, as
 * far as the MonthScrollListener allows (without one, later months keep coming and earlier ones
 * never do). Each day is coloured by the state its DateWatcher gives.
 */
public class ScrollCalendarAdapter extends RecyclerView.Adapter<ScrollCalendarAdapter.MonthHolder> {

    // Day-state codes the DateWatcher answers with.
    private static final int BOOK_RESERVE_RIGHT = 660;
    private static final int BOOK_RESERVE_LEFT = 661;
    private static final int NA_RESERVE_RIGHT = 662;
    private static final int NA_RESERVE_LEFT = 663;
    private static final int FULL_RESERVE = 664;
    private static final int FULL_CHANGEOVER = 665;
    private static final int BOOK_UNAVAILABLE = 666;
    private static final int STOP_SALES = 667;

    /** Background of booked days (or booked halves). */
    public static final int BOOKED_COLOR = 0xFFEF9A9A;
    /** Background of days (or halves) closed to bookings. */
    public static final int NOT_AVAILABLE_COLOR = 0xFFE0E0E0;
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int IN_RANGE_COLOR = 0x661E88E5;

    /** Each month as year * 12 + Calendar.MONTH, in order. */
    private final ArrayList<Integer> months = new ArrayList<>();
    private DateWatcher dateWatcher;
    private MonthScrollListener monthScrollListener;
    private OnDateClickListener onDateClickListener;
    private HashMap<String, Integer> manualColors = new HashMap<>();

    public ScrollCalendarAdapter() {
        Calendar now = Calendar.getInstance();
        months.add(now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH));
    }

    public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }

    public void setDateWatcher(DateWatcher dateWatcher) {
        this.dateWatcher = dateWatcher;
        notifyDataSetChanged();
    }

    public void setMonthScrollListener(MonthScrollListener monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
        notifyDataSetChanged();
    }

    /** Keys month_title_color, day_available_color, day_unavailable_color, full_changeover_color. */
    public void setManualColors(HashMap<String, Integer> manualColors) {
        this.manualColors = manualColors;
        notifyDataSetChanged();
    }

    private int color(String key, int fallback) {
        Integer value = manualColors.get(key);
        return value == null ? fallback : value;
    }

    /** Whether the day (month 1-based) is a selected end of the range; none in this base adapter. */
    protected boolean isSelected(int year, int month, int day) { return false; }

    /** Whether the day (month 1-based) lies between the selected ends; none in this base adapter. */
    protected boolean isInRange(int year, int month, int day) { return false; }

    @Override public int getItemCount() { return months.size(); }

    @NonNull @Override public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MonthHolder(parent.getContext());
    }

    @Override public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
        final int month = months.get(position);
        holder.bind(month / 12, month % 12);

        // Months are added after the current layout pass, and only if the month is still at that end.
        if (position == months.size() - 1) {
            holder.itemView.post(new Runnable() { @Override public void run() {
                if (months.get(months.size() - 1) == month && (monthScrollListener == null || monthScrollListener.shouldAddNextMonth(month / 12, month % 12))) {
                    months.add(month + 1);
                    notifyItemInserted(months.size() - 1);
                }
            } });
        }
        if (position == 0) {
            holder.itemView.post(new Runnable() { @Override public void run() {
                if (months.get(0) == month && monthScrollListener != null && monthScrollListener.shouldAddPreviousMonth(month / 12, month % 12)) {
                    months.add(0, month - 1);
                    notifyItemInserted(0);
                }
            } });
        }
    }

    /** One month: title, weekday names and six rows of seven day labels. */
    class MonthHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView[] weekdays = new TextView[7];
        private final LinearLayout[] weeks = new LinearLayout[6];
        private final TextView[] days = new TextView[42];

        MonthHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 8);
            root.setPadding(pad, pad, pad, pad);

            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, pad, 0, pad);
            root.addView(title);

            root.addView(row(context, weekdays, 0, dp(context, 24)));
            for (int w = 0; w < 6; w++) {
                weeks[w] = row(context, days, w * 7, dp(context, 40));
                root.addView(weeks[w]);
            }
        }

        /** A row of seven equal labels, stored into cells from index first on. */
        private LinearLayout row(Context context, TextView[] cells, int first, int height) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < 7; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                row.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
                cells[first + i] = cell;
            }
            return row;
        }

        /** Shows the month; month is 0-based as in Calendar.MONTH. */
        void bind(final int year, final int month) {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(year, month, 1);
            int titleColor = color("month_title_color", 0xFF212121);
            title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(cal.getTime()));
            title.setTextColor(titleColor);

            int firstDayOfWeek = cal.getFirstDayOfWeek();
            String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            for (int i = 0; i < 7; i++) {
                weekdays[i].setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
                weekdays[i].setTextColor(titleColor);
            }

            int offset = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            int length = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            Calendar today = Calendar.getInstance();
            for (int i = 0; i < days.length; i++) {
                final int day = i - offset + 1;
                TextView cell = days[i];
                if (day < 1 || day > length) {
                    cell.setText("");
                    cell.setBackground(null);
                    cell.setOnClickListener(null);
                    cell.setClickable(false);
                    continue;
                }
                boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) == day;
                cell.setText(String.valueOf(day));
                cell.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                showDay(cell, year, month + 1, day);
                cell.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                    if (onDateClickListener != null && onDateClickListener.shouldSelectCalendarDay(year, month + 1, day)) {
                        onDateClickListener.onCalendarDayClicked(year, month + 1, day);
                    }
                } });
            }
            // A month that fits in five weeks hides the sixth row.
            weeks[5].setVisibility(offset + length > 35 ? View.VISIBLE : View.GONE);
        }

        /** Colours a day label by selection, then by the watcher's state; month is 1-based. */
        private void showDay(TextView cell, int year, int month, int day) {
            if (isSelected(year, month, day)) {
                cell.setTextColor(0xFFFFFFFF);
                cell.setBackground(new ColorDrawable(SELECTED_COLOR));
                return;
            }
            int state = (dateWatcher == null) ? 0 : dateWatcher.getStateForDate(year, month, day);
            int available = color("day_available_color", 0xFF212121);
            int unavailable = color("day_unavailable_color", 0xFFBDBDBD);
            switch (state) {
                case BOOK_UNAVAILABLE: case STOP_SALES: case FULL_RESERVE:
                    cell.setTextColor(unavailable);
                    break;
                case FULL_CHANGEOVER:
                    cell.setTextColor(color("full_changeover_color", available));
                    break;
                default:
                    cell.setTextColor(available);
            }
            if (isInRange(year, month, day)) {
                cell.setBackground(new ColorDrawable(IN_RANGE_COLOR));
                return;
            }
            switch (state) {
                case FULL_RESERVE: cell.setBackground(new ColorDrawable(BOOKED_COLOR)); break;
                case STOP_SALES: cell.setBackground(new ColorDrawable(NOT_AVAILABLE_COLOR)); break;
                case BOOK_RESERVE_LEFT: cell.setBackground(half(BOOKED_COLOR, Gravity.LEFT)); break;
                case BOOK_RESERVE_RIGHT: cell.setBackground(half(BOOKED_COLOR, Gravity.RIGHT)); break;
                case NA_RESERVE_LEFT: cell.setBackground(half(NOT_AVAILABLE_COLOR, Gravity.LEFT)); break;
                case NA_RESERVE_RIGHT: cell.setBackground(half(NOT_AVAILABLE_COLOR, Gravity.RIGHT)); break;
                default: cell.setBackground(null);
            }
        }

        /** The colour over the left or right half only. */
        private Drawable half(int color, int gravity) {
            ClipDrawable clip = new ClipDrawable(new ColorDrawable(color), gravity, ClipDrawable.HORIZONTAL);
            clip.setLevel(5000);
            return clip;
        }
    }

    static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }
}
