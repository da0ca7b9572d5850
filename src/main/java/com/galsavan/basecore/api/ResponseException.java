/*
 * Checked exception for a response error, carrying a message and an integer error code.
 */
package com.galsavan.basecore.api;

/**
 * 响应异常
 */
public class ResponseException extends Exception {
    private int errorCode;

    public ResponseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
