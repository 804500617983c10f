package stubserver;

/**
 * The server replacement's maintenance requests.
 */
class MaintenanceHandlers {
    static void register(final StubServer s) {
    }
}
