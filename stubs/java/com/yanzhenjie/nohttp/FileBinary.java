// Stand-in for NoHttp's FileBinary: a file on disk sent as a multipart part.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileBinary extends Binary {
    private final File mFile;

    public FileBinary(File file) {
        this(file, file.getName());
    }

    public FileBinary(File file, String fileName) {
        super(fileName);
        mFile = file;
    }

    @Override
    public long getLength() {
        return mFile.length();
    }

    @Override
    protected InputStream openStream() throws IOException {
        return new FileInputStream(mFile);
    }
}
