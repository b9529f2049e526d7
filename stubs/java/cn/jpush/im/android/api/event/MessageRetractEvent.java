package cn.jpush.im.android.api.event;

/**
 * Stand-in for the JPush IM SDK (JMessage): handed to the receivers' {@code onEvent} methods when
 * the other side retracts a message; the message now carries a prompt.
 */
public class MessageRetractEvent {
}
