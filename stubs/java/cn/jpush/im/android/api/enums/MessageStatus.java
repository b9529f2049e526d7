package cn.jpush.im.android.api.enums;

/**
 * Stand-in for the JPush IM SDK (JMessage): the delivery state of a message. A sent message goes
 * created, send_going, then send_success or send_fail; a received one is receive_success.
 */
public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
