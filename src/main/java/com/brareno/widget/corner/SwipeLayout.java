package com.brareno.widget.corner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose top child (the last one, the surface) can be dragged sideways to uncover the action
 * views laid out beneath it. Actions with a right/end gravity are uncovered by dragging left, the
 * others by dragging right; each side opens as far as its widest action. On release the surface
 * settles open or closed, and the listener hears when it has opened or closed.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * The surface was dragged to the left, uncovering the actions on the right.
     */
    public static final int DIRECTION_LEFT = 1;
    /**
     * The surface was dragged to the right, uncovering the actions on the left.
     */
    public static final int DIRECTION_RIGHT = 2;

    /**
     * Told when the surface has come to rest open or closed.
     */
    public interface SwipeActionsListener {
        /**
         * @param direction    DIRECTION_LEFT or DIRECTION_RIGHT
         * @param isContinuous true when the finger itself dragged the surface fully open, false
         *                     when it settled open after the release
         */
        void onOpen(int direction, boolean isContinuous);

        void onClose();
    }

    private final ViewDragHelper mDragHelper;
    @Nullable
    private SwipeActionsListener mListener;
    /**
     * Current horizontal shift of the surface from its laid-out position.
     */
    private int mOffset;
    private int mLeftRange;
    private int mRightRange;
    private int mSurfaceLeft;
    /**
     * 0 when closed, else the direction it is open in; listeners hear only changes.
     */
    private int mOpenDirection;
    private boolean mReachedOpenWhileDragging;

    public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnActionsListener(@Nullable SwipeActionsListener listener) {
        mListener = listener;
    }

    /**
     * Slides the surface back to its place; does nothing when it is already closed.
     */
    public void close() {
        View surface = getSurface();
        if (surface == null || mOffset == 0) {
            return;
        }
        if (ViewCompat.isLaidOut(this) && mDragHelper.smoothSlideViewTo(surface, mSurfaceLeft, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mDragHelper.abort();
            surface.offsetLeftAndRight(-mOffset);
            mOffset = 0;
            dispatchRest();
        }
    }

    @Nullable
    private View getSurface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurface();
        if (surface == null) {
            return;
        }
        mSurfaceLeft = surface.getLeft();
        mLeftRange = 0;
        mRightRange = 0;
        final int layoutDirection = ViewCompat.getLayoutDirection(this);
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int horizontal = Gravity.getAbsoluteGravity(gravity, layoutDirection)
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && horizontal == Gravity.RIGHT) {
                mRightRange = Math.max(mRightRange, child.getWidth());
            } else {
                mLeftRange = Math.max(mLeftRange, child.getWidth());
            }
        }
        // A new layout puts the surface back in place; the current shift is kept within range.
        mOffset = Math.max(-mRightRange, Math.min(mLeftRange, mOffset));
        surface.offsetLeftAndRight(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchRest() {
        int direction = mOffset < 0 ? DIRECTION_LEFT : mOffset > 0 ? DIRECTION_RIGHT : 0;
        if (direction == mOpenDirection) {
            return;
        }
        mOpenDirection = direction;
        if (mListener != null) {
            if (direction == 0) {
                mListener.onClose();
            } else {
                mListener.onOpen(direction, mReachedOpenWhileDragging);
            }
        }
        mReachedOpenWhileDragging = false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getSurface() && (mLeftRange > 0 || mRightRange > 0);
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            mReachedOpenWhileDragging = false;
            // Keeps a scrolling parent (the list) from taking the gesture away mid-drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return mLeftRange + mRightRange;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return Math.max(mSurfaceLeft - mRightRange, Math.min(mSurfaceLeft + mLeftRange, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mOffset = left - mSurfaceLeft;
            if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                    && mOffset != 0 && (mOffset == mLeftRange || mOffset == -mRightRange)) {
                mReachedOpenWhileDragging = true;
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int target = 0;
            // A fling decides; otherwise the side more than half uncovered stays open.
            if (mOffset < 0) {
                if (xvel < -mDragHelper.getMinVelocity()
                        || (xvel <= mDragHelper.getMinVelocity() && -mOffset > mRightRange / 2)) {
                    target = -mRightRange;
                }
            } else if (mOffset > 0) {
                if (xvel > mDragHelper.getMinVelocity()
                        || (xvel >= -mDragHelper.getMinVelocity() && mOffset > mLeftRange / 2)) {
                    target = mLeftRange;
                }
            }
            if (mDragHelper.settleCapturedViewAt(mSurfaceLeft + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                dispatchRest();
            }
        }
    }
}
