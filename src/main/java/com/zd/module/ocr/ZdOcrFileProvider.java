/*
 * Subclasses androidx FileProvider without adding any behavior of its own.
 */
package com.zd.module.ocr;

import androidx.core.content.FileProvider;

public class ZdOcrFileProvider extends FileProvider {
}
