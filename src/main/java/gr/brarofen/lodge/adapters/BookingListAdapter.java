package gr.brarofen.lodge.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.BookingListItem;
import gr.brarofen.lodge.objects.BookingObj;

import java.util.ArrayList;

/**
 * A paged list of bookings (BookingListItem rows) with a loading row at the end while a page is
 * loading. The item count is the number of bookings plus that row, so while not loading it is the
 * offset of the next page.
 */
public class BookingListAdapter extends RecyclerView.Adapter {

    private static final int ITEM_VIEW_TYPE_BOOKING = 0;
    private static final int ITEM_VIEW_TYPE_LOADING = 1;

    public boolean is_loading = false;

    private final Activity activity;
    private final ArrayList<BookingObj> list;
    private final boolean opens_details;

    /**
     * With opens_details, a tap on a row opens the booking's details.
     */
    public BookingListAdapter(Activity activity, ArrayList<BookingObj> list, boolean opens_details) {
        this.activity = activity;
        this.list = list;
        this.opens_details = opens_details;
    }

    public void showLoading(boolean loading) {
        if (is_loading == loading) return;
        is_loading = loading;
        if (loading) notifyItemInserted(list.size());
        else notifyItemRemoved(list.size());
    }

    public void addObjects(ArrayList<BookingObj> objects) {
        if (objects == null || objects.size() == 0) return;
        int start = list.size();
        list.addAll(objects);
        notifyItemRangeInserted(start, objects.size());
    }

    public void reset() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Opens the details of the listed booking with that id; nothing happens when it is not listed.
     */
    public void openDetailForBookingID(String booking_id) {
        for (BookingObj booking : list) {
            if (booking.getOrder() != null && booking_id.equals(booking.getOrder().getId())) {
                Helper.openBookingDetailsActivity(activity, booking);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + (is_loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < list.size() ? ITEM_VIEW_TYPE_BOOKING : ITEM_VIEW_TYPE_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_VIEW_TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.booking_list_loading_item, parent, false)) {};
        }
        View view = inflater.inflate(R.layout.booking_list_item, parent, false);
        return new BookingListItem(view, activity, opens_details ? list : null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_VIEW_TYPE_BOOKING) {
            ((BookingListItem) holder).setBookingObj(list.get(position));
        }
    }
}
