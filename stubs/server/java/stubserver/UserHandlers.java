package stubserver;

/**
 * The server replacement's user requests.
 */
class UserHandlers {
    static void register(final StubServer s) {
    }
}
