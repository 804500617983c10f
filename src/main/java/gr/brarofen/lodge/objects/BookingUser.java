package gr.brarofen.lodge.objects;

import java.io.Serializable;

/**
 * The user object nested in a booking (BookingObj.user). No member of it is read; it is kept so a
 * booking can travel whole in an Intent.
 */
public class BookingUser implements Serializable {
}
