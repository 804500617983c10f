package gr.brarofen.lodge.objects;

/**
 * A reservation being checked in: its order with the guests. JSON: { <SimpleResponse>,
 * order: BookingOrder }.
 */
public class ReservationResponse extends SimpleResponse {

    private BookingOrder order;

    public BookingOrder getOrder() {
        return order;
    }
}
