package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for the JPush IM SDK (JMessage): the body of a message in the in-process IM
 * replacement. Each kind names its {@link ContentType} and writes itself as a flat JSON object.
 */
public abstract class MessageContent {

    public abstract ContentType getContentType();

    /**
     * Fills the JSON object that {@link #toJson()} returns.
     */
    abstract void writeJson(JSONObject json) throws JSONException;

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
