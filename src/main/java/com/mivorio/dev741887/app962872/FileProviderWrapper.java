/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.mivorio.dev741887.app962872;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
