package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for the JPush IM SDK (JMessage): handed to the receivers' {@code onEvent} methods when
 * the other side retracts a message; the message now carries a prompt.
 */
public class MessageRetractEvent {

    private final Conversation mConversation;
    private final Message mRetractedMessage;

    public MessageRetractEvent(Conversation conversation, Message retractedMessage) {
        mConversation = conversation;
        mRetractedMessage = retractedMessage;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public Message getRetractedMessage() {
        return mRetractedMessage;
    }
}
