/*
 * setupView wires the list and picker button, chooses a default property when none is selected
 * yet, and calls loadPlan. loadPlan clears the rows, computes the date range, requests the plan
 * and fills the adapter with the days sorted by key. The picker's callback changes the selection
 * and calls loadPlan again. The loading flag, set through showLoading, blocks the picker while a
 * request runs. The same showLoading call also switches the progress and empty views inherited
 * from BaseFragment.
 */
package gr.brarofen.lodge.fragments.booking;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.fragments.secondary.OwnerSelectPropertyDialog;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingDayObj;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.objects.UserProperty;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import rx.Observer;

import trikita.log.Log;

/**
 * Page 202, the owner's availability: the booking plan of one of the owner's properties from the
 * start of this month to the end of the sixth month ahead (getBookingPlan), one row per day marked
 * available or unavailable. The property is picked with OwnerSelectPropertyDialog; the first
 * property of the owner's first page is shown at start.
 */
public class BookingCalendarFragment extends BaseFragment {
    @BindView(R.id.btn_property) AppCompatButton btn_property;
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    /**
     * Always set together with selected_property, because loadPlan reads the page's title for the
     * button.
     */
    private UserPage selected_page;
    private UserProperty selected_property;

    /**
     * Each row is one day of the plan, with its date key as the title.
     */
    private final RowListAdapter<Map.Entry<String, BookingDayObj>> adapter = new RowListAdapter<Map.Entry<String, BookingDayObj>>() {
        @Override
        protected String titleFor(Map.Entry<String, BookingDayObj> item) { return item.getKey(); }

        @Override
        protected String subtitleFor(Map.Entry<String, BookingDayObj> item) {
            // Only a day whose plan allows a changeover ("59") can be booked, as in the new-booking
            // date picker.
            boolean available = item.getValue().getSimpleStatus() == BookingDayObj.FULL_CHANGEOVER;
            return getString(available ? R.string.AVAILABLE : R.string.UNAVAILABLE);
        }

        // Rows are only for reading; a tap does nothing.
        @Override
        protected void onRowTapped(Map.Entry<String, BookingDayObj> item, int position, View row) { }
    };

    @Override
    protected int layoutResourceID() { return R.layout.fragment_booking_calendar; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        // Looked up before loadPlan, which shows or hides them.
        empty_text = v.findViewById(R.id.empty_text);
        progress = v.findViewById(R.id.progress);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        btn_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { showPropertyPicker(); }
        });

        // A property already chosen survives the view being rebuilt. When no page has any
        // property, both fields stay null and loadPlan shows the empty text.
        if (selected_property == null) {
            for (UserPage page : UserObject.get().getPages()) {
                if (page.getProperties().size() > 0) {
                    selected_page = page;
                    selected_property = page.getProperties().get(0);
                    break;
                }
            }
        }
        // Runs on every setupView, so a rebuilt view fetches the plan again.
        loadPlan();
    }

    private void showPropertyPicker() {
        // No picker opens while a plan is loading.
        if (loading) return;

        OwnerSelectPropertyDialog dialog = new OwnerSelectPropertyDialog();
        Bundle args = new Bundle();
        // The dialog receives ids, or "" when nothing is selected, but it replies with indexes.
        args.putString("selected_page", selected_page == null ? "" : selected_page.getId());
        args.putString("selected_property", selected_property == null ? "" : selected_property.getId());
        dialog.setArguments(args);
        dialog.block_select = new RunnableArg() {
            @Override
            public void run() {
                // The reply is a page index and a property index within that page, with "-1"
                // meaning the whole page. An empty page index means nothing was chosen.
                if (getArgCount() < 2) return;
                String page_index = (String) getArgs()[0];
                String prop_index = (String) getArgs()[1];
                if (page_index.length() == 0) return;

                UserPage page = UserObject.get().getPages().get(Integer.parseInt(page_index));
                // A whole page stands for its first property: the plan is one property's.
                int index = prop_index.equals("-1") ? 0 : Integer.parseInt(prop_index);
                // An index past the page's list keeps the old selection; for example, index 0 on a
                // page with no properties does nothing.
                if (page.getProperties().size() <= index) return;

                selected_page = page;
                selected_property = page.getProperties().get(index);
                loadPlan();
            }
        };
        dialog.show(getChildFragmentManager(), "select_property");
    }

    private void loadPlan() {
        // Cleared first, so the previous property's days never show under the new title while the
        // plan loads.
        adapter.setItems(null);
        if (selected_property == null) {
            Helper.setVisibilityTo(empty_text, true);
            return;
        }
        // The button reads as "page title - property id".
        btn_property.setText(String.format("%s - %s", selected_page.getTitleForList(), selected_property.getId()));

        Calendar from = Calendar.getInstance();
        // From day 17 of month M, from becomes day 1 of M.
        from.set(Calendar.DAY_OF_MONTH, 1);
        Calendar to = Calendar.getInstance();
        // add clamps day 31 to the end of a shorter month, and the next line then moves to that
        // month's last day. The range covers seven whole months, M through M+6.
        to.add(Calendar.MONTH, 6);
        to.set(Calendar.DAY_OF_MONTH, to.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Set before the request, so the picker stays blocked until onNext or onError clears it.
        showLoading(true);
        new RetrofitManager(getContext(), new Observer<Map<String, BookingDayObj>>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("BookingCalendarFragment - getBookingPlan ERROR: " + e.toString());
                // The list was cleared before the request, so showLoading(false) then reveals the
                // empty text.
                Helper.showToastError(Helper.generalErrorMessage());
                showLoading(false);
            }

            @Override
            public void onNext(Map<String, BookingDayObj> plan) {
                // The "yyyy-MM-dd" keys sort by date.
                adapter.setItems(new TreeMap<>(plan).entrySet());
                // Called after setItems, so the empty text reflects the new row count.
                showLoading(false);
            }
        }).getBookingPlan(selected_property.getId(), Helper.calendarDF().format(from.getTime()), Helper.calendarDF().format(to.getTime()));
    }

    private void showLoading(boolean show) {
        // Read by showPropertyPicker to refuse a new pick during a request.
        loading = show;
        Helper.setVisibilityTo(progress, show);
        // The empty text shows only when nothing is loading and there are no rows: a plan with
        // zero days shows it, while a load in progress hides it.
        Helper.setVisibilityTo(empty_text, !show && adapter.getItemCount() == 0);
    }
}
