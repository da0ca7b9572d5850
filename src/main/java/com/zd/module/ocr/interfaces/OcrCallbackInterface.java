package com.zd.module.ocr.interfaces;

/**
 * Result callback of the OCR flows: 3001 ID check done, 2001/2002 signing done, 9401 token expired.
 */
public interface OcrCallbackInterface {
    void onOcrCallback(int flag, byte[] data);
}
