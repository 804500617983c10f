package stubserver;

/**
 * The server replacement's push notification requests.
 */
class PushHandlers {
    static void register(final StubServer s) {
    }
}
