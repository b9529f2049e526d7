package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for the JPush IM SDK (JMessage): an image message body. The in-process IM keeps
 * messages in this process, so the image file is local to both sides: the thumbnail is the image
 * itself and a "download" only checks that the file is still there.
 */
public class ImageContent extends MessageContent {

    private final String mLocalPath;
    private final int mWidth;
    private final int mHeight;

    public ImageContent(File image) throws FileNotFoundException {
        if (image == null || !image.isFile()) {
            throw new FileNotFoundException(String.valueOf(image));
        }
        mLocalPath = image.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mLocalPath, options);
        mWidth = Math.max(options.outWidth, 0);
        mHeight = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Null once the file is gone.
     */
    public String getLocalThumbnailPath() {
        return new File(mLocalPath).isFile() ? mLocalPath : null;
    }

    public void downloadThumbnailImage(Message message, DownloadCompletionCallback callback) {
        deliverFile(callback);
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        deliverFile(callback);
    }

    private void deliverFile(DownloadCompletionCallback callback) {
        final File file = new File(mLocalPath);
        ImServer.post(() -> {
            if (file.isFile()) {
                callback.onComplete(0, "Success", file);
            } else {
                callback.onComplete(ImServer.CODE_FILE_MISSING, "file not found: " + mLocalPath, null);
            }
        });
    }

    @Override
    public ContentType getContentType() {
        return ContentType.image;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("localPath", mLocalPath);
        json.put("width", mWidth);
        json.put("height", mHeight);
    }
}
