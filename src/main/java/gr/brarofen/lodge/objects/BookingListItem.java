/*
 * Binds one booking row in a RecyclerView list. The constructor binds the views once, applies
 * theme colours and tablet layout, and attaches a click handler that opens booking details.
 * setBookingObj is called for each position to fill the texts, the source image or title, the
 * total with a colour keyed by order status, and the tag chips. The same holder is reused for
 * different bookings, so each visual property set in setBookingObj must be set again on every
 * call.
 */
package gr.brarofen.lodge.objects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lujun.androidtagview.TagContainerLayout;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.ArrayList;
import java.util.Locale;

public class BookingListItem extends RecyclerView.ViewHolder {
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.line_v_start)
    View line_v_start;
    @BindView(R.id.line_v_end)
    View line_v_end;
    @BindView(R.id.dates)
    TextView dates;
    @BindView(R.id.propertyName)
    TextView propertyName;
    @BindView(R.id.buyerName)
    TextView buyerName;
    @BindView(R.id.buyerEmail)
    TextView buyerEmail;
    @BindView(R.id.buyerPhone)
    TextView buyerPhone;
    @BindView(R.id.nights)
    TextView nights;
    @BindView(R.id.booking_source_title)
    TextView booking_source_title;
    @BindView(R.id.booking_source_img)
    ImageView booking_source_img;
    @BindView(R.id.booking_source_img_circle)
    View booking_source_img_circle;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.tagListView)
    TagContainerLayout tagListView;

    private Activity context;

    /**
     * The dataArray given here must be the same list, in the same order, that the adapter
     * displays, because the click handler indexes it by adapter position. A null list means the
     * row gets no click handler.
     */
    public BookingListItem(final View view, final Activity context, final ArrayList<BookingObj> dataArray) {
        super(view);
        this.context = context;
        ButterKnife.bind(this, view);

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        Helper.setupForTablet(context, root, isTablet);

        Helper.setVisibilityTo(line_v_start, isTablet);
        Helper.setVisibilityTo(line_v_end, isTablet);

        int itemBgColor = Helper.bg1_color();
        int itemTextColor = Helper.text1_color();
        int itemTextColor2 = Helper.text2_color();

        root.setBackgroundColor(itemBgColor);
        dates.setTextColor(itemTextColor2);
        // Several bound views are null-checked before use, both here and in setBookingObj, while
        // dates, buyerName and tagListView are used without a check.
        if (propertyName != null) propertyName.setTextColor(itemTextColor);
        buyerName.setTextColor(itemTextColor);
        if (buyerEmail != null) buyerEmail.setTextColor(itemTextColor2);
        if (buyerPhone != null) buyerPhone.setTextColor(itemTextColor2);
        if (nights != null) nights.setTextColor(itemTextColor2);
        if (total != null) total.setTextColor(itemTextColor2);

        int transparent = Helper.getResColor(context, android.R.color.transparent);
        tagListView.setBorderColor(transparent);
        tagListView.setBackgroundColor(transparent);
        tagListView.setTagBackgroundColor(Helper.bg2_color());
        tagListView.setTagBorderColor(Helper.bg2_color());
        tagListView.setTagTextColor(Helper.text2_color());
        tagListView.setEnableCross(false);

        if (dataArray != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION is returned while the holder is detached or being rebound;
                    // returning early avoids dataArray.get(-1) throwing IndexOutOfBoundsException.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    BookingObj bookingObj = dataArray.get(adapterPosition);
                    Helper.openBookingDetailsActivity(context, bookingObj);
                }
            });
        }
    }

    public void setBookingObj(BookingObj bookingObj) {
        dates.setText(bookingObj.getDatesOfOrder());
        BookingOrder order = bookingObj.getOrder();
        if (propertyName != null) propertyName.setText(bookingObj.getProperty_name());
        buyerName.setText(order.getBuyerFullName());

        if (buyerEmail != null) buyerEmail.setText("");
        if (buyerPhone != null) buyerPhone.setText("");
        if (nights != null) nights.setText(String.format(Locale.getDefault(), "%s: %d", context.getResources().getString(R.string.NIGHTS), bookingObj.countEditDaysPerProperty()));

        String order_source_img = order.getBooking_source_img();
        // Assumes getBooking_source_img returns non-null, because length() is called on it
        // directly. An empty string shows the source title text instead of the image.
        boolean isImageVisible = order_source_img.length() > 0;

        Helper.setVisibilityTo(this.booking_source_img_circle, isImageVisible);
        Helper.setVisibilityTo(this.booking_source_img, isImageVisible);
        Helper.setVisibilityTo(this.booking_source_title, !isImageVisible);

        if (isImageVisible) {
            ImageDL.get().setImage(order_source_img, this.booking_source_img);
        } else {
            this.booking_source_title.setText(order.getBooking_source_title());
        }

        if (status != null) {
            // Integer.parseInt throws NumberFormatException when the order status is not numeric
            // text.
            int status_number = Integer.parseInt(order.getStatus());
            String total_value;
            String total_title = "";

            // Prefer the net total when the order provides one
            BookingOrderTotals totals = order.getTotals();
            // Example: when the net title is "Net", that title goes to total and the net value
            // goes to status. When totals are absent or the net title is empty, status shows the
            // currency and the order total, and total is set to "".
            if (totals != null && totals.getNet_title().length() > 0){
                total_title = totals.getNet_title();
                total_value = totals.getNet_value();
            } else {
                total_value = order.getTotal();
            }

            status.setText(String.format("%s %s", order.getCurrency_html(), total_value));
            if (total != null) total.setText(total_title);
            Helper.setVisibilityToTextView(this.total);

            String bgColor = null;
            // Status numbers 1 to 9 pick a background hex string. Any other number leaves bgColor
            // null, so the row keeps whatever colour a previous binding of this recycled holder
            // set.
            if (status_number == 2 || status_number == 5 || status_number == 6) {
                bgColor = "10cfbd";
            } else if (status_number == 3 || status_number == 4 || status_number == 9) {
                bgColor = "f55753";
            } else if (status_number == 8) {
                bgColor = "f8d053";
            } else if (status_number == 1 || status_number == 7) {
                bgColor = "e6e6e6";
            }

            String textColor = null;

            // Text colour uses the same number groups as the background; groups 2/5/6, 3/4/9 and 8
            // all get the same hex string, and 1/7 get another.
            if (status_number == 2 || status_number == 5 || status_number == 6) {
                textColor = "ffffff";
            } else if (status_number == 3 || status_number == 4 || status_number == 9) {
                textColor = "ffffff";
            } else if (status_number == 8) {
                textColor = "ffffff";
            } else if (status_number == 1 || status_number == 7) {
                textColor = "626262";
            }

            if (bgColor != null) this.status.setBackgroundColor(Helper.colorFromHEX(bgColor));
            if (textColor != null) this.status.setTextColor(Helper.colorFromHEX(textColor));

            Helper.setVisibilityToTextView(this.status);
        }

        Helper.setVisibilityToTextView(dates);
        Helper.setVisibilityToTextView(propertyName);
        Helper.setVisibilityToTextView(buyerName);
        Helper.setVisibilityToTextView(buyerEmail);
        Helper.setVisibilityToTextView(buyerPhone);


        // When the order has no tags, the container is hidden but its previous tags are not
        // cleared. Each tag title is prefixed with "#" before being shown.
        boolean isTagListViewContainsItems = order.getTags() != null && order.getTags().size() > 0;
        Helper.setVisibilityTo(this.tagListView, isTagListViewContainsItems);
        if (isTagListViewContainsItems) {
            ArrayList<String> tag_strings = new ArrayList<>();
            for (TagObj tag : order.getTags()) {
                tag_strings.add("#" + tag.getTitle());
            }
            this.tagListView.setTags(tag_strings);
        }
    }
}
