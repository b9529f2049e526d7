/*
 * Setters an adapter exposes for item and child click or long-click listeners and grid span
 * sizing.
 */
package com.brareno.baseadapter.listener;

public interface BaseListenerImp {
    void setOnItemClickListener(OnItemClickListener listener);

    void setOnItemLongClickListener(OnItemLongClickListener listener);

    void setOnItemChildClickListener(OnItemChildClickListener listener);

    void setOnItemChildLongClickListener(OnItemChildLongClickListener listener);


    void setGridSpanSizeLookup(GridSpanSizeLookup lookup);

}
