package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JPush IM SDK (JMessage): one user's conversation with another user or with a
 * group in the in-process IM replacement. It holds that user's copies of the messages, oldest
 * first, and the count of received messages not yet reset as read.
 */
public class Conversation {

    private final String mOwner;
    private final ConversationType mType;
    private final String mTargetId;
    private final Object mTargetInfo;
    final List<Message> mMessages = new ArrayList<>();
    int mUnreadCount;

    Conversation(String owner, ConversationType type, String targetId, Object targetInfo) {
        mOwner = owner;
        mType = type;
        mTargetId = targetId;
        mTargetInfo = targetInfo;
    }

    /**
     * Returns the logged-in user's conversation with this user, creating it if needed; null when
     * nobody is logged in.
     */
    public static Conversation createSingleConversation(String userName) {
        return ImServer.openConversation(ConversationType.single, userName);
    }

    /**
     * The app key names the IM application; there is only one in this process, so it is not used.
     */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return createSingleConversation(userName);
    }

    /**
     * Returns the logged-in user's conversation with this group, creating it (and the group, and
     * the membership) if needed; null when nobody is logged in.
     */
    public static Conversation createGroupConversation(long groupId) {
        return ImServer.openConversation(ConversationType.group, String.valueOf(groupId));
    }

    public String getId() {
        return mOwner + "/" + mType + "/" + mTargetId;
    }

    public ConversationType getType() {
        return mType;
    }

    /**
     * The other user's name, or the group id as a decimal string.
     */
    public String getTargetId() {
        return mTargetId;
    }

    /**
     * A {@link UserInfo} for a single conversation, a {@link GroupInfo} for a group one.
     */
    public Object getTargetInfo() {
        return mTargetInfo;
    }

    public Message getLatestMessage() {
        synchronized (ImServer.LOCK) {
            return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
        }
    }

    /**
     * Up to limit messages, newest first, skipping the offset newest ones.
     */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        synchronized (ImServer.LOCK) {
            List<Message> result = new ArrayList<>();
            for (int i = mMessages.size() - 1 - offset; i >= 0 && result.size() < limit; i--) {
                result.add(mMessages.get(i));
            }
            return result;
        }
    }

    public int getUnReadMsgCnt() {
        synchronized (ImServer.LOCK) {
            return mUnreadCount;
        }
    }

    public boolean setUnReadMessageCnt(int count) {
        if (count < 0) {
            return false;
        }
        synchronized (ImServer.LOCK) {
            mUnreadCount = count;
        }
        return true;
    }

    public boolean resetUnreadCount() {
        return setUnReadMessageCnt(0);
    }

    /**
     * Deletes this user's copies only; the other side keeps theirs.
     */
    public boolean deleteAllMessage() {
        synchronized (ImServer.LOCK) {
            mMessages.clear();
            mUnreadCount = 0;
        }
        return true;
    }

    /**
     * Creates a message from the owner to this conversation's target and stores it here with the
     * status created; {@code JMessageClient.sendMessage} sends it.
     */
    public Message createSendMessage(MessageContent content) {
        return ImServer.createSendMessage(this, content);
    }

    /**
     * Replaces a sent message, on every side, with a retraction prompt; the receivers get a
     * MessageRetractEvent.
     */
    public void retractMessage(Message message, BasicCallback callback) {
        ImServer.retract(this, message, callback);
    }

    String getOwner() {
        return mOwner;
    }
}
