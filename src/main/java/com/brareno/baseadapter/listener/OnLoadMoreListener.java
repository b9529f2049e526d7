/*
 * Callback asking for the next page of items.
 */
package com.brareno.baseadapter.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
