package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * Stand-in for the JPush IM SDK (JMessage): a message body of named string, number and boolean
 * values (the app sends course cards and homework notices this way). Its JSON form is one flat
 * object holding every value under its name.
 */
public class CustomContent extends MessageContent {

    private final Map<String, String> mStrings = new LinkedHashMap<>();
    private final Map<String, Number> mNumbers = new LinkedHashMap<>();
    private final Map<String, Boolean> mBooleans = new LinkedHashMap<>();

    public void setStringValue(String key, String value) {
        mStrings.put(key, value);
    }

    public void setNumberValue(String key, Number value) {
        mNumbers.put(key, value);
    }

    public void setBooleanValue(String key, Boolean value) {
        mBooleans.put(key, value);
    }

    public Map<String, String> getAllStringValues() {
        return Collections.unmodifiableMap(mStrings);
    }

    public Map<String, Number> getAllNumberValues() {
        return Collections.unmodifiableMap(mNumbers);
    }

    public Map<String, Boolean> getAllBooleanValues() {
        return Collections.unmodifiableMap(mBooleans);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }

    @Override
    void writeJson(JSONObject json) throws JSONException {
        for (Map.Entry<String, String> e : mStrings.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Number> e : mNumbers.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Boolean> e : mBooleans.entrySet()) {
            json.put(e.getKey(), e.getValue());
        }
    }
}
