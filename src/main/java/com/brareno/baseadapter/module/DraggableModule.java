package com.brareno.baseadapter.module;

/**
 * Marks a {@link com.brareno.baseadapter.BaseQuickAdapter} whose items can be dragged into a new
 * order (and swiped away). Such an adapter hands out its {@link DragSupport} through
 * getDraggableModule(), where dragging is switched on.
 */
public interface DraggableModule {
}
