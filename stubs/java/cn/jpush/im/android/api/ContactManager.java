package cn.jpush.im.android.api;

import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for the JPush IM SDK (JMessage) contacts: the logged-in user's friends as the in-process
 * IM replacement ({@link ImServer#addFriend}) holds them.
 */
public final class ContactManager {

    private ContactManager() {
    }

    public static void getFriendList(GetUserInfoListCallback callback) {
        final boolean loggedIn = ImServer.isLoggedIn();
        final List<UserInfo> friends = ImServer.getFriendsOfMe();
        ImServer.post(() -> {
            if (loggedIn) {
                callback.gotResult(ImServer.CODE_OK, "Success", friends);
            } else {
                callback.gotResult(ImServer.CODE_NOT_LOGGED_IN, "not logged in", friends);
            }
        });
    }
}
