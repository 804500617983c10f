/*
 * Holds a single float total price for a new booking, serializable along with the other booking
 * objects.
 */
package gr.brarofen.lodge.objects;

import java.io.Serializable;

public class NewBookingPricesObj implements Serializable {

    private float total_price;

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }
}
