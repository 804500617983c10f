package stubserver;

/**
 * The server replacement's booking requests.
 */
class BookingHandlers {
    static void register(final StubServer s) {
    }
}
