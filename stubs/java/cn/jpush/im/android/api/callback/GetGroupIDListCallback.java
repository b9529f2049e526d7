package cn.jpush.im.android.api.callback;

import java.util.List;

/**
 * Stand-in for the JPush IM SDK (JMessage): receives the ids of the groups the logged-in user is a
 * member of, from the in-process IM replacement, on the main thread.
 */
public abstract class GetGroupIDListCallback {

    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIds);
}
