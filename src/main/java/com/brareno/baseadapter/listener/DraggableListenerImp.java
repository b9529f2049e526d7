/*
 * Setters for drag-to-move and swipe listeners on an adapter's items.
 */
package com.brareno.baseadapter.listener;

public interface DraggableListenerImp {
    void setOnItemDragListener(OnItemDragListener listener);

    void setOnItemSwipeListener(OnItemSwipeListener listener);
}
