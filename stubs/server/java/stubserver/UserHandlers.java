package stubserver;

/**
 * The server replacement's user and account requests.
 */
class UserHandlers {
    static void register(final StubServer s) {
    }
}
