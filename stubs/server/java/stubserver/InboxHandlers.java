package stubserver;

/**
 * The server replacement's inbox requests.
 */
class InboxHandlers {
    static void register(final StubServer s) {
    }
}
