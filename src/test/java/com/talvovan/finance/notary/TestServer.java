package com.talvovan.finance.notary;

import com.talvovan.finance.notary.factory.AppApi;
import com.telvodor.notary.sdk.NotarySdkConfig;
import com.telvodor.notary.sdk.factory.ZzSdkApi;

import stubserver.StubServer;

/** The stub server, started once in-process on a free port, with the app's own setters pointed at it. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppApi.getInstance().setBaseUrl(server.url());
        ZzSdkApi.getInstance().setBaseUrl(server.url());
        for (NotarySdkConfig config : NotarySdkConfig.values()) {
            config.setApiHost(server.url());
            config.setWebURL(server.url() + "/h5/#/");
        }
        return server;
    }
}
