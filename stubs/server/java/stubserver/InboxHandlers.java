package stubserver;

/**
 * The server replacement's inbox chat requests.
 */
class InboxHandlers {
    static void register(final StubServer s) {
    }
}
