package cn.jpush.im.android.api.callback;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for the JPush IM SDK (JMessage): receives a list of users (the friend list) from the
 * in-process IM replacement, on the main thread.
 */
public abstract class GetUserInfoListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> users);
}
