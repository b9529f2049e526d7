package cn.jpush.im.android.api.callback;

import java.io.File;

/**
 * Stand-in for the JPush IM SDK (JMessage): told when a media file of a message is available
 * locally. Code 0 comes with the file; any other code with a null file.
 */
public abstract class DownloadCompletionCallback {

    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
