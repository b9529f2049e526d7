/*
 * Callback for a click on a child view inside an item at a position.
 */
package com.brareno.baseadapter.listener;

import android.view.View;

import com.brareno.baseadapter.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
