package cn.jpush.im.android.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JPush IM SDK (JMessage): a user of the in-process IM replacement. There is one
 * instance per user name, so a change of its extras is seen by every holder. The extras are the
 * profile fields the app's server stores on the IM user (name, userTypeName, subjectNames,
 * iconUrl, top); the avatar is the "iconUrl" extra.
 */
public class UserInfo {

    private final String mUserName;
    private final Map<String, String> mExtras = new LinkedHashMap<>();

    UserInfo(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getExtra(String key) {
        synchronized (mExtras) {
            return mExtras.get(key);
        }
    }

    public String getAvatar() {
        return getExtra("iconUrl");
    }

    void setExtra(String key, String value) {
        synchronized (mExtras) {
            if (value == null) {
                mExtras.remove(key);
            } else {
                mExtras.put(key, value);
            }
        }
    }
}
