package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JPush IM SDK (JMessage): one message as one user holds it in the in-process IM
 * replacement. Sending makes a copy for each receiver; the sender's copy counts the receivers that
 * have not yet marked their copy read ({@link #getUnreceiptCnt()}).
 */
public class Message {

    private final Conversation mConversation;
    private final MessageDirect mDirect;
    private final UserInfo mFromUser;
    private final long mCreateTime;
    MessageContent mContent;
    MessageStatus mStatus;
    Long mServerMessageId;
    boolean mHaveRead;
    int mUnreceiptCnt;
    BasicCallback mOnSendComplete;
    /** The sender's copy, on a received copy. */
    Message mSendCopy;
    /** The receivers' copies, on the sender's copy. */
    final List<Message> mReceivedCopies = new ArrayList<>();

    Message(Conversation conversation, MessageDirect direct, UserInfo fromUser, long createTime,
            MessageContent content, MessageStatus status) {
        mConversation = conversation;
        mDirect = direct;
        mFromUser = fromUser;
        mCreateTime = createTime;
        mContent = content;
        mStatus = status;
        mHaveRead = direct == MessageDirect.send;
    }

    /**
     * Null until the message has been sent.
     */
    public Long getServerMessageId() {
        synchronized (ImServer.LOCK) {
            return mServerMessageId;
        }
    }

    public MessageContent getContent() {
        synchronized (ImServer.LOCK) {
            return mContent;
        }
    }

    public ContentType getContentType() {
        return getContent().getContentType();
    }

    public MessageDirect getDirect() {
        return mDirect;
    }

    public MessageStatus getStatus() {
        synchronized (ImServer.LOCK) {
            return mStatus;
        }
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public UserInfo getFromUser() {
        return mFromUser;
    }

    public ConversationType getTargetType() {
        return mConversation.getType();
    }

    /**
     * On a sent message, how many receivers have not read it yet; 0 on a received one.
     */
    public int getUnreceiptCnt() {
        synchronized (ImServer.LOCK) {
            return mUnreceiptCnt;
        }
    }

    /**
     * A sent message counts as read by its sender.
     */
    public boolean haveRead() {
        synchronized (ImServer.LOCK) {
            return mHaveRead;
        }
    }

    /**
     * Marks a received message read, which lowers the sender's unreceipt count once.
     */
    public void setHaveRead(BasicCallback callback) {
        ImServer.markRead(this, callback);
    }

    /**
     * Called on the main thread when {@code JMessageClient.sendMessage} has finished with this
     * message.
     */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        synchronized (ImServer.LOCK) {
            mOnSendComplete = callback;
        }
    }

    Conversation getConversation() {
        return mConversation;
    }
}
