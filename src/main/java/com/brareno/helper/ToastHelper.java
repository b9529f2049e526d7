/*
 * Contract for showing a toast from a string resource, formatted resource or text.
 */
package com.brareno.helper;

import androidx.annotation.StringRes;

public interface ToastHelper {

    void showToast(@StringRes int resId);

    void showToast(@StringRes int resId, Object... formatArgs);

    void showToast(String text);

}
