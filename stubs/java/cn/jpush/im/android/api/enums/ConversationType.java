package cn.jpush.im.android.api.enums;

/**
 * Stand-in for the JPush IM SDK (JMessage): a conversation is with one user or with a group.
 */
public enum ConversationType {
    single, group
}
