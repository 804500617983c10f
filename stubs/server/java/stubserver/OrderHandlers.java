package stubserver;

/**
 * The server replacement's order requests.
 */
class OrderHandlers {
    static void register(final StubServer s) {
    }
}
