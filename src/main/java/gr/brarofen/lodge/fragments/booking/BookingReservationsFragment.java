/*
 * Pages through the owner's reservations for the current year and shows them in a list that grows
 * at its end. setupView binds the adapter, adds a scroll listener and asks for the first page.
 * loadNextPage sends the owner's property ids, the year, LIMIT and an offset equal to the number
 * already held, then appends the reply to bookings. The inherited loading flag, which showLoading
 * sets, blocks a second request while one is running. showErrorView and shouldRemoveErrorView read
 * loading, request_error and bookings to decide on the error view.
 */
package gr.brarofen.lodge.fragments.booking;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingsResponse;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.objects.UserProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

/**
 * Page 201, the owner's reservations: this season's bookings of all the owner's properties
 * (bookingsSearch), a page at a time as the list is scrolled to its end. A tap opens the booking's
 * details.
 */
public class BookingReservationsFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    private static final int LIMIT = 20;

    private final ArrayList<BookingObj> bookings = new ArrayList<>();
    /**
     * False once a page comes back shorter than LIMIT.
     */
    private boolean has_more = true;

    private final RowListAdapter<BookingObj> adapter = new RowListAdapter<BookingObj>() {
        @Override
        protected String titleFor(BookingObj item) { return item.getProperty_name(); }

        @Override
        protected String subtitleFor(BookingObj item) {
            // Two lines: the booking's dates, then the buyer's full name.
            return String.format("%s\n%s", item.getDatesOfOrder(), item.getOrder().getBuyerFullName());
        }

        @Override
        protected void onRowTapped(BookingObj item, int position, View row) {
            Helper.openBookingDetailsActivity(getActivity(), item);
        }
    };

    @Override
    protected int layoutResourceID() { return R.layout.fragment_booking_reservations; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);
        progress = v.findViewById(R.id.progress);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that has reached the bottom (no more room to scroll down)
                // asks for another page.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadNextPage();
            }
        });

        loadNextPage();
    }

    /**
     * The ids of every property of every page of the owner, comma-joined.
     */
    private String ownerPropertyIDs() {
        ArrayList<String> ids = new ArrayList<>();
        for (UserPage page : UserObject.get().getPages()) {
            for (UserProperty property : page.getProperties()) {
                ids.add(property.getId());
            }
        }
        return TextUtils.join(",", ids);
    }

    private void loadNextPage() {
        // Returns while a request is running or after a short page, so fast scrolling at the
        // bottom starts at most one request.
        if (loading || !has_more) return;

        HashMap<String, String> map = new HashMap<>();
        // Joins the ids of every property on every page; an owner with none sends an empty join.
        Helper.addValueForKey(map, "properties", ownerPropertyIDs());
        Helper.addValueForKey(map, "season", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        Helper.addValueForKey(map, "limit", String.valueOf(LIMIT));
        // The offset is the count already loaded. For example, after two full pages it is 40, and
        // the reply holds bookings 40 to 59.
        Helper.addValueForKey(map, "offset", String.valueOf(bookings.size()));

        // Clears the old error first, so that when this load ends the empty text and error view
        // depend only on its own result.
        removeErrorView();
        setErrorString(null);
        showLoading(true);
        new RetrofitManager(getContext(), new Observer<BookingsResponse>() {
            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                Log.e("BookingReservationsFragment - bookingsSearch ERROR: " + e.toString());
                setErrorString(Helper.generalErrorMessage());
                showLoading(false);
            }

            @Override
            public void onNext(BookingsResponse response) {
                // A reply with an error string leaves bookings and has_more unchanged, so Retry
                // asks for the same offset again.
                if (response.getError().length() > 0) {
                    setErrorString(Helper.generalErrorMessage());
                } else {
                    bookings.addAll(response.getBookings());
                    // A page of 20 keeps paging and a page of 13 stops it. When the total is a
                    // multiple of 20, one last request returns 0 and stops it.
                    has_more = response.getBookings().size() >= LIMIT;
                    adapter.setItems(bookings);
                }
                showLoading(false);
            }
        }).bookingsSearch(map);
    }

    private void showLoading(boolean show) {
        loading = show;
        // The spinner shows only while the list is empty, so loading later pages leaves the rows
        // visible.
        Helper.setVisibilityTo(progress, show && bookings.isEmpty());
        // The empty text shows only when no request is running, there is no error and nothing has
        // loaded.
        Helper.setVisibilityTo(empty_text, !show && request_error == null && bookings.isEmpty());
        if (!show) showHideErrorView();
    }

    @Override
    protected boolean showErrorView() {
        // A failed later page keeps the rows already loaded and shows no error view. error_view ==
        // null stops a second view from being added.
        return !loading && request_error != null && error_view == null && bookings.isEmpty();
    }

    @Override
    protected boolean shouldRemoveErrorView() { return loading; }

    /**
     * Retry carries on from the current offset.
     */
    @Override
    protected void errorTryAgainBlock() { loadNextPage(); }

    @Override
    protected String errorButtonTitle() { return getString(R.string.RETRY); }
}
