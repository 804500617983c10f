package gr.brarofen.lodge.objects;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.utilities.FABHelper;

/**
 * The basket of a delivery (FAB) order: its items, user, bedroom, address, delivery type and time,
 * the coupons on offer, and the totals. calculateTotalBasket sets subtotal, discount and total;
 * the coupon (the first one on offer) applies only to items that are not offers. Listeners hear
 * of every change of the items.
 */
public class Basket {

    /**
     * Told after the items change.
     */
    public interface BasketListener {
        void onBasketUpdated();
    }

    /**
     * One line of the basket: a product or an offer, its unit price and quantity.
     */
    public static class Item implements Serializable {

        private String id;
        private String title;
        private double price;
        private int quantity;
        private boolean offer;
        private String notes;

        public Item(String id, String title, double price, int quantity, boolean offer, String notes) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.quantity = quantity;
            this.offer = offer;
            this.notes = notes;
        }

        public String getId() {
            return Helper.safeString(id);
        }

        public String getTitle() {
            return Helper.safeString(title);
        }

        public double getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public boolean isOffer() {
            return offer;
        }

        public String getNotes() {
            return Helper.safeString(notes);
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }

        public double total() {
            return price * quantity;
        }

        public String total_amount() {
            return Helper.priceFor(total());
        }
    }

    private ArrayList<BasketListener> listeners = new ArrayList<>();
    private ArrayList<Item> items = new ArrayList<>();
    private UserObject user;
    private GeneralObject bedroom;
    private UserAddress address;
    private CouponsResponse couponsResponse;
    private String type = "delivery";
    private String userDeliveryTime;
    private double subtotal;
    private double discount;
    private double total;
    private double basket_total;

    public Basket() {
    }

    //region Listeners
    public void addListener(BasketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BasketListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (BasketListener listener : new ArrayList<>(listeners)) {
            listener.onBasketUpdated();
        }
    }
    //endregion

    //region Items
    public ArrayList<Item> getItems() {
        return items;
    }

    public void addItem(Item item) {
        items.add(item);
        itemsChanged();
    }

    public void removeItem(Item item) {
        items.remove(item);
        itemsChanged();
    }

    /**
     * Adds one piece of a menu product or offer to its line without notes, or as a new line.
     */
    public void addOne(String id, String title, double price, boolean offer) {
        for (Item item : items) {
            if (item.getId().equals(id) && item.isOffer() == offer && item.getNotes().length() == 0) {
                item.setQuantity(item.getQuantity() + 1);
                itemsChanged();
                return;
            }
        }
        addItem(new Item(id, title, price, 1, offer, ""));
    }

    /**
     * Takes one piece of a menu product or offer off its last line; a line left with none goes.
     */
    public void removeOne(String id, boolean offer) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item.getId().equals(id) && item.isOffer() == offer) {
                if (item.getQuantity() > 1) {
                    item.setQuantity(item.getQuantity() - 1);
                    itemsChanged();
                } else {
                    removeItem(item);
                }
                return;
            }
        }
    }

    /**
     * The pieces of a menu product or offer over all its lines.
     */
    public int quantityOf(String id, boolean offer) {
        int count = 0;
        for (Item item : items) {
            if (item.getId().equals(id) && item.isOffer() == offer) count += item.getQuantity();
        }
        return count;
    }

    /**
     * Recalculates the totals and tells the listeners; call it after changing an item in place.
     */
    public void itemsChanged() {
        calculateTotalBasket(true, true);
    }

    /**
     * The number of pieces, e.g. 2 coffees and 1 pie give 3.
     */
    public int numberOfItems() {
        int count = 0;
        for (Item item : items) {
            count += item.getQuantity();
        }
        return count;
    }

    public boolean has_offers() {
        for (Item item : items) {
            if (item.isOffer()) return true;
        }
        return false;
    }

    public boolean has_only_offers() {
        if (items.isEmpty()) return false;
        for (Item item : items) {
            if (!item.isOffer()) return false;
        }
        return true;
    }
    //endregion

    //region Totals
    public void calculateTotalBasket() {
        calculateTotalBasket(false, true);
    }

    /**
     * Sets subtotal, discount and total from the items. withCoupon applies the active coupon to
     * the items that are not offers; notify then tells the listeners.
     */
    public void calculateTotalBasket(boolean notify, boolean withCoupon) {
        double sum = 0;
        double nonOffers = 0;
        for (Item item : items) {
            sum += item.total();
            if (!item.isOffer()) nonOffers += item.total();
        }
        StoreCoupon coupon = withCoupon ? activeCoupon() : null;
        subtotal = sum;
        discount = coupon == null ? 0 : coupon.discountFor(nonOffers);
        total = subtotal - discount;
        if (notify) {
            notifyListeners();
        }
    }

    public double getTotal() {
        return total;
    }

    public void setBasket_total(double basket_total) {
        this.basket_total = basket_total;
    }

    public String total_amount() {
        return Helper.priceFor(total);
    }

    public String subtotal_amount() {
        return Helper.priceFor(subtotal);
    }

    /**
     * The first coupon on offer, or null.
     */
    public StoreCoupon activeCoupon() {
        if (couponsResponse == null || couponsResponse.getCoupons() == null || couponsResponse.getCoupons().isEmpty()) {
            return null;
        }
        return couponsResponse.getCoupons().get(0);
    }

    private double minimumDeliveryCost() {
        try {
            return Double.parseDouble(FABHelper.getDeliveryOptions().getMinimumDeliveryCost());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getMinimumDeliveryCostString() {
        return Helper.priceFor(minimumDeliveryCost());
    }

    /**
     * True for a takeaway, or when the items reach the delivery minimum.
     */
    public boolean minimum_delivery_cost_reached() {
        if (!is_delivery()) return true;
        double sum = 0;
        for (Item item : items) {
            sum += item.total();
        }
        return sum >= minimumDeliveryCost();
    }
    //endregion

    //region Order data
    public UserObject getUser() {
        return user;
    }

    /**
     * A basket without an address takes the user's stored one, with its delivery details.
     */
    public void setUser(UserObject user) {
        this.user = user;
        if (address == null && user != null) {
            address = user.getAddress();
        }
    }

    public GeneralObject getBedroom() {
        return bedroom;
    }

    public void setBedroom(GeneralObject bedroom) {
        this.bedroom = bedroom;
    }

    public UserAddress getAddress() {
        return address;
    }

    public void setAddress(UserAddress address) {
        this.address = address;
    }

    public void setCouponsResponse(CouponsResponse couponsResponse) {
        this.couponsResponse = couponsResponse;
    }

    /**
     * "delivery" or "takeaway".
     */
    public void setType(String type) {
        this.type = type;
    }

    public boolean is_delivery() {
        return "delivery".equals(type);
    }

    public String getUserDeliveryTime() {
        return Helper.safeString(userDeliveryTime);
    }

    public void setUserDeliveryTime(String userDeliveryTime) {
        this.userDeliveryTime = userDeliveryTime;
    }

    public boolean hasSetUserDeliveryTime() {
        return getUserDeliveryTime().length() > 0;
    }

    /**
     * The basket as the server saves it, e.g. {"type":"delivery","user_id":"7","bedroom_id":"12",
     * "delivery_time":"13:30","coupon_code":"","subtotal":12.0,"discount":0.0,"total":12.0,
     * "basket_total":12.0,"address":{...},"items":[{"id":"3","quantity":2,"offer":false,"notes":""}]}.
     */
    public String JSONFormat() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("user_id", user == null ? "" : user.getId());
        map.put("bedroom_id", bedroom == null ? "" : bedroom.getId());
        map.put("delivery_time", getUserDeliveryTime());
        StoreCoupon coupon = has_only_offers() ? null : activeCoupon();
        map.put("coupon_code", coupon == null ? "" : coupon.getCouponCode());
        map.put("subtotal", subtotal);
        map.put("discount", discount);
        map.put("total", total);
        map.put("basket_total", basket_total);
        if (address != null) {
            map.put("address", address);
        }
        ArrayList<HashMap<String, Object>> lines = new ArrayList<>();
        for (Item item : items) {
            HashMap<String, Object> line = new HashMap<>();
            line.put("id", item.getId());
            line.put("quantity", item.getQuantity());
            line.put("offer", item.isOffer());
            line.put("notes", item.getNotes());
            lines.add(line);
        }
        map.put("items", lines);
        return new Gson().toJson(map);
    }
    //endregion
}
