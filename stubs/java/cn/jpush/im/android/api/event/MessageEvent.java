package cn.jpush.im.android.api.event;

/**
 * Stand-in for the JPush IM SDK (JMessage): handed to the receivers' {@code onEvent} methods when
 * a message arrives for their user.
 */
public class MessageEvent {
}
