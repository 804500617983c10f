package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The answer of a bookings search. JSON: { <SimpleResponse>, bookings: [BookingObj],
 * totals: BookingTotals }.
 */
public class BookingsResponse extends SimpleResponse {

    private ArrayList<BookingObj> bookings;
    private BookingTotals totals;

    public ArrayList<BookingObj> getBookings() {
        return bookings;
    }

    /**
     * Never null.
     */
    public BookingTotals getTotals() {
        if (totals == null) {
            totals = new BookingTotals();
        }
        return totals;
    }
}
