/*
 * Contract for posting, delaying and cancelling Runnables and checking the current thread.
 */
package com.brareno.helper;

public interface MainThreadHelper {

    void post(Runnable r);

    void postDelayed(Runnable r, long delayed);

    void removeAction(Runnable r);

    boolean isMainThread();

}
