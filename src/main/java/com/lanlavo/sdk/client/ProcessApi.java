/*
 * Gated image preprocessing. Once the client is activated, a bitmap is passed to
 * ImageUtil.getScanFilterImg with argument 2; before activation getScanProcessBmp returns null, so
 * callers must handle a null result.
 */
package com.lanlavo.sdk.client;

import HPRTAndroidSDK.utils.ImageUtil;

import android.graphics.Bitmap;

import com.lanlavo.sdk.util.LogTags;

public class ProcessApi {

    private static final String TAG = LogTags.getTag(PrintApi.class);

    private static boolean checkClient() {
        return isActivated();
    }

    private static boolean isActivated() {
        return ClientConfig.isActivated();
    }

    /**
     * 对图片进行预处理
     */
    public static Bitmap getScanProcessBmp(Bitmap bitmap) {
        if (!checkClient()) return null;
        return ImageUtil.getScanFilterImg(bitmap, 2);
    }
}
