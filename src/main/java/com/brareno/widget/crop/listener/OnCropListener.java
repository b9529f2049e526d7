/*
 * Callback receiving the cropped bitmap, plus the inherited error callback.
 */
package com.brareno.widget.crop.listener;

import android.graphics.Bitmap;

public interface OnCropListener extends BaseCropListener {

    void onCropSuccess(Bitmap croppedBitmap);
}
