package gr.brarofen.lodge.objects;

/**
 * The details of one booking. JSON: { <SimpleResponse>, booking: BookingObj,
 * property: GeneralObject, bedroom: GeneralObject }.
 */
public class MyBookingResponse extends SimpleResponse {

    private BookingObj booking;
    private GeneralObject property;
    private GeneralObject bedroom;

    public BookingObj getBooking() {
        return booking;
    }

    public void setBooking(BookingObj booking) {
        this.booking = booking;
    }

    public GeneralObject getProperty() {
        return property;
    }

    public GeneralObject getBedroom() {
        return bedroom;
    }

    /**
     * The booking's dates with the nights, or "" without a booking.
     */
    public String allDatesString() {
        return booking == null ? "" : booking.getDatesOfOrder(true);
    }
}
