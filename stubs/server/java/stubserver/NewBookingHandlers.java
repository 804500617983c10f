package stubserver;

/**
 * The server replacement's new-booking and booking-action requests.
 */
class NewBookingHandlers {
    static void register(final StubServer s) {
    }
}
