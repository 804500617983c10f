package gr.brarofen.lodge.objects;

import java.io.Serializable;

/**
 * The traveler details nested in a booking (BookingObj.traveler_details). No member of it is
 * read; it is kept so a booking can travel whole in an Intent.
 */
public class BookingTravelerDetails implements Serializable {
}
