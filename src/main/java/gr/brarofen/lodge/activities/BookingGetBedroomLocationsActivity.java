/*
 * Shows the locations of a booking's bedroom as a list and returns the one the user taps to the
 * calling screen. onCreate reads the title, direction flag, v2 flag and booking from the intent
 * extras; without a booking it reports an error and closes. getLocations fetches the list by
 * bedroom id, stores it and builds the adapter. The adapter marks the row whose id matches the
 * booking's current arrival or departure location. A tap sends back the chosen location and the
 * direction flag as the result.
 */
package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.DetailObj;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class BookingGetBedroomLocationsActivity extends BaseActivity {

    // Keys

    public static final String KEY_LOCATION = "location";
    public static final String KEY_TITLE = "title";
    public static final String KEY_V2 = "is_v2";
    public static final String KEY_FOR_ARRIVAL = "for_arrival";

    // Const

    public static final int GET_BEDROOM_LOCATION_EDIT = 662;

    // Data

    private ArrayList<DetailObj> locations;

    /**
     * Id of the location already on the booking for the chosen direction; rows with this id show
     * the check image.
     */
    private String selected_id;

    // // Helpers

    private BookingObj booking;
    private boolean is_loading = false;
    /**
     * true when choosing the arrival location, false for departure; it picks the current id and is
     * echoed back in the result.
     */
    private boolean for_arrival;
    private boolean is_v2;

    // XML

    @BindView(R.id.recycler) RecyclerView recycler;
    @BindView(R.id.loading_view) RelativeLayout loading_view;

    // Standard Functions

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_booking_get_bedroom_locations);
        setupActionBar(true);
        // Cleared first so the placeholder label is not shown when the intent has no extras.
        setTitle("");

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            setTitle(extras.getString(KEY_TITLE));
            for_arrival = extras.getBoolean(KEY_FOR_ARRIVAL);
            is_v2 = extras.getBoolean(KEY_V2);
            // The booking is read under a literal key, not one of the KEY_ constants above.
            booking = (BookingObj) extras.get("booking");
        }

        // Every later step reads the booking, so without one the screen reports an error and
        // closes at once.
        if (booking != null) {
            selected_id = getSelectedID();
            getLocations();
        } else {
            Log.e("GetBedroomLocations ERROR");
            Helper.showGeneralError();
            finish();
        }
    }

    // // Helpers

    private String getSelectedID() {
        // Each link in the chain is null-checked, and "" is returned when any is missing, so
        // callers always get a non-null string.
        if (booking != null && booking.getFlight_details() != null) {
            if (for_arrival && booking.getFlight_details().getArrival() != null && booking.getFlight_details().getArrival().getLocation() != null) {
                return booking.getFlight_details().getArrival().getLocation().getId();

            } else if (!for_arrival && booking.getFlight_details().getDeparture() != null && booking.getFlight_details().getDeparture().getLocation() != null) {
                return booking.getFlight_details().getDeparture().getLocation().getId();
            }
        }

        return "";
    }

    // // Hide/Show Loading
    private void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, is_loading);
        // The list and the loading view are shown alternately, never both.
        Helper.setVisibilityTo(recycler, !is_loading);
    }

    // // Fetch

    public void getLocations() {
        // Ignores the call while a fetch is running; the flag is cleared only in onNext, because
        // onError closes the screen.
        if (is_loading) return;
        // Params
        HashMap<String, String> params = new HashMap<String, String>();
        Helper.addValueForKey(params, "bedroom_id", booking.getBedroom_id());
        // The v2 screens ask for extra filter parameters; older callers send only the bedroom id.
        if (is_v2) {
            Helper.addValueForKey(params, "only_bedroom", "1");
            Helper.addValueForKey(params, "basic_info", "1");
        }

        // Call
        showLoading(true);
        new RetrofitManager(BookingGetBedroomLocationsActivity.this, new Observer<ArrayList<DetailObj>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBedroomLocations ERROR: " + e.toString());
                Helper.showGeneralError();
                // A failed fetch closes the screen without a result, so the caller gets no
                // location back.
                finish();
            }

            @Override
            public void onNext(ArrayList<DetailObj> locs) {
                Log.e("getBedroomLocations OK");
                locations = locs;
                // The adapter is built only after the data arrives, so the list stays without an
                // adapter while loading.
                setupView();
                showLoading(false);
            }
        }).getBedroomLocations(params);
    }

    private void setupView() {
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new LocationsAdapter());
    }

    // Adapter

    class LocationsAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // Returns 0 before the fetch completes, so the list shows no rows.
            return locations == null ? 0 : locations.size();
        }

        @Override
        public SimpleTextItem onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleTextItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_text_select_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SimpleTextItem item = (SimpleTextItem) holder;
            DetailObj location = locations.get(position);
            // A null entry shows an empty title and never shows the check image.
            item.title.setText(location == null ? "" : location.titleOrSlug());
            Helper.setVisibilityTo(item.image, location != null && location.getId().equals(selected_id));
        }

        // // Listeners

        private void selectedItemAt(int position) {
            // A position past the end of the list gives a null location instead of an exception.
            DetailObj obj = locations != null && locations.size() > position ? locations.get(position) : null;

            Intent returnIntent = new Intent();
            // The location extra is added only when one was found, but RESULT_OK is still
            // returned, so the caller must allow for it being missing.
            if (obj != null) returnIntent.putExtra(KEY_LOCATION, obj);
            returnIntent.putExtra(KEY_FOR_ARRIVAL, for_arrival);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        // View Holders

        class SimpleTextItem extends RecyclerView.ViewHolder {
            @BindView(R.id.separator) View separator;
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.image) ImageView image;

            SimpleTextItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Colours are set once per holder at creation, not on each bind, because they do
                // not depend on the row's data.
                separator.setBackgroundColor(Helper.line_color());
                root.setBackgroundColor(Helper.bg1_color());
                title.setTextColor(Helper.text1_color());
                // The check image is tinted to the title's current colour, which was set on the
                // line just above.
                Helper.colorImage(BookingGetBedroomLocationsActivity.this, image, title.getCurrentTextColor(), false);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the tap happens, so it reflects the row's
                        // current place in the list.
                        selectedItemAt(getAdapterPosition());
                    }
                });
            }
        }
    }
}
