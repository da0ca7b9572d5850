// Stand-in backend: the ocr paths (filled in by its issue).
package stubserver;

final class OcrRoutes {
    static void install(StubServer server) {
    }
}
