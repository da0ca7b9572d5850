// Stand-in backend: installs the paths of each area of the app on the stub server.
package stubserver;

final class Areas {
    static void install(StubServer server) {
        AccountRoutes.install(server);
        SdkRoutes.install(server);
        PayRoutes.install(server);
        VideoRoutes.install(server);
        OcrRoutes.install(server);
        SignRoutes.install(server);
    }
}
