package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.util.ArrayList;

/**
 * The products of a delivery (FAB) menu. JSON: { <SimpleResponse>, categories: [{ id, title, translation,
 * products: [Product] }], offers: [Product] }, where a Product is { id, title, translation (its description
 * shows under the title), price: "3.50" }.
 */
public class DeliveryMenuResponse extends SimpleResponse {

    public static class Category extends GeneralObject {
        private ArrayList<Product> products;

        public ArrayList<Product> getProducts() {
            if (products == null) products = new ArrayList<>();
            return products;
        }
    }

    public static class Product extends GeneralObject {
        private String price;

        public double getPrice() {
            try {
                return Double.parseDouble(Helper.safeString(price, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private ArrayList<Category> categories;
    private ArrayList<Product> offers;

    public ArrayList<Category> getCategories() {
        if (categories == null) categories = new ArrayList<>();
        return categories;
    }

    public ArrayList<Product> getOffers() {
        if (offers == null) offers = new ArrayList<>();
        return offers;
    }
}
