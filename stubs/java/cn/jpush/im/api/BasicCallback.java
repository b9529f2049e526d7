package cn.jpush.im.api;

/**
 * Stand-in for the JPush IM SDK (JMessage): the plain result callback of the in-process IM
 * replacement. A response code of 0 means success; any other code comes with a description of the
 * failure. The replacement calls it on the main thread.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
