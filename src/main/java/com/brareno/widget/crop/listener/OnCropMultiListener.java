/*
 * Combines load, crop and save success callbacks with the inherited error callback in one
 * listener.
 */
package com.brareno.widget.crop.listener;

import android.graphics.Bitmap;
import android.net.Uri;

public interface OnCropMultiListener extends BaseCropListener {

    void onLoadSuccess();

    void onCropSuccess(Bitmap croppedBitmap);

    void onCropSaveSuccess(Uri saveUri);
}
