/*
 * Callback receiving the uri a cropped image was saved to.
 */
package com.brareno.widget.crop.listener;

import android.net.Uri;

public interface OnCropSaveListener extends BaseCropListener {

    void onCropSaveSuccess(Uri saveUri);
}
