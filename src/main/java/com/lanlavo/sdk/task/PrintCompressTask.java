/*
 * Compresses print data off the UI thread, caches the compressed bytes in PrintDataCache and
 * returns them to the result listener.
 */
package com.lanlavo.sdk.task;

import HPRTAndroidSDK.utils.PrintUtil;

import android.content.Context;
import android.util.Log;

import com.lanlavo.sdk.util.PrintDataCache;

public class PrintCompressTask extends BaseDialogTask {

    private byte[] data = null;

    public PrintCompressTask(Context context, byte[] data, boolean isProgressShow) {
        super(context, -1L);
        this.data = data;
    }

    @Override
    protected byte[] doInBackground(Void... params) {

        byte[] cdata = null;

        try {
            cdata = PrintUtil.dataCompress(data);

            // The cache is updated before the result is returned; if compression throws, the cache
            // is left untouched and null is returned.
            PrintDataCache.set(cdata);

        } catch (Exception e) {
            Log.e(logTag, "Exception = " + e.toString());
            e.printStackTrace();
        }

        return cdata;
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
