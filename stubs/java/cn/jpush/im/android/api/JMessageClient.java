package cn.jpush.im.android.api;

import java.util.List;

import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JPush IM SDK (JMessage) client: the logged-in user's entry to the in-process IM
 * replacement ({@link ImServer}). Login, the user's own profile, conversation look-ups, group ids,
 * unread counts, sending and the registration of event receivers (objects with public
 * {@code onEvent(SomeEvent)} methods).
 */
public final class JMessageClient {

    private JMessageClient() {
    }

    public static void login(String userName, String password, BasicCallback callback) {
        ImServer.login(userName, password, callback);
    }

    public static void logout() {
        ImServer.logout();
    }

    /**
     * Null when nobody is logged in.
     */
    public static UserInfo getMyInfo() {
        return ImServer.getMyInfo();
    }

    /**
     * The existing conversation with this user, or null.
     */
    public static Conversation getSingleConversation(String userName) {
        return ImServer.findConversation(ConversationType.single, userName);
    }

    /**
     * The app key names the IM application; there is only one in this process, so it is not used.
     */
    public static Conversation getSingleConversation(String userName, String appKey) {
        return getSingleConversation(userName);
    }

    /**
     * The existing conversation with this group, or null.
     */
    public static Conversation getGroupConversation(long groupId) {
        return ImServer.findConversation(ConversationType.group, String.valueOf(groupId));
    }

    /**
     * The ids of the groups the logged-in user is a member of.
     */
    public static void getGroupIDList(GetGroupIDListCallback callback) {
        final boolean loggedIn = ImServer.isLoggedIn();
        final List<Long> ids = ImServer.getGroupIdsOfMe();
        ImServer.post(() -> {
            if (loggedIn) {
                callback.gotResult(ImServer.CODE_OK, "Success", ids);
            } else {
                callback.gotResult(ImServer.CODE_NOT_LOGGED_IN, "not logged in", ids);
            }
        });
    }

    /**
     * The sum of the unread counts of the logged-in user's conversations.
     */
    public static int getAllUnReadMsgCount() {
        return ImServer.getUnreadCountOfMe();
    }

    public static void sendMessage(Message message) {
        ImServer.sendMessage(message);
    }

    public static void registerEventReceiver(Object receiver) {
        ImServer.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImServer.unregisterReceiver(receiver);
    }
}
