package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * One booked room of a booking (BookingObj.rooms). JSON: { room: "Double room" }.
 */
public class RoomObj implements Serializable {

    private String room;

    public String getRoom() {
        return Helper.safeString(room);
    }
}
