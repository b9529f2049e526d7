package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK: an image to share, given as a resource of the app.
 */
public class UMImage {

    private final int mResourceId;

    public UMImage(Context context, int resourceId) {
        mResourceId = resourceId;
    }

    @Override
    public String toString() {
        return "UMImage{res=0x" + Integer.toHexString(mResourceId) + "}";
    }
}
