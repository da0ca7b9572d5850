// Stand-in for NoHttp's ByteArrayBinary: bytes in memory sent as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayBinary extends Binary {
    private final byte[] mBytes;

    public ByteArrayBinary(byte[] bytes, String fileName) {
        super(fileName);
        mBytes = bytes == null ? new byte[0] : bytes;
    }

    @Override
    public long getLength() {
        return mBytes.length;
    }

    @Override
    protected InputStream openStream() {
        return new ByteArrayInputStream(mBytes);
    }
}
