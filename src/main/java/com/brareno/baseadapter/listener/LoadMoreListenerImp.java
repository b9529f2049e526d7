/*
 * Setter for the listener called when more items should be loaded.
 */
package com.brareno.baseadapter.listener;

public interface LoadMoreListenerImp {
    void setOnLoadMoreListener(OnLoadMoreListener listener);
}
