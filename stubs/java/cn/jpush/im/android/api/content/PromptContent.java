package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for the JPush IM SDK (JMessage): the notice that replaces the body of a retracted
 * message.
 */
public class PromptContent extends MessageContent {

    private final String mPromptText;

    public PromptContent(String promptText) {
        mPromptText = promptText;
    }

    public String getPromptText() {
        return mPromptText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        json.put("promptText", mPromptText);
    }
}
