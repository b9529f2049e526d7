/*
 * Callback for a long press on a whole item; returns a boolean result.
 */
package com.brareno.baseadapter.listener;

import android.view.View;

import com.brareno.baseadapter.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
