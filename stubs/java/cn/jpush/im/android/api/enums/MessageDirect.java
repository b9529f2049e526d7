package cn.jpush.im.android.api.enums;

/**
 * Stand-in for the JPush IM SDK (JMessage): whether a message was sent by the logged-in user or
 * received by them.
 */
public enum MessageDirect {
    send, receive
}
