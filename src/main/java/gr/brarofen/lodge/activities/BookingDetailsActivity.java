/*
 * Displays one booking, passed in the starting intent, as a list of labelled rows, optionally
 * followed by a collapsible breakdown of the totals. setupData turns the BookingObj and its
 * BookingOrder into PropertyInfoObject rows, each holding either a single value or a list of
 * entries. BookingDetailsAdapter renders these rows and nests a BookingDetailsListAdapter for each
 * entry list. When started with for_result, the email and all prices are left out and a Continue
 * button row is appended, which returns the same booking with RESULT_OK. The activity finishes at
 * once if no booking arrives.
 */
package gr.brarofen.lodge.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingOrder;
import gr.brarofen.lodge.objects.BookingOrderTotals;
import gr.brarofen.lodge.objects.BookingOrderTotalsRow;
import gr.brarofen.lodge.objects.PropertyInfoObject;

import java.util.ArrayList;
import java.util.Date;

public class BookingDetailsActivity extends BaseActivity {

    /**
     * Extras key used both to read the booking from the starting intent and to return it in the
     * result.
     */
    public static final String BookingDetailsActivityBookingKEY = "booking";
    public static final int BookingDetailsActivity_CODE = 523;

    @BindView(R.id.list_recycler)
    RecyclerView list_recycler;
    @BindView(R.id.details_recycler)
    RecyclerView details_recycler;
    @BindView(R.id.details_title)
    TextView details_title;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;

