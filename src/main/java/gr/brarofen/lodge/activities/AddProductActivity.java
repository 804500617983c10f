package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.Basket;
import gr.brarofen.lodge.utilities.FABHelper;

import java.util.ArrayList;

/**
 * Edits one product line of the basket, started by the basket screen (request 666) with the
 * EditProduct extras: the line under "product" and its place under "basket_index". The quantity
 * and notes are saved into that line, or the line is removed; either way the screen finishes
 * with RESULT_OK. Back leaves the line as it was.
 */
public class AddProductActivity extends BaseOrderActivity {

    @BindView(R.id.lbl_quantity) TextView lbl_quantity;
    @BindView(R.id.btn_minus) AppCompatButton btn_minus;
    @BindView(R.id.btn_plus) AppCompatButton btn_plus;
    @BindView(R.id.field_notes) TextInputEditText field_notes;
    @BindView(R.id.lbl_total) TextView lbl_total;
    @BindView(R.id.btn_save) AppCompatButton btn_save;
    @BindView(R.id.btn_remove) AppCompatButton btn_remove;

    private Basket.Item item;
    private int quantity;

    /**
     * The extra that holds the line.
     */
    protected String itemKey() {
        return "product";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        setBackButton();

        // The extra is a copy of the line; the line itself is taken from the basket by its index.
        Bundle extras = getIntent().getExtras();
        ArrayList<Basket.Item> items = FABHelper.myBasket().getItems();
        int index = extras != null ? extras.getInt("basket_index", -1) : -1;
        if (extras == null || extras.getSerializable(itemKey()) == null || index < 0 || index >= items.size()) {
            Helper.showGeneralError();
            finish();
            return;
        }
        item = items.get(index);
        quantity = item.getQuantity();
        setTitle(item.getTitle());

        lbl_quantity.setTextColor(clr_text1);
        lbl_total.setTextColor(clr_text1);
        field_notes.setTextColor(clr_text1);
        field_notes.setHintTextColor(clr_text2);
        field_notes.setText(item.getNotes());

        btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one piece; removing the line is its own button.
                if (quantity > 1) {
                    quantity--;
                    updateQuantity();
                }
            }
        });
        btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                updateQuantity();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        btn_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        updateQuantity();
    }

    private void updateQuantity() {
        lbl_quantity.setText(String.valueOf(quantity));
        lbl_total.setText(Helper.priceFor(item.getPrice() * quantity));
    }

    private void save() {
        Editable notes = field_notes.getText();
        item.setQuantity(quantity);
        item.setNotes(notes == null ? "" : notes.toString());
        FABHelper.myBasket().itemsChanged();
        setResult(RESULT_OK);
        finish();
    }

    private void remove() {
        FABHelper.myBasket().removeItem(item);
        setResult(RESULT_OK);
        finish();
    }
}
