/*
 * Background task that scales a bitmap to the print width and turns it into a black-and-white
 * image with a fixed threshold of 125.5. The result goes back through BaseDialogTask's listener,
 * and no progress dialog is used.
 */
package com.lanlavo.sdk.task;

import HPRTAndroidSDK.utils.ImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanlavo.sdk.util.DebugLog;

import common.util.PrintImageUtil;

public class TextConvertTask extends BaseDialogTask {

    private Bitmap bitmap = null;

    public TextConvertTask(Context context, Bitmap bitmap) {
        super(context, -1L);
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;

        try {

            Log.i(logTag, "ConvertToText");

            int dstWidth = PrintImageUtil.getPrintWidth();
            DebugLog.warn("ImageWidth = " + dstWidth);

            this.bitmap = PrintImageUtil.scaleToWidth(this.bitmap, dstWidth);
            // The binarizer receives a mutable ARGB_8888 copy of the scaled bitmap.
            this.bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = ImageUtil.convertToBinary(this.bitmap, 125.5f);
            // If binarization returns null, an immutable ARGB_8888 copy of the scaled bitmap is
            // returned instead, so callers get an unthresholded image rather than null.
            if (bitmap == null) {
                bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }

        } catch (Exception e) {
            // Exceptions from scaling, copying or conversion are logged and yield null.
            Log.e(logTag, "Exception = " + e.toString());
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();

    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);

    }

}
