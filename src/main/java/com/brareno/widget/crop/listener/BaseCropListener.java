/*
 * Error callback inherited by the crop, load and save listeners.
 */
package com.brareno.widget.crop.listener;

public interface BaseCropListener {

    void onError(Throwable e);
}
