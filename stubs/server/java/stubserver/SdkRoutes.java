// Stand-in backend: the sdk paths (filled in by its issue).
package stubserver;

final class SdkRoutes {
    static void install(StubServer server) {
    }
}
