/*
 * Setter for the up-fetch listener on an adapter.
 */
package com.brareno.baseadapter.listener;

public interface UpFetchListenerImp {
    void setOnUpFetchListener(OnUpFetchListener listener);

}
