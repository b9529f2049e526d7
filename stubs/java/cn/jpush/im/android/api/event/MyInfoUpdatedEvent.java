package cn.jpush.im.android.api.event;

/**
 * Stand-in for the JPush IM SDK (JMessage): handed to the receivers' {@code onEvent} methods when
 * their own user's profile (its extras) was changed on the IM side.
 */
public class MyInfoUpdatedEvent {
}
