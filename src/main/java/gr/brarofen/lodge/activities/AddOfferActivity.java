package gr.brarofen.lodge.activities;

/**
 * Edits one offer line of the basket, started by the basket screen (request 888) with the
 * EditProduct extras: the line under "offer" and its place under "basket_index". Otherwise the
 * same as the product editor.
 */
public class AddOfferActivity extends AddProductActivity {

    @Override
    protected String itemKey() {
        return "offer";
    }
}
