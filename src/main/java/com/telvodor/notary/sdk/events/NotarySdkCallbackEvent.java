/*
 * Immutable value pairing an SDK result code with a message, both fixed at construction and read
 * through getters.
 */
package com.telvodor.notary.sdk.events;

/**
 * EventBus事件：SDK内部结果（如认证失效 401/9401）经主页面转交宿主的回调
 */
public class NotarySdkCallbackEvent {
    private final int code;
    private final String message;

    public NotarySdkCallbackEvent(int code, String message) {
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
