package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * A tag of a booking order (BookingOrder.tags). JSON: { title }.
 */
public class TagObj implements Serializable {

    private String title;

    public String getTitle() {
        return Helper.safeString(title);
    }
}
