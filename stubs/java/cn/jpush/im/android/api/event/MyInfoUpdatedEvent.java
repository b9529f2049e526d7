package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for the JPush IM SDK (JMessage): handed to the receivers' {@code onEvent} methods when
 * their own user's profile (its extras) was changed on the IM side.
 */
public class MyInfoUpdatedEvent {

    private final UserInfo mMyInfo;

    public MyInfoUpdatedEvent(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public UserInfo getMyInfo() {
        return mMyInfo;
    }
}