    /**
     * Main rows filled by setupData; detailsArray holds the totals breakdown and is set only when
     * setupDetails gets at least one row.
     */
    private ArrayList<PropertyInfoObject> dataArray;
    private ArrayList<PropertyInfoObject> detailsArray;
    private BookingObj booking;
    /**
     * Read from the "for_result" extra and false when absent. It hides the email and pricing rows
     * and adds the Continue row.
     */
    private boolean for_result = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);

        setBackButton();
        setTitle(getString(R.string.ORDER_DETAILS_TITLE));

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The extra must be a BookingObj; the Continue button writes it back with
            // putSerializable under the same key.
            booking = (BookingObj) extras.get(BookingDetailsActivityBookingKEY);
            for_result = extras.getBoolean("for_result");
        }
        // finish() does not stop onCreate, so the return is needed to keep setupData from
        // dereferencing a null booking.
        if(booking == null){
            finish();
            return;
        }

        // Must run before the adapter is created, because the adapter keeps a reference to
        // dataArray. It may also set up details_recycler through setupDetails.
        setupData();

        list_recycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        BookingDetailsAdapter adapter = new BookingDetailsAdapter(this.dataArray, this.for_result);
        list_recycler.setAdapter(adapter);

        showLoading(false);
    }

    /**
     * Appends rows in a fixed order: order id, date range, name, passport, phone, email, guests,
     * check-in/check-out, notes, then price. A row is skipped when its source string is empty,
     * except the date range and notes rows, which are always added.
     */
    private void setupData() {
        this.dataArray = new ArrayList<>();

        BookingOrder order = booking.getOrder();

        if(order.getId().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_ID));
            // An id of "1024" is shown as "# 1024".
            propertyInfo.setValue(String.format("# %s", order.getId()));
            dataArray.add(propertyInfo);
        }

        {
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_RANGE));
            propertyInfo.setValue(booking.getDatesOfOrder(true));
            dataArray.add(propertyInfo);
        }

        if(order.getBuyerFullName().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_VISITOR_NAME));
            propertyInfo.setValue(order.getBuyerFullName());
            dataArray.add(propertyInfo);
        }

        if(order.getBuyerPassport().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_ID_PASSPORT));
            propertyInfo.setValue(order.getBuyerPassport());
            dataArray.add(propertyInfo);
        }

        if(order.getBuyerPhone().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_PHONE));
            propertyInfo.setValue(order.getBuyerPhone());
            dataArray.add(propertyInfo);
        }

        // The buyer's email is omitted in for-result mode.
        if(!for_result){
            if(order.getBuyerEmail().length() > 0){
                PropertyInfoObject propertyInfo = new PropertyInfoObject();
                propertyInfo.setTitle(Helper.appCtx().getString(R.string.EMAIL));
                propertyInfo.setValue(order.getBuyerEmail());
                dataArray.add(propertyInfo);
            }
        }

        // Only non-empty counts become entries. For adults "2", kids "1" and ages "5", the entries
        // are the ADULTS label with ": 2" and the KIDS label with ": 1 (5 " followed by the
        // YEARS_OF text and ")". Cribs and high chairs are checked only inside this block, so they
        // appear only when adults or kids is non-empty.
        if(booking.getNum_adults().length() > 0 || booking.getNum_kids().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_GUESTS));
            ArrayList<String> entries = new ArrayList<>();
            if(booking.getNum_adults().length() > 0){
                entries.add(String.format("%s: %s",
                        Helper.appCtx().getString(R.string.ADULTS),
                        booking.getNum_adults()));
            }
            if(booking.getNum_kids().length() > 0){
                String tmpStr = String.format("%s: %s",
                        Helper.appCtx().getString(R.string.KIDS),
                        booking.getNum_kids());
                if(booking.getKids_ages().length() > 0){
                    tmpStr += String.format(" (%s %s)",
                            booking.getKids_ages(),
                            Helper.appCtx().getString(R.string.YEARS_OF));
                }
                entries.add(tmpStr);
            }
            if(booking.getNum_cribs().length() > 0){
                entries.add(String.format("%s: %s",
                        Helper.appCtx().getString(R.string.CRIBS),
                        booking.getNum_cribs()));
            }
            if(booking.getNum_highchairs().length() > 0){
                entries.add(String.format("%s: %s",
                        Helper.appCtx().getString(R.string.HIGH_CHAIRS),
                        booking.getNum_highchairs()));
            }
            propertyInfo.setEntries(entries);
            dataArray.add(propertyInfo);
        }

        Date checkin = booking.checkinDate();
        Date checkout = booking.checkoutDate();
        // Adds one entry per non-null date. Each entry is the label and the date in
        // booking_list_format2, then the optional arrival or departure time, the flight location
        // title and the flight number, each in parentheses. tmpStr is reassigned for checkout, so
        // the check-in text never leaks into it.
        if(checkin != null || checkout != null){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_CHECKIN_CHECKOUT));
            ArrayList<String> entries = new ArrayList<>();
            String tmpStr = "";
            if(checkin != null){
                tmpStr = String.format("%s: %s",
                        Helper.appCtx().getString(R.string.CHECKIN_ARRIVAL),
                        Helper.booking_list_format2().format(checkin));
                if(booking.getArrival_time().length() > 0){
                    tmpStr += " " + booking.getArrival_time();
                }
                if(booking.getFlight_details() != null &&
                        booking.getFlight_details().getArrival() != null &&
                        booking.getFlight_details().getArrival().getLocation() != null){
                    tmpStr += " (" + booking.getFlight_details().getArrival().getLocation().getTitle() + ")";
                }
                if(booking.getFlight_details() != null &&
                        booking.getFlight_details().getArrival() != null &&
                        booking.getFlight_details().getArrival().getFlightNumber().length() > 0){
                    tmpStr += " (" + Helper.getResString(BookingDetailsActivity.this, R.string.FLIGHT_NUMBER)
                            + ": "
                            + booking.getFlight_details().getArrival().getFlightNumber()
                            + ")";
                }
                entries.add(tmpStr);
            }
            if(checkout != null){
                tmpStr = String.format("%s: %s",
                        Helper.appCtx().getString(R.string.CHECKOUT_DEPARTURE),
                        Helper.booking_list_format2().format(checkout));
                if(booking.getDeparture_time().length() > 0){
                    tmpStr += " " + booking.getDeparture_time();
                }
                if(booking.getFlight_details() != null &&
                        booking.getFlight_details().getDeparture() != null &&
                        booking.getFlight_details().getDeparture().getLocation() != null){
                    tmpStr += " (" + booking.getFlight_details().getDeparture().getLocation().getTitle() + ")";
                }
                if(booking.getFlight_details() != null &&
                        booking.getFlight_details().getDeparture() != null &&
                        booking.getFlight_details().getDeparture().getFlightNumber().length() > 0){
                    tmpStr += " (" + Helper.getResString(BookingDetailsActivity.this, R.string.FLIGHT_NUMBER)
                            + ": "
                            + booking.getFlight_details().getDeparture().getFlightNumber()
                            + ")";
                }
                entries.add(tmpStr);
            }
            propertyInfo.setEntries(entries);
            dataArray.add(propertyInfo);
        }

        {
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_CLIENT_NOTES));
            // Notes are always listed, with "-" when empty.
            propertyInfo.setValue(order.getNotes().length() > 0 ? order.getNotes() : "-");
            dataArray.add(propertyInfo);
        }

        // Net totals add a net row, as currency, a space and the net value, plus the breakdown;
        // otherwise a non-empty total adds a total-amount row. In for-result mode neither branch
        // adds anything, so no price is shown.
        if(order.getTotals() != null && order.getTotals().isNet()){

            if(!for_result){
                PropertyInfoObject propertyInfo = new PropertyInfoObject();
                propertyInfo.setTitle(order.getTotals().getNet_title());
                propertyInfo.setValue(String.format("%s %s", order.getCurrency_html(), order.getTotals().getNet_value()));
                dataArray.add(propertyInfo);
                setupDetails(order);
            }

        }else if(!for_result && order.getTotal().length() > 0){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(Helper.appCtx().getString(R.string.ORDER_DETAILS_TOTAL_AMOUNT));
            propertyInfo.setValue(String.format("%s %s", order.getCurrency_html(), order.getTotal()));
            dataArray.add(propertyInfo);
        }

    }

    /**
     * Returns silently when there is no order, totals or row, leaving details_title and
     * details_recycler as the layout defines them.
     */
    private void setupDetails(BookingOrder order){
        if(order == null){
            return;
        }
        BookingOrderTotals totals = order.getTotals();
        if(totals == null){
            return;
        }
        ArrayList<BookingOrderTotalsRow> rows = totals.getRows();
        if(rows == null || rows.size() == 0){
            return;
        }
        details_title.setTextColor(clr_text2);
        details_title.setText(totals.getTitle());
        Helper.setVisibilityToTextView(details_title);

        detailsArray = new ArrayList<>();
        for(BookingOrderTotalsRow row: rows){
            PropertyInfoObject propertyInfo = new PropertyInfoObject();
            propertyInfo.setTitle(row.getTitle());
            propertyInfo.setValue(row.getValue());
            // Only a true flag is copied, so a non-bold row keeps the PropertyInfoObject default.
            if(row.isBold()){
                propertyInfo.setBold(true);
            }
            detailsArray.add(propertyInfo);
        }

        details_recycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false));
        BookingDetailsAdapter adapter = new BookingDetailsAdapter(this.detailsArray, this.for_result);
        details_recycler.setAdapter(adapter);

        details_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recycler is shown only when it is GONE; any other state is treated as shown
                // and hidden on the tap.
                Helper.setVisibilityTo(details_recycler, details_recycler.getVisibility() == View.GONE);
            }
        });
    }

    /**
     * One text line per entry string, used as the nested list inside a row; a null list gives zero
     * items.
     */
    class BookingDetailsListAdapter extends RecyclerView.Adapter {

        private ArrayList<String> list_data;

        BookingDetailsListAdapter(ArrayList<String> list_data) {
            this.list_data = list_data;
        }

        @NonNull
        @Override
        public BookingDetailListItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.booking_detail_list_item, parent, false);
            return new BookingDetailListItem(view);
        }

        @Override
        public int getItemCount() {
            return list_data == null ? 0 : list_data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BookingDetailListItem detailsItem = ((BookingDetailListItem) holder);
            detailsItem.title.setText(list_data.get(position));
        }

        class BookingDetailListItem extends RecyclerView.ViewHolder {

            @BindView(R.id.title)
            TextView title;

            BookingDetailListItem(View view) {
                super(view);
                ButterKnife.bind(this, view);

                // Uses the enclosing activity's clr_text2, which is why this holder is an inner
                // class of the activity.
                title.setTextColor(clr_text2);
            }

        }

    }

    /**
     * Normal rows come from data; in for-result mode one extra position at the end holds the
     * Continue button.
     */
    class BookingDetailsAdapter extends RecyclerView.Adapter{

        private final int ITEM_VIEW_TYPE_NORMAL = 0;
        private final int ITEM_VIEW_TYPE_ACTION = 1;

        private boolean forResult = false;
        private ArrayList<PropertyInfoObject> data;

        BookingDetailsAdapter(ArrayList<PropertyInfoObject> data, boolean forResult) {
            this.data = data;
            this.forResult = forResult;
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the activity's for_result, which every construction shown also passes as
            // forResult. For 8 rows in result mode, positions 0–7 are normal and position 8 is the
            // action.
            return for_result ? (position > data.size() - 1 ? ITEM_VIEW_TYPE_ACTION : ITEM_VIEW_TYPE_NORMAL) : ITEM_VIEW_TYPE_NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            boolean actionItem = viewType == ITEM_VIEW_TYPE_ACTION;
            int layoutId = actionItem ? R.layout.table_item_button : R.layout.booking_details_item;
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            if(actionItem){
                return new ButtonItem(view);
            }
            return new BookingDetailsItem(view);
        }

        @Override
        public int getItemCount() {
            // The +1 reserves the button row; a null list still yields that single button in
            // for-result mode.
            return (data == null ? 0 : data.size()) + (this.forResult ? 1 : 0);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Action holders need nothing at bind time, because their button is wired in the
            // constructor.
            if(getItemViewType(position) == ITEM_VIEW_TYPE_NORMAL){
                BookingDetailsItem detailsItem = ((BookingDetailsItem) holder);
                PropertyInfoObject propertyInfo = data.get(position);
                detailsItem.title.setText(propertyInfo.getTitle());

                // A row with entries shows the nested list and hides the subtitle; a row without
                // shows its value instead.
                boolean hasArray = propertyInfo.getEntries() != null;
                Helper.setVisibilityTo(detailsItem.subtitle, !hasArray);
                Helper.setVisibilityTo(detailsItem.recycler, hasArray);
                if(hasArray){
                    detailsItem.recycler.setAdapter(new BookingDetailsListAdapter(propertyInfo.getEntries()));
                }else{
                    detailsItem.subtitle.setText(propertyInfo.getValue());
                    // The color is set on every bind because holders are recycled: a bold row
                    // takes the title color, and a plain row reusing that holder must return to
                    // clr_text2.
                    detailsItem.subtitle.setTextColor(propertyInfo.isBold() ? detailsItem.title.getCurrentTextColor() : clr_text2);
                }
            }
        }

        class BookingDetailsItem extends RecyclerView.ViewHolder {

            @BindView(R.id.root)
            ViewGroup root;
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.subtitle)
            TextView subtitle;
            @BindView(R.id.recycler)
            RecyclerView recycler;

            BookingDetailsItem(View view) {
                super(view);
                ButterKnife.bind(this, view);

                root.setBackgroundColor(clr_bg1);

                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);
                // Each nested list gets its own vertical layout manager once per holder; only the
                // adapter is replaced at bind time.
                recycler.setLayoutManager(new LinearLayoutManager(BookingDetailsActivity.this,
                        LinearLayoutManager.VERTICAL,
                        false));
            }
        }

        class ButtonItem extends RecyclerView.ViewHolder{

            @BindView(R.id.root)
            ViewGroup root;
            @BindView(R.id.button)
            AppCompatButton button;

            public ButtonItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // The tap returns the unchanged booking under BookingDetailsActivityBookingKEY
                // with RESULT_OK and closes the screen.
                button.setText(getResources().getText(R.string.CONTINUE));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent returnIntent = new Intent();
                        Bundle tmpBundle = new Bundle();
                        tmpBundle.putSerializable(BookingDetailsActivityBookingKEY, booking);
                        returnIntent.putExtras(tmpBundle);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                });

            }
        }

    }

    /**
     * Unlike the menu activity, this one keeps no loading flag; only the overlay's visibility
     * changes.
     */
    private void showLoading(boolean showIt){
        Helper.setVisibilityTo(loading_view, showIt);
    }

}
