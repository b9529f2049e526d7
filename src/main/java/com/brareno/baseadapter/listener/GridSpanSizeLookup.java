/*
 * Gives the span count for an item from its view type and position.
 */
package com.brareno.baseadapter.listener;

import androidx.recyclerview.widget.GridLayoutManager;

public interface GridSpanSizeLookup {
    int getSpanSize(GridLayoutManager gridLayoutManager , int viewType, int position);
}
