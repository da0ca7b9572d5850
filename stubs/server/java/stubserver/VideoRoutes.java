// Stand-in backend: the video paths (filled in by its issue).
package stubserver;

final class VideoRoutes {
    static void install(StubServer server) {
    }
}
