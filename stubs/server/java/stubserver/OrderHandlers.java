package stubserver;

/**
 * The server replacement's delivery order requests.
 */
class OrderHandlers {
    static void register(final StubServer s) {
    }
}
