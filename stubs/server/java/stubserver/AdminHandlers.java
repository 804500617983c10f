package stubserver;

/**
 * The server replacement's admin tool requests.
 */
class AdminHandlers {
    static void register(final StubServer s) {
    }
}
