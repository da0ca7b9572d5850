// Stand-in backend: the pay paths (filled in by its issue).
package stubserver;

final class PayRoutes {
    static void install(StubServer server) {
    }
}
