// Stand-in backend: the signing paths (filled in by its issue).
package stubserver;

final class SignRoutes {
    static void install(StubServer server) {
    }
}
