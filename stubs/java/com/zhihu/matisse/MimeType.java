// Stand-in for Matisse (com.zhihu.matisse): the image types a selection may contain, with their file extensions.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    private final String mMimeTypeName;
    private final List<String> mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = Arrays.asList(extensions);
    }

    /** True when the file name ends with one of this type's extensions. */
    public boolean matches(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return mExtensions.contains(name.substring(name.lastIndexOf('.') + 1));
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
