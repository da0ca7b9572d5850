/*
 * Checked exception with a message and an integer status code, left at 0 by the no-argument
 * constructor.
 */
package com.galsavan.basecore.api;

/**
 * 服务端异常
 */

public class ServerConnectException extends Exception {

    private int errorCode;

    public ServerConnectException() {
        super();
    }

    public ServerConnectException(String message, int statusCode) {
        super(message);
        this.errorCode = statusCode;
    }
}
