package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for the JPush IM SDK (JMessage): a plain text message body.
 */
public class TextContent extends MessageContent {

    private final String mText;

    public TextContent(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("text", mText);
    }
}
