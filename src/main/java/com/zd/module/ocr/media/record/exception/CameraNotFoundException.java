package com.zd.module.ocr.media.record.exception;

/**
 * Thrown when the device has no camera with the wanted id, or it cannot be opened.
 */
public class CameraNotFoundException extends Exception {
    public CameraNotFoundException(String message) {
        super(message);
    }
}
