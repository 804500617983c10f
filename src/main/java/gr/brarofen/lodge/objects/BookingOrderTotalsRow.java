/*
 * Holds one titled value line of an order's totals plus a bold flag. Title and value are read
 * through Helper.safeString, and bold stays false until it is set.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

public class BookingOrderTotalsRow implements Serializable {

    private String title, value;
    private boolean bold;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return Helper.safeString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }
}
