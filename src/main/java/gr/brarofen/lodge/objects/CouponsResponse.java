package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The coupons a user may use on a delivery menu. JSON: { <SimpleResponse>, coupons: [StoreCoupon] }.
 */
public class CouponsResponse extends SimpleResponse {

    private ArrayList<StoreCoupon> coupons;

    public ArrayList<StoreCoupon> getCoupons() {
        return coupons;
    }
}
