package stubserver;

/**
 * The server replacement's push requests.
 */
class PushHandlers {
    static void register(final StubServer s) {
    }
}
