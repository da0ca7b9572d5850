/*
 * Checked exception with a message and an integer status code that defaults to 0.
 */
package com.galsavan.basecore.api;

public class NetworkConnectException extends Exception{

    private int errorCode;

    public NetworkConnectException() {
        super();
    }

    public NetworkConnectException(String message,int statusCode) {
        super(message);
        this.errorCode=statusCode;
    }
}
