/*
 * Swipe-to-reveal row: an item view fills the row and a handle view slides in from the right edge
 * as the finger moves left. Both views are inflated from layout ids given as styled attributes.
 * Events reach a GestureDetector from both onInterceptTouchEvent and onTouchEvent. Its listener
 * decides once per gesture whether the motion is a horizontal slide, and while sliding it
 * accumulates mOffset and relays out the handle. On release, finishTouch picks open or closed from
 * the fling direction or the distance, animates mOffset through SmoothScroller, and notifies
 * OnOpenChangeListener, onOpen and onClose. open and close follow the same path from code.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.brareno.dingsail.R;

public class ConversationItemView extends ViewGroup
{
    /**
     * NONE lasts until movement passes the touch slop. NOT_SLIDE marks a vertical gesture and
     * SLIDING a horizontal drag that moves the handle.
     */
    private static final int SLIDE_STATE_NONE = 0;
    private static final int SLIDE_STATE_SLIDING = 1;
    private static final int SLIDE_STATE_NOT_SLIDE = 2;

    private final GestureDetector mGestureDetector;
    private final SmoothScroller mSmoothScroller = new SmoothScroller();
    private final int mTouchSlop;

    private View mItemView;
    private View mItemHandleView;
    /**
     * Pixels of the handle revealed from the right edge. While dragging it may go below 0 or above
     * mSlideWidth; only layoutItemHandle clamps it for drawing.
     */
    private int mOffset;
    /**
     * Fractional pixels carried between scroll events so that slow drags are not lost to integer
     * truncation.
     */
    private float mOffsetRemainder;
    /**
     * Measured width of the handle, and the offset of a fully open row. Zero disables all touch
     * handling.
     */
    private int mSlideWidth;
    @SlideState
    private int mSlideState;

    private OnWillSlidingListener mWillSlidingListener;
    private OnOpenChangeListener mOpenChangeListener;
    private boolean mIsOpen;
    /**
     * Horizontal velocity of a fling in the current sliding gesture, or 0 when none occurred;
     * negative means leftward, which opens the row.
     */
    private int mFlingVelocity;
    /**
     * Accumulated scroll distance, used only while mSlideState is NONE to compare against the
     * touch slop.
     */
    private int mTouchDistanceX;
    private int mTouchDistanceY;
    /**
     * Both onInterceptTouchEvent and onTouchEvent can see the same ACTION_DOWN, and this flag
     * keeps it from reaching the detector twice.
     */
    private boolean mGestureBegin;

    public ConversationItemView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ConversationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            private boolean mValidGesture;

            @Override
            public boolean onDown(MotionEvent e)
            {
                int x = (int) e.getX();
                int y = (int) e.getY();
                // Only gestures that start inside the item view's bounds can begin a slide.
                mValidGesture = mItemView != null
                        && x >= mItemView.getLeft() && x <= mItemView.getRight()
                        && y >= mItemView.getTop() && y <= mItemView.getBottom();
                // Per-gesture state is reset on each down, so nothing carries over from the
                // previous gesture.
                mSlideState = SLIDE_STATE_NONE;
                mFlingVelocity = 0;
                mOffsetRemainder = 0;
                mTouchDistanceX = 0;
                mTouchDistanceY = 0;
                // Returning true makes the detector keep reporting scroll and fling for this
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
            {
                if (!mValidGesture) return true;

                if (mSlideState == SLIDE_STATE_NONE)
                {
                    // GestureDetector reports the distance as previous minus current position, so
                    // moving the finger left gives positive values that increase mOffset and open
                    // the row.
                    mTouchDistanceX += distanceX;
                    mTouchDistanceY += distanceY;
                    // The vertical check runs first. With a slop of 16, accumulated x 20 and y 17
                    // count as NOT_SLIDE, so a diagonal move never starts a slide.
                    if (Math.abs(mTouchDistanceY) >= mTouchSlop)
                    {
                        mSlideState = SLIDE_STATE_NOT_SLIDE;
                    }
                    else if (Math.abs(mTouchDistanceX) >= mTouchSlop)
                    {
                        // Without a handle view the state stays NONE and distances keep
                        // accumulating.
                        if (mItemHandleView != null)
                        {
                            // Stops a running open or close animation so it cannot overwrite the
                            // offset the drag is setting.
                            mSmoothScroller.stop();
                            mSlideState = SLIDE_STATE_SLIDING;

                            // Fires once per gesture, before the first offset change of the slide.
                            if (mWillSlidingListener != null)
                            {
                                mWillSlidingListener.onWillSliding(ConversationItemView.this);
                            }
                        }
                    }
                }
                else if (mSlideState == SLIDE_STATE_SLIDING)
                {
                    // Example: a remainder of 0.6 plus a distance of 0.7 gives 1.3, so mOffset
                    // grows by 1 and 0.3 carries. The int cast truncates toward zero, so -1.3
                    // moves by -1 and leaves -0.3.
                    mOffsetRemainder += distanceX;
                    int delta = (int) mOffsetRemainder;
                    mOffset += delta;
                    mOffsetRemainder -= delta;
                    layoutItemHandle();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
            {
                if (mSlideState == SLIDE_STATE_SLIDING)
                {
                    // Recorded only while sliding; finishTouch reads it on release.
                    mFlingVelocity = (int) velocityX;
                }
                return true;
            }
        });

        // Index 0 is the item layout and index 1 the handle layout; -1 means the attribute is
        // absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ConversationItemView, defStyleAttr, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        try
        {
            int id;

            id = array.getResourceId(0, -1);
            mItemView = id != -1 ? inflater.inflate(id, this, false) : null;
            // The item is added first, so the handle draws above it.
            if (mItemView != null) addView(mItemView);

            id = array.getResourceId(1, -1);
            mItemHandleView = id != -1 ? inflater.inflate(id, this, false) : null;
            if (mItemHandleView != null) addView(mItemHandleView);

        }
        catch (Exception ignore)
        {

        }
        finally
        {
            // Any exception during inflation leaves the views not yet inflated null instead of
            // failing construction, and the attributes are recycled either way.
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no item view, the row falls back to ViewGroup's default measuring.
        if (mItemView == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The item gets the parent's specs unchanged, and the row takes exactly its size.
        mItemView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mItemView.getMeasuredWidth(), mItemView.getMeasuredHeight());

        if (mItemHandleView != null)
        {
            // The handle may use at most half the row width and exactly the row height. A 1080 px
            // row allows a handle of up to 540 px.
            mItemHandleView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() / 2, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));

            int oldSlideWidth = mSlideWidth;
            mSlideWidth = mItemHandleView.getMeasuredWidth();
            // A row opened before its first measure shows the whole handle.
            if (mIsOpen && oldSlideWidth == 0) mOffset = mSlideWidth;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if (mItemView != null)
        {
            mItemView.layout(0, 0, mItemView.getMeasuredWidth(), mItemView.getMeasuredHeight());
        }

        // Runs even without an item view; layoutItemHandle returns on its own when no handle
        // exists.
        layoutItemHandle();
    }

    private void layoutItemHandle()
    {
        if (mItemHandleView == null) return;

        // Example: with a 300 px handle, a raw offset of 340 draws as 300 and -20 draws as 0
        // (hidden).
        int offset = mOffset;
        if (offset > mSlideWidth)
        {
            offset = mSlideWidth;
        }
        else if (offset < 0)
        {
            offset = 0;
        }

        if (offset == 0)
        {
            mItemHandleView.setVisibility(GONE);
        }
        else
        {
            mItemHandleView.setVisibility(VISIBLE);
            // The handle's left edge sits offset pixels in from the right. In a 1080 px row with a
            // 300 px handle and offset 200, it spans 880 to 1180, and the last 100 px lie outside
            // the row.
            int l = getMeasuredWidth() - offset;
            mItemHandleView.layout(l, 0, l + mItemHandleView.getMeasuredWidth(), mItemHandleView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With no handle width or no item view the row never intercepts, and children get every
        // touch.
        if (mSlideWidth <= 0 || mItemView == null) return false;

        switch (ev.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (!mGestureBegin)
                {
                    mGestureDetector.onTouchEvent(ev);
                    mGestureBegin = true;
                }
                break;

            // Clearing the flag first lets the next gesture's ACTION_DOWN reach the detector
            // again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mGestureBegin = false;
                mGestureDetector.onTouchEvent(ev);
                finishTouch();
                break;

            default:
                mGestureDetector.onTouchEvent(ev);
        }
        // Once a slide starts, the rest of the gesture is taken from the children, and ancestors
        // are asked not to intercept it.
        if (mSlideState == SLIDE_STATE_SLIDING)
        {
            requestDisallowInterceptTouchEvent(true);
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mSlideWidth <= 0 || mItemView == null) return false;

        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (!mGestureBegin)
                {
                    mGestureDetector.onTouchEvent(event);
                    mGestureBegin = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mGestureBegin = false;
                mGestureDetector.onTouchEvent(event);
                finishTouch();
                break;

            default:
                mGestureDetector.onTouchEvent(event);
        }
        if (mSlideState == SLIDE_STATE_SLIDING)
        {
            requestDisallowInterceptTouchEvent(true);
        }
        // Always true, so the row keeps receiving the gesture after a down that no child consumed.
        return true;
    }

    private void finishTouch()
    {
        // Only a gesture that became a slide settles the row; taps and vertical moves leave the
        // offset and open state as they are.
        if (mSlideState == SLIDE_STATE_SLIDING)
        {
            // Example for a 300 px handle: an open row closes on a rightward fling or, with no
            // fling, when the offset ends below 300 * 2 / 3 = 200. A closed row opens on a
            // leftward fling or, with no fling, when the offset passes 300 / 3 = 100.
            if (mIsOpen)
            {
                // An offset already at an end needs no animation, only the state change.
                if (mOffset == 0)
                {
                    mIsOpen = false;
                    notifyOpenChangeListener();
                    onClose();
                }
                else if (mFlingVelocity > 0 || (mFlingVelocity == 0 && mOffset < mSlideWidth * 2 / 3))
                {
                    // State and listeners change before the animation starts, so isOpen already
                    // reports the final state while the handle is still moving.
                    mIsOpen = false;
                    notifyOpenChangeListener();
                    onClose();

                    mSmoothScroller.scroll(mOffset, 0);
                }
                else
                {
                    mSmoothScroller.scroll(mOffset, mSlideWidth);
                }
            }
            else
            {
                if (mOffset == mSlideWidth)
                {
                    mIsOpen = true;
                    notifyOpenChangeListener();
                    onOpen();
                }
                else if (mFlingVelocity < 0 || (mFlingVelocity == 0 && mOffset > mSlideWidth / 3))
                {
                    mIsOpen = true;
                    notifyOpenChangeListener();
                    onOpen();

                    mSmoothScroller.scroll(mOffset, mSlideWidth);
                }
                else
                {
                    mSmoothScroller.scroll(mOffset, 0);
                }
            }
        }
    }

    public void open()
    {
        open(false);
    }

    /**
     * Does nothing when already open, so listeners fire only on a real change. The animated path
     * starts from the current offset, so a partly open row continues from where it is.
     */
    public void open(boolean immediately)
    {
        if (!mIsOpen)
        {
            if (immediately)
            {
                mOffset = mSlideWidth;
                layoutItemHandle();
            }
            else
            {
                mSmoothScroller.scroll(mOffset, mSlideWidth);
            }

            mIsOpen = true;
            notifyOpenChangeListener();
            onOpen();
        }
    }


    public void close()
    {
        close(false);
    }

    /**
     * Mirror of open(boolean): does nothing when already closed, and otherwise snaps or animates
     * the offset to 0 before notifying.
     */
    public void close(boolean immediately)
    {
        if (mIsOpen)
        {
            if (immediately)
            {
                mOffset = 0;
                layoutItemHandle();
            }
            else
            {
                mSmoothScroller.scroll(mOffset, 0);
            }

            mIsOpen = false;
            notifyOpenChangeListener();
            onClose();
        }
    }

    public boolean isOpen()
    {
        return mIsOpen;
    }

    public void setOnOpenChangeListener(OnOpenChangeListener listener)
    {
        mOpenChangeListener = listener;
    }

    public void setOnWillSlidingListener(OnWillSlidingListener listener)
    {
        mWillSlidingListener = listener;
    }

    /**
     * Hook for subclasses, called after mIsOpen turns false and after the listener has been
     * notified.
     */
    protected void onClose()
    {

    }

    /**
     * Hook for subclasses, called after mIsOpen turns true and after the listener has been
     * notified.
     */
    protected void onOpen()
    {

    }

    private void notifyOpenChangeListener()
    {
        if (mOpenChangeListener != null)
        {
            mOpenChangeListener.onOpenChange(this);
        }
    }

    public View getItemView()
    {
        return mItemView;
    }

    public View getItemHandleView()
    {
        return mItemHandleView;
    }

    public interface OnOpenChangeListener
    {
        void onOpenChange(ConversationItemView itemView);
    }

    public interface OnWillSlidingListener
    {
        void onWillSliding(ConversationItemView itemView);
    }

    /**
     * Lets lint check that only these three constants are assigned to mSlideState.
     */
    @IntDef({SLIDE_STATE_SLIDING, SLIDE_STATE_NONE, SLIDE_STATE_NOT_SLIDE})
    @interface SlideState
    {

    }

    /**
     * Animates mOffset by posting itself for each animation frame. Each run reads the
     * OverScroller's current x, lays out the handle and reposts until the scroll finishes.
     */
    class SmoothScroller implements Runnable
    {
        private final OverScroller mScroller;

        SmoothScroller()
        {
            mScroller = new OverScroller(getContext());
        }

        @Override
        public void run()
        {
            // The call that completes the scroll still returns true and sets the final x, so the
            // end position is always laid out before isFinished stops the reposting.
            if (mScroller.computeScrollOffset())
            {
                mOffset = mScroller.getCurrX();
                layoutItemHandle();

                if (!mScroller.isFinished())
                {
                    ViewCompat.postOnAnimation(ConversationItemView.this, this);
                }
            }
        }

        void scroll(int startX, int endX)
        {
            // Removing a pending frame first keeps two animations from advancing the offset at
            // once.
            removeCallbacks(this);
            // Only the x axis carries the offset; y stays 0.
            mScroller.startScroll(startX, 0, endX - startX, 0);
            post(this);
        }

        /**
         * Only cancels the pending frame; the next scroll call restarts the OverScroller from the
         * offset the drag has set.
         */
        void stop()
        {
            removeCallbacks(this);
        }
    }
}
