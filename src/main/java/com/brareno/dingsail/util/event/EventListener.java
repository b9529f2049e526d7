/*
 * Callback that receives each object and integer type posted through XEventBus.
 */
package com.brareno.dingsail.util.event;

public interface EventListener
{
    void registerMessage(Object message, int type);
}
