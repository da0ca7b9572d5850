/*
 * Immutable carrier of an int result code and a text message, both fixed in the constructor and
 * only read afterwards.
 */
package com.telvodor.notary.sdk.events;

/**
 * EventBus事件：视频公证结束，message 为事项id，主页面据此打开视频结果页
 */
public class NotaryVideoCallbackEvent {
    private final int code;
    private final String message;

    public NotaryVideoCallbackEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
