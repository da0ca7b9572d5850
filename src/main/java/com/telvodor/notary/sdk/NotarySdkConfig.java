/*
 * Three fixed environments, each pairing an API host with a web page URL; NotarySdkHelper.init
 * passes the chosen constant's API host to the network layer as its base URL.
 */
package com.telvodor.notary.sdk;

/**
 * @Description 配置
 */
public enum NotarySdkConfig {

    DEV("http://api.dev.sdk.example", "http://web.dev.sdk.example/#/"),
    TEST("http://api.test.sdk.example", "http://web.test.sdk.example/#/"),
    RELEASE("https://api.release.sdk.example", "https://web.release.sdk.example:9000/#/");

    private String apiHost;
    private String webURL;

    NotarySdkConfig(String apiHost, String webURL) {
        this.apiHost = apiHost;
        this.webURL = webURL;
    }

    public String getApiHost() {
        return apiHost;
    }

    /**
     * Enum constants are process-wide, so this changes the host for every user of that constant.
     */
    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
}
