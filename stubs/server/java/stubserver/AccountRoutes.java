// Stand-in backend: the account paths (filled in by its issue).
package stubserver;

final class AccountRoutes {
    static void install(StubServer server) {
    }
}
