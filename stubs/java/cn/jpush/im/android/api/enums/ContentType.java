package cn.jpush.im.android.api.enums;

/**
 * Stand-in for the JPush IM SDK (JMessage): the kind of content a message carries.
 */
public enum ContentType {
    text, image, voice, custom, eventNotification, prompt
}
