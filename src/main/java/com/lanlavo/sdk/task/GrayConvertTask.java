/*
 * Background task that scales a bitmap to the current print width and converts it to grayscale,
 * returning the result through BaseDialogTask's listener. It passes -1 as the dialog id, so no
 * progress dialog is used.
 */
package com.lanlavo.sdk.task;

import HPRTAndroidSDK.utils.ImageUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lanlavo.sdk.util.DebugLog;

import common.util.PrintImageUtil;

public class GrayConvertTask extends BaseDialogTask {

    private Bitmap bitmap = null;
    private int[][] thresholdMap = null;

    public GrayConvertTask(Context context, Bitmap bitmap) {
        super(context, -1L);
        this.bitmap = bitmap;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;

        try {

            Log.i(logTag, "ConvertToGray");

            int dstWidth = PrintImageUtil.getPrintWidth();
            DebugLog.warn("ImageWidth = " + dstWidth);

            // The field is replaced by the scaled bitmap before conversion.
            this.bitmap = PrintImageUtil.scaleToWidth(this.bitmap, dstWidth);
            bitmap = ImageUtil.convertToGrayBmp(this.bitmap, thresholdMap);

        } catch (Exception e) {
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
