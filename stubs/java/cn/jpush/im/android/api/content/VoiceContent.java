package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for the JPush IM SDK (JMessage): a voice message body, a recorded file and its length
 * in seconds. The file stays where it is; both sides of the in-process IM play it from there.
 */
public class VoiceContent extends MessageContent {

    private final String mLocalPath;
    private final int mDuration;

    public VoiceContent(File voice, int duration) throws FileNotFoundException {
        if (voice == null || !voice.isFile()) {
            throw new FileNotFoundException(String.valueOf(voice));
        }
        mLocalPath = voice.getAbsolutePath();
        mDuration = duration;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.voice;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("localPath", mLocalPath);
        json.put("duration", mDuration);
    }
}
