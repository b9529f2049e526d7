package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK: no share platform is reached; sharing writes what would have
 * been shared, and to where, to the log.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public void share() {
        Log.i(TAG, "share to " + mPlatform + ": " + mMedia + " (no share service in this build)");
    }
}
