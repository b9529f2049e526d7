/*
 * Callback asking for items above the current top of the list.
 */
package com.brareno.baseadapter.listener;

public interface OnUpFetchListener {
    void onUpFetch();
}
