/*
 * Shows the current basket without keeping a copy: the count, each bound line and each tap all
 * read FABHelper.myBasket() again. The adapter shows basket changes only after it is notified of
 * them. Each holder colours its texts when created and, unless read_only, handles taps by posting
 * a notification instead of opening an editor itself.
 */
package gr.brarofen.lodge.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.utilities.FABHelper;

import java.util.Locale;

/**
 * The lines of the current basket: quantity, title, notes and line total. Unless read_only (the
 * checkout), a tap on a line posts EditProduct with the line under "offer" or "product" and its
 * index under "basket_index", for the screen to open its editor.
 */
public class BasketItemsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final boolean read_only;

    public BasketItemsAdapter(Context context, boolean read_only) {
        this.context = context;
        this.read_only = read_only;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the basket each time it is asked.
        return FABHelper.myBasket().getItems().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basket_items_item, parent, false);
        return new BasketItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BasketItem cell = (BasketItem) holder;
        Basket.Item item = FABHelper.myBasket().getItems().get(position);

        // The quantity shows with an "x" suffix, for example 2 becomes "2x", with digits in the
        // default locale.
        cell.quantity.setText(String.format(Locale.getDefault(), "%dx", item.getQuantity()));
        cell.title.setText(item.getTitle());
        cell.notes.setText(item.getNotes());
        // The line total text comes ready-made from the basket item.
        cell.total.setText(item.total_amount());
        Helper.setVisibilityToTextView(cell.notes);
    }

    class BasketItem extends RecyclerView.ViewHolder {
        @BindView(R.id.root) ViewGroup root;
        @BindView(R.id.quantity) TextView quantity;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.notes) TextView notes;
        @BindView(R.id.total) TextView total;

        BasketItem(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Colours are read once per holder and kept across rebinds.
            quantity.setTextColor(Helper.text2_color());
            title.setTextColor(Helper.text1_color());
            notes.setTextColor(Helper.text2_color());
            total.setTextColor(Helper.text1_color());

            // In read-only mode rows get no listener at all, so taps do nothing.
            if (!read_only) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not bind time. RecyclerView returns
                        // NO_POSITION while a row is being removed or its layout is pending, and
                        // such taps are dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        Basket.Item item = FABHelper.myBasket().getItems().get(position);
                        Bundle extras = new Bundle();
                        // The key depends on whether the line is an offer, so the receiver must
                        // check both "offer" and "product".
                        extras.putSerializable(item.isOffer() ? "offer" : "product", item);
                        extras.putInt("basket_index", position);
                        // The context given to the adapter is used to post, not the holder's view
                        // context.
                        NotificationCenter.postNotification(context, NotificationCenter.NotificationType.EditProduct, extras);
                    }
                });
            }
        }
    }
}
