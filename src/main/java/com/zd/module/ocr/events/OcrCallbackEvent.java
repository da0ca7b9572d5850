package com.zd.module.ocr.events;

/**
 * Posted (sticky) by ZdOcrNetworkManager on an expired token; the OCR screens forward it to the callback.
 */
public class OcrCallbackEvent {
    private final int code;
    private final String message;

    public OcrCallbackEvent(int code, String message) {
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
