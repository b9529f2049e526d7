package com.lanlavo.sdk.btclient.callback;

/**
 * Told whether the printer server accepted this app at init; the print calls work only after it
 * did.
 */
public interface OnInitStatusListener {

    void initStatus(boolean ok);
}
