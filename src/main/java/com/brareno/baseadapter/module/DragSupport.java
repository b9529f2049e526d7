/*
 * A BaseQuickAdapter that implements DraggableModule creates one DragSupport in its constructor
 * and calls attachToRecyclerView with its RecyclerView when attached and with null when detached.
 * Gestures reach the inner TouchCallback through the ItemTouchHelper. The callback edits the
 * adapter's own data list, tells the adapter what changed and then passes the event to the drag or
 * swipe listener. The two enabled flags are read each time the helper asks, so switching them on
 * or off works while attached. The callback's action state carries what the last gesture was from
 * its start to the moment its view is cleared.
 */
package com.brareno.baseadapter.module;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.listener.DraggableListenerImp;
import com.brareno.baseadapter.listener.OnItemDragListener;
import com.brareno.baseadapter.listener.OnItemSwipeListener;

import java.util.Collections;
import java.util.List;

/**
 * Drag and swipe of the items of an adapter that implements {@link DraggableModule}. When dragging
 * is on, a long press lifts an item and moving it over another swaps the two in the adapter's data;
 * when swiping is on, an item swiped sideways is removed from the data. Both are off until
 * switched on. The work is done by an {@link ItemTouchHelper} attached to the adapter's
 * RecyclerView.
 */
public class DragSupport implements DraggableListenerImp {

    /**
     * The adapter that created this; its getData() list is changed in place by moves and swipes.
     */
    private final BaseQuickAdapter<?, ?> mAdapter;
    private final ItemTouchHelper mItemTouchHelper;
    private boolean mDragEnabled;
    private boolean mSwipeEnabled;
    private OnItemDragListener mOnItemDragListener;
    private OnItemSwipeListener mOnItemSwipeListener;

    public DragSupport(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
        // The inner callback reads the enabled flags and listeners of this object directly.
        mItemTouchHelper = new ItemTouchHelper(new TouchCallback());
    }

    /**
     * Lets a long press pick an item up and move it.
     */
    public void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /**
     * Lets an item be swiped sideways out of the list.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        mSwipeEnabled = swipeEnabled;
    }

    @Override
    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    @Override
    public void setOnItemSwipeListener(OnItemSwipeListener listener) {
        mOnItemSwipeListener = listener;
    }

    /**
     * Called by the adapter when it is set on a RecyclerView.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Null detaches the helper, which the adapter does when it leaves its RecyclerView.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private boolean isItemPosition(int position) {
        // Rejects RecyclerView.NO_POSITION (-1), which a holder reports while its item is being
        // removed or changed, and positions past the end of the data.
        return position >= 0 && position < mAdapter.getData().size();
    }

    private class TouchCallback extends ItemTouchHelper.Callback {

        /**
         * Kept from onSelectedChanged so that clearView knows whether a drag or a swipe has just
         * ended.
         */
        private int mActionState = ItemTouchHelper.ACTION_STATE_IDLE;

        @Override
        public boolean isLongPressDragEnabled() {
            return mDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return mSwipeEnabled;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int dragFlags;
            // Grids drag in all four directions; a list that cannot scroll vertically is taken as
            // horizontal and drags left and right; a vertical list, or no layout manager, drags up
            // and down.
            if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (manager != null && !manager.canScrollVertically()) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // Swipes go across the scroll axis: up or down in a horizontal list, sideways (START
            // and END, which follow layout direction) otherwise.
            int swipeFlags = (manager != null && !manager.canScrollVertically())
                    ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    : ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (!isItemPosition(from) || !isItemPosition(to)) {
                return false;
            }
            List<?> data = mAdapter.getData();
            // Moves the item one step at a time, so the others keep their order.
            if (from < to) {
                // From 1 to 3 in [A, B, C, D]: swapping 1 and 2 gives [A, C, B, D], then 2 and 3
                // gives [A, C, D, B], so B lands at 3 and C and D move up by one.
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            // Sent after the data change, so the positions the RecyclerView sees agree with the
            // list.
            mAdapter.notifyItemMoved(from, to);
            if (mOnItemDragListener != null) {
                mOnItemDragListener.onItemDragMoving(source, from, target, to);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // When a gesture ends the helper calls this with no holder and the idle state;
            // returning here keeps the drag or swipe state for clearView.
            if (viewHolder == null) {
                return;
            }
            mActionState = actionState;
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mOnItemDragListener != null) {
                mOnItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
            } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mOnItemSwipeListener != null) {
                mOnItemSwipeListener.onItemSwipeStart(viewHolder, viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Passed on without the range check used in onMove and onSwiped.
            int position = viewHolder.getAdapterPosition();
            if (mActionState == ItemTouchHelper.ACTION_STATE_DRAG && mOnItemDragListener != null) {
                mOnItemDragListener.onItemDragEnd(viewHolder, position);
            }
            if (mActionState == ItemTouchHelper.ACTION_STATE_SWIPE && mOnItemSwipeListener != null) {
                mOnItemSwipeListener.clearView(viewHolder, position);
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            if (!isItemPosition(position)) {
                return;
            }
            // The item leaves the data before the removal is reported, so the adapter's count
            // already matches when the RecyclerView updates.
            mAdapter.getData().remove(position);
            mAdapter.notifyItemRemoved(position);
            if (mOnItemSwipeListener != null) {
                mOnItemSwipeListener.onItemSwiped(viewHolder, position);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // The helper's own drawing moves the item first; the swipe listener then draws on the
            // same canvas.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mOnItemSwipeListener != null) {
                mOnItemSwipeListener.onItemSwipeMoving(c, viewHolder, dX, dY, isCurrentlyActive);
            }
        }
    }
}
