/*
 * Empty FileProvider subclass giving the SDK its own provider class.
 */
package com.telvodor.notary.sdk;

import androidx.core.content.FileProvider;

public class NotarySdkFileProvider extends FileProvider {
}
