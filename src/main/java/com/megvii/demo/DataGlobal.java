/*
 * Keeps two process-wide image byte arrays in static fields. Each setter stores a fresh copy of
 * the caller's array, the getters return the stored array itself, and cleanImage drops both.
 */
package com.megvii.demo;

public class DataGlobal {
    private static byte[] IdCardProsImageData;
    private static byte[] IdCardConsImageData;
    public static  final int CATCHER_OCR_IMAGE = 2000;

    private static void copyByteData(byte[] src, byte[] dest) {
        System.arraycopy(src, 0, dest, 0, src.length);
    }

    public static void setProsImageData(byte[] src) {
        // Allocating exactly src.length bytes before copying makes an exact copy, so later changes
        // to the caller's array do not reach it; a null src throws here.
        IdCardProsImageData = new byte[src.length];
        copyByteData(src, IdCardProsImageData);
    }

    public static void setConsImageData(byte[] src) {
        IdCardConsImageData = new byte[src.length];
        copyByteData(src, IdCardConsImageData);
    }

    public static byte[] getIdCardProsImageData() {
        return IdCardProsImageData;
    }

    public static byte[] getIdCardConsImageData() {
        return IdCardConsImageData;
    }

    /**
     * 清除身份证正反面图片数据
     */
    public static void cleanImage(){
        IdCardProsImageData = null;
        IdCardConsImageData = null;
     }
}
