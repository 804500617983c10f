/*
 * Flattens a delivery menu into a single list of rows at construction time, then renders them
 * while reading and changing the shared basket from FABHelper.myBasket(). Offers come first under
 * one header, but only when there are any. Each category then gets a header row, even if it has no
 * products. The kind of a row is decided by the Java type of the stored element, so
 * getItemViewType, onCreateViewHolder and onBindViewHolder all rely on the same two shapes. The
 * quantity is read from the basket each time a row is bound; a button tap changes only the basket.
 */
package gr.brarofen.lodge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.DeliveryMenuResponse;
import gr.brarofen.lodge.utilities.FABHelper;

import java.util.ArrayList;

/**
 * The rows of a delivery menu: the offers under the delivery options' offers title, then each category's
 * title and its products. A product row shows title, description, price and, unless display_mode, the
 * pieces in the basket with buttons that add or take one piece.
 */
public class DeliveryMenuAdapter extends RecyclerView.Adapter {

    private static final int HEADER = 0, PRODUCT = 1;

    /**
     * When true, the menu is read-only: quantity, minus and plus are hidden, although the click
     * listeners are still attached on bind.
     */
    private final boolean display_mode;
    /**
     * String[]{title, subtitle} for a header, Object[]{Product, Boolean offer} for a product.
     */
    private final ArrayList<Object> rows = new ArrayList<>();

    /**
     * Example: 2 offers and one category with 3 products give header, offer, offer, header,
     * product, product, product, i.e. 7 rows. getOffers() and getCategories() must not return
     * null, since size() and iteration are called on them.
     */
    public DeliveryMenuAdapter(DeliveryMenuResponse menu, String offers_title, String offers_subtitle, boolean display_mode) {
        this.display_mode = display_mode;
        if (menu.getOffers().size() > 0) {
            rows.add(new String[]{offers_title, offers_subtitle});
            // The Boolean flag keeps an offer apart from the same product listed in a category,
            // because the basket is queried and changed by id and flag together.
            for (DeliveryMenuResponse.Product offer : menu.getOffers()) rows.add(new Object[]{offer, true});
        }
        for (DeliveryMenuResponse.Category category : menu.getCategories()) {
            rows.add(new String[]{category.getTitle(), category.getDescription()});
            for (DeliveryMenuResponse.Product product : category.getProducts()) rows.add(new Object[]{product, false});
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are the only String[] elements, so this instanceof check is enough to tell
        // the two view types apart.
        return rows.get(position) instanceof String[] ? HEADER : PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER) return new HeaderItem(inflater.inflate(R.layout.delivery_menu_header, parent, false));
        return new ProductItem(inflater.inflate(R.layout.delivery_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderItem) {
            HeaderItem cell = (HeaderItem) holder;
            String[] header = (String[]) rows.get(position);
            cell.title.setText(header[0]);
            cell.subtitle.setText(header[1]);
            Helper.setVisibilityToTextView(cell.subtitle);
            return;
        }
        ProductItem cell = (ProductItem) holder;
        Object[] row = (Object[]) rows.get(position);
        final DeliveryMenuResponse.Product product = (DeliveryMenuResponse.Product) row[0];
        final boolean offer = (Boolean) row[1];
        // Keyed by id and the offer flag, so an offer and a regular listing of the same product
        // show separate counts.
        int quantity = FABHelper.myBasket().quantityOf(product.getId(), offer);

        cell.title.setText(product.getTitle());
        cell.description.setText(product.getDescription());
        Helper.setVisibilityToTextView(cell.description);
        cell.price.setText(Helper.priceFor(product.getPrice()));
        cell.quantity.setText(String.valueOf(quantity));
        // Minus and the count appear only once at least one piece is in the basket. Plus stays
        // visible at zero so the first piece can be added.
        Helper.setVisibilityTo(cell.quantity, !display_mode && quantity > 0);
        Helper.setVisibilityTo(cell.btn_minus, !display_mode && quantity > 0);
        Helper.setVisibilityTo(cell.btn_plus, !display_mode);
        // Listeners are replaced on every bind. Otherwise a recycled holder would keep acting on
        // the product of its previous row; the final locals capture this row's product and flag.
        cell.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FABHelper.myBasket().addOne(product.getId(), product.getTitle(), product.getPrice(), offer);
            }
        });
        cell.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FABHelper.myBasket().removeOne(product.getId(), offer);
            }
        });
    }

    class HeaderItem extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.subtitle) TextView subtitle;

        /**
         * Colours are applied once per holder, right after ButterKnife.bind fills the fields, not
         * on each bind.
         */
        HeaderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
            title.setTextColor(Helper.text1_color());
            subtitle.setTextColor(Helper.text2_color());
        }
    }

    class ProductItem extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.description) TextView description;
        @BindView(R.id.price) TextView price;
        @BindView(R.id.quantity) TextView quantity;
        @BindView(R.id.btn_minus) AppCompatButton btn_minus;
        @BindView(R.id.btn_plus) AppCompatButton btn_plus;

        ProductItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
            title.setTextColor(Helper.text1_color());
            description.setTextColor(Helper.text2_color());
            price.setTextColor(Helper.text1_color());
            quantity.setTextColor(Helper.text1_color());
        }
    }
}
