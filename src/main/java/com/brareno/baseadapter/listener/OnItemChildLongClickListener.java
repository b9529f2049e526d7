/*
 * Callback for a long press on a child view inside an item; returns a boolean result.
 */
package com.brareno.baseadapter.listener;

import android.view.View;

import com.brareno.baseadapter.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
