/*
 * Holds the delivery details that go with an address: doorbell name, floor, phone and notes. Each
 * is plain text stored exactly as set; the getters pass it through Helper.safeString, and nothing
 * here checks or formats the values.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * Delivery details added to an address. JSON: { doorbellName, floor, phone, notes }. The getters
 * never return null.
 */
public class UserAddressExtra implements Serializable {

    private String doorbellName;
    private String floor;
    private String phone;
    private String notes;

    /**
     * Starts with every field null, which the getters still return as non-null text.
     */
    public UserAddressExtra() {
    }

    public String getDoorbellName() {
        return Helper.safeString(doorbellName);
    }

    public void setDoorbellName(String doorbellName) {
        this.doorbellName = doorbellName;
    }

    public String getFloor() {
        return Helper.safeString(floor);
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getPhone() {
        return Helper.safeString(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNotes() {
        return Helper.safeString(notes);
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
