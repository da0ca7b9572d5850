// Stand-in for NoHttp's BitmapBinary: a Bitmap compressed (PNG for a .png name, else JPEG) and sent as a part.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapBinary extends ByteArrayBinary {

    public BitmapBinary(Bitmap bitmap, String fileName) {
        super(compress(bitmap, fileName), fileName);
    }

    private static byte[] compress(Bitmap bitmap, String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
