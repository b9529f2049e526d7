/*
 * Adds nothing to FileProvider and only supplies a distinct class name.
 */
package com.brareno.util;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
