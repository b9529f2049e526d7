/*
 * Callback signalling a successful load, plus the inherited error callback.
 */
package com.brareno.widget.crop.listener;

public interface OnLoadListener extends BaseCropListener {

    void onLoadSuccess();
}
