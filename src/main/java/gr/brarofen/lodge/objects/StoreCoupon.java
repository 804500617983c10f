package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * A discount coupon of a delivery menu (CouponsResponse.coupons). JSON:
 * { couponCode, value: "10", type: "percent" or "amount" }.
 */
public class StoreCoupon implements Serializable {

    private String couponCode;
    private String value;
    private String type;

    public String getCouponCode() {
        return Helper.safeString(couponCode);
    }

    private boolean isPercent() {
        return Helper.safeString(type).equals("percent");
    }

    private double valueNumber() {
        try {
            return Double.parseDouble(Helper.safeString(value, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The discount as shown: "-10%" for a percentage, "-5.00€" for an amount.
     */
    public String getValueString() {
        if (isPercent()) {
            return "-" + Helper.safeString(value) + "%";
        }
        return "-" + Helper.priceFor(valueNumber());
    }

    /**
     * The discount on amount: the percentage of it, or the fixed amount, never more than amount.
     */
    public double discountFor(double amount) {
        double discount = isPercent() ? amount * valueNumber() / 100.0 : valueNumber();
        return Math.max(0, Math.min(discount, amount));
    }
}
