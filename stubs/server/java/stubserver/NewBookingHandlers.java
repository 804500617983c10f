package stubserver;

/**
 * The server replacement's newbooking requests.
 */
class NewBookingHandlers {
    static void register(final StubServer s) {
    }
}
