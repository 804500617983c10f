package gr.brarofen.lodge.objects;

/**
 * A reservation being checked in: its order with the guests. JSON: { <SimpleResponse>,
 * order: BookingOrder }.
 */
public class ReservationResponse extends SimpleResponse {

    private BookingOrder order;

    public ReservationResponse() {
    }

    public ReservationResponse(BookingOrder order) {
        this.order = order;
    }

    public BookingOrder getOrder() {
        return order;
    }
}
