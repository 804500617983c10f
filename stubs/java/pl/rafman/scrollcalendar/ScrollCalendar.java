// Replacement for the library pl.rafman.scrollcalendar, written for this project.
package pl.rafman.scrollcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import pl.rafman.scrollcalendar.adapter.ScrollCalendarAdapter;
import pl.rafman.scrollcalendar.adapter.example.CheckAvailabilityRangeAdapter;
import pl.rafman.scrollcalendar.contract.DateWatcher;
import pl.rafman.scrollcalendar.contract.MonthScrollListener;

/**
 * A vertically scrolling calendar, month after month, under a legend of the day colours. Its adapter
 * is a {@link CheckAvailabilityRangeAdapter}, so it can also show a chosen date range.
 */
public class ScrollCalendar extends LinearLayout {

    private final CheckAvailabilityRangeAdapter adapter = new CheckAvailabilityRangeAdapter();
    private final LinearLayout legend;
    private final TextView bookedLabel;
    private final TextView notAvailableLabel;

    public ScrollCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        legend = new LinearLayout(context);
        legend.setOrientation(HORIZONTAL);
        legend.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        legend.setPadding(pad, pad, pad, pad);
        bookedLabel = addLegendEntry(ScrollCalendarAdapter.BOOKED_COLOR, "Booked");
        notAvailableLabel = addLegendEntry(ScrollCalendarAdapter.NOT_AVAILABLE_COLOR, "Not available");
        addView(legend, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
        addView(recycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** A colour swatch followed by its label; returns the label. */
    private TextView addLegendEntry(int color, String text) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        LayoutParams swatchParams = new LayoutParams(dp(14), dp(14));
        swatchParams.setMargins(dp(8), 0, dp(4), 0);
        legend.addView(swatch, swatchParams);
        TextView label = new TextView(getContext());
        label.setText(text);
        legend.addView(label);
        return label;
    }

    public void setLegendBackground(int color) {
        legend.setBackgroundColor(color);
    }

    public void setLegendTextColor(int color) {
        bookedLabel.setTextColor(color);
        notAvailableLabel.setTextColor(color);
    }

    public void setManualColors(HashMap<String, Integer> manualColors) {
        adapter.setManualColors(manualColors);
    }

    public void setDateWatcher(DateWatcher dateWatcher) {
        adapter.setDateWatcher(dateWatcher);
    }

    public void setMonthScrollListener(MonthScrollListener monthScrollListener) {
        adapter.setMonthScrollListener(monthScrollListener);
    }

    public ScrollCalendarAdapter getAdapter() {
        return adapter;
    }

    /** Redraws every month, asking the DateWatcher again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** Clears the chosen range. */
    public void clearDates() {
        adapter.setFrom(null);
        adapter.setUntil(null);
    }
}
