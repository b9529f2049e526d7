/*
 * Callback for a click on a whole item, given the adapter, view and position.
 */
package com.brareno.baseadapter.listener;

import android.view.View;

import com.brareno.baseadapter.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
