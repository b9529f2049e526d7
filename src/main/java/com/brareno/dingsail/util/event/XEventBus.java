/*
 * Delivers a posted object and integer type to every registered EventListener, in registration
 * order and synchronously on the posting thread. The listener list is static, so all XEventBus
 * instances share it.
 */
package com.brareno.dingsail.util.event;

import java.util.ArrayList;
import java.util.List;

public class XEventBus
{
    static List<EventListener> mListeners = new ArrayList<>();
    static XEventBus mXEventBus;

    private XEventBus()
    {
    }

    public static XEventBus getDefault()
    {
        return mXEventBus == null ? new XEventBus() : mXEventBus;
    }

    public void register(EventListener eventListener)
    {
        mListeners.add(eventListener);
    }

    public void unregister(EventListener eventListener)
    {
        mListeners.remove(eventListener);
    }

    /**
     * 发送事件
     *
     * @param what 消息内容
     * @param type 消息类型（自定义）
     */
    public void post(Object what, int type)
    {
        // Listeners must not register or unregister while delivery runs, because the ArrayList
        // iterator throws ConcurrentModificationException after such a change.
        for (EventListener eventListener : mListeners)
        {
            eventListener.registerMessage(what, type);
        }
    }
}
