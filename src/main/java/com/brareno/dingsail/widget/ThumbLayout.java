/*
 * Keeps one draggable child, the one with id thumb_view, inside this layout and snaps it to the
 * left or right edge of a padded rectangle, clamping it vertically, and opens a full-screen popup
 * window with two animated action buttons. A gesture reaches the layout only if it starts on the
 * thumb; once the finger passes the touch slop, the thumb's center is moved and laid out directly
 * through layoutChildren. When a drag ends, setScrollState computes the snapped position, stores
 * it in SharedPreferences and animates there with FixPositionAnim, and onLayout reads that stored
 * position back on every layout pass. create builds a Popup whose show adds a window, after which
 * PopupPanel animates the buttons out, wires their clicks to the Callback and may show a one-time
 * guide panel.
 */
package com.brareno.dingsail.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThumbLayout extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_SETTLING = 2;

    private static final String TAG = "ThumbLayout";

    /**
     * Preference keys holding the thumb's center in this layout's coordinates, written when a drag
     * ends and read on every layout pass.
     */
    private static final String KEY_CENTER_Y = "key-center-y";
    private static final String KEY_CENTER_X = "key-center-x";

    private static final int INVALID_POINTER = -1;

    /**
     * Distance in pixels a pointer must travel from its start before a gesture counts as a drag.
     */
    private final int mTouchSlop;

    /**
     * Inset applied on all four sides of the measured size to form mBounds, the area the thumb's
     * center is kept inside.
     */
    private final int mPadding;

    /**
     * Caller's listener, kept here so the pre-M forwarder can still call it while the forwarder
     * itself is the one installed on the super class.
     */
    private ViewGroup.OnHierarchyChangeListener mHierarchyChangeListener;

    /**
     * Below API 23, forwards child additions and removals to onViewAdded and onViewRemoved, chained
     * with the caller's listener.
     */
    private final OnHierarchyChangeListener mViewAddedForwarder = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (mHierarchyChangeListener != null) {
                mHierarchyChangeListener.onChildViewAdded(parent, child);
            }
            if (parent == ThumbLayout.this) {
                onViewAdded(child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == ThumbLayout.this) {
                onViewRemoved(child);
            }
            if (mHierarchyChangeListener != null) {
                mHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    };

    /**
     * The child with id thumb_view, or null; it is the only child this layout measures or lays
     * out.
     */
    private View mThumbView;

    private int mInitialTouchX;
    private int mInitialTouchY;
    private int mLastTouchX;
    private int mLastTouchY;

    /**
     * Center of the thumb in this layout's coordinates; layoutChildren places the thumb around it,
     * and drags and the settle animation change it.
     */
    private int mCenterX;
    private int mCenterY;

    /**
     * Id of the pointer whose movement drives the drag, so that extra fingers do not move the
     * thumb.
     */
    private int mScrollPointerId = INVALID_POINTER;

    private int mScrollState = SCROLL_STATE_IDLE;

    /**
     * Thumb's frame, refreshed on each ACTION_DOWN and used to decide whether that gesture is
     * handled at all.
     */
    private final Rect mThumbViewBounds = new Rect();

    /**
     * Padded rectangle set in onMeasure; its left and right edges are the two snap targets for the
     * center X, and its top and bottom clamp the center Y.
     */
    private final Rect mBounds = new Rect();

    private final FixPositionAnim mPositionAnim = new FixPositionAnim();

    /**
     * Per-instance store of the thumb's center; its file name carries a suffix, so layouts given
     * different suffixes remember separate positions.
     */
    private SharedPreferences mLocalState;

    /**
     * Decided once per gesture on ACTION_DOWN; true only if the down landed inside the thumb's
     * frame.
     */
    private boolean mDispatchTouchEvent;

    /**
     * Read by Popup.show to decide whether the refresh button is visible; set it before calling
     * show.
     */
    private boolean mShowRefreshQuestion;

    private boolean mShowQuestionError;

    public void setRefreshQuestion(boolean showRefreshQuestion) {
        mShowRefreshQuestion = showRefreshQuestion;
    }

    public void setQuestionError(boolean showQuestionError) {
        mShowQuestionError = showQuestionError;
    }

    /**
     * Code-only constructor: uses a fixed padding of 10 pixels and the preference suffix 3 instead
     * of reading attributes.
     */
    public ThumbLayout(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.setOnHierarchyChangeListener(mViewAddedForwarder);
        }
        mPadding = 10;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLocalState = context.getSharedPreferences("thumb_state_" + 3, Context.MODE_PRIVATE);
    }

    public ThumbLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styleable's first attribute as the padding in pixels (default 0) and its second as
     * the integer suffix of the preference file name (default 0). Clipping to padding is turned
     * off so the thumb stays visible when its center sits on an mBounds edge.
     */
    public ThumbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        super.setClipToPadding(false);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            super.setOnHierarchyChangeListener(mViewAddedForwarder);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThumbLayout, defStyleAttr, 0);
        mPadding = array.getDimensionPixelSize(0, 0);
        mLocalState = context.getSharedPreferences("thumb_state_" + array.getInt(1, 0), Context.MODE_PRIVATE);
        array.recycle();
    }

    /**
     * Records the thumb when it is attached; on M and later the framework calls this, below M the
     * hierarchy forwarder does.
     */
    @Override
    public void onViewAdded(View child) {
        if (child.getId() == R.id.thumb_view) {
            mThumbView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        // Clears the cached frame as well, so a later ACTION_DOWN hit test cannot match a removed
        // view.
        if (child.getId() == R.id.thumb_view) {
            mThumbView = null;
            mThumbViewBounds.setEmpty();
        }
    }

    /**
     * Takes its own size from the super implementation, then builds mBounds from it and measures
     * the thumb to be at most that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mThumbView == null) {
            return;
        }

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // For a 1080 by 1920 layout with padding 10, mBounds is (10, 10, 1070, 1910), and its
        // centerX is 540.
        mBounds.set(mPadding, mPadding, width - mPadding, height - mPadding);

        mThumbView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    /**
     * Restores the thumb's center from preferences on every layout pass, snaps X to an mBounds
     * edge and clamps Y, then places the thumb. In edit mode the preferences are skipped and the
     * thumb defaults to the bottom-right corner of mBounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mThumbView == null) {
            return;
        }

        mCenterX = isInEditMode() ? -1 : mLocalState.getInt(KEY_CENTER_X, -1);

        boolean shouldPersistState = false;
        // -1 means nothing is stored yet, so the thumb starts on the right edge.
        if (mCenterX == -1) {
            mCenterX = mBounds.right;
        } else {
            // Snaps a stored X to whichever edge is on its side of the center. With mBounds (10,
            // 10, 1070, 1910), a stored 300 is left of 540 and becomes 10, and 800 becomes 1070. A
            // value exactly at centerX is left unchanged here.
            if (mCenterX > mBounds.centerX() && mCenterX != mBounds.right) {
                mCenterX = mBounds.right;
                shouldPersistState = true;
            }
            if (mCenterX < mBounds.centerX() && mCenterX != mBounds.left) {
                mCenterX = mBounds.left;
                shouldPersistState = true;
            }
        }

        mCenterY = isInEditMode() ? -1 : mLocalState.getInt(KEY_CENTER_Y, -1);
        if (mCenterY == -1) {
            mCenterY = mBounds.bottom;
        } else {
            // Clamps a stored Y into mBounds vertically, for example 5000 becomes 1910 after the
            // layout has shrunk.
            if (mCenterY > mBounds.bottom) {
                mCenterY = mBounds.bottom;
                shouldPersistState = true;
            }
            if (mCenterY < mBounds.top) {
                mCenterY = mBounds.top;
                shouldPersistState = true;
            }
        }

        // Writes back only when the stored values had to be corrected, so the next layout reads
        // values that are already valid.
        if (shouldPersistState && !isInEditMode()) {
            mLocalState.edit().putInt(KEY_CENTER_Y, mCenterY).putInt(KEY_CENTER_X, mCenterX).apply();
        }

        layoutChildren();
    }

    /**
     * Places the thumb centered on mCenterX and mCenterY at its measured size. Halves use integer
     * division, so a 41-pixel-wide thumb is laid out 40 pixels wide (center minus 20 to center
     * plus 20).
     */
    private void layoutChildren() {
        int halfCalcWMeasuredSpec = mThumbView.getMeasuredWidth() / 2;
        int halfCalcHMeasuredSpec = mThumbView.getMeasuredHeight() / 2;

        mThumbView.layout(
                mCenterX - halfCalcWMeasuredSpec,
                mCenterY - halfCalcHMeasuredSpec,
                mCenterX + halfCalcWMeasuredSpec,
                mCenterY + halfCalcHMeasuredSpec);
    }

    private void ensureThumbViewBounds() {
        if (mThumbView != null) {
            mThumbViewBounds.set(
                    mThumbView.getLeft(),
                    mThumbView.getTop(),
                    mThumbView.getRight(),
                    mThumbView.getBottom());
        } else {
            mThumbViewBounds.setEmpty();
        }
    }

    /**
     * Decides on ACTION_DOWN whether this whole gesture is handled. A down outside the thumb
     * returns false, so the rest of that gesture is not sent here and touches away from the thumb
     * are not consumed by this full layout.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ensureThumbViewBounds();
            mDispatchTouchEvent = mThumbViewBounds.contains(xFromEvent(ev), yFromEvent(ev));
        }
        if (mDispatchTouchEvent) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    /**
     * Watches the gesture while the thumb's own children still get it. It returns true once the
     * active pointer has moved more than the touch slop on either axis; the children then receive
     * ACTION_CANCEL and later events go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.i(TAG, "onInterceptTouchEvent: " + ev);

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Starts a fresh gesture on the first pointer and stops any settle animation still
                // running, so the thumb stays where the finger grabbed it.
                mScrollPointerId = ev.getPointerId(0);
                mInitialTouchX = mLastTouchX = xFromEvent(ev);
                mInitialTouchY = mLastTouchY = yFromEvent(ev);

                setScrollState(SCROLL_STATE_IDLE);

                removeCallbacks(mPositionAnim);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mScrollPointerId);
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (index < 0) {
                    return false;
                }
                final int x = xFromEvent(ev, index);
                final int y = yFromEvent(ev, index);

                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    final int moveX = x - mInitialTouchX;
                    final int moveY = y - mInitialTouchY;
                    boolean startScroll = false;
                    if (Math.abs(moveX) > mTouchSlop) {
                        // Moves the last-touch point forward on the axis that crossed the slop, so
                        // the first drag step in onTouchEvent starts from there instead of jumping
                        // by the slop.
                        mLastTouchX = x;
                        startScroll = true;
                    }
                    if (Math.abs(moveY) > mTouchSlop) {
                        mLastTouchY = y;
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            // Ending here resets the state to idle, which also runs the snap, save and animate
            // logic in setScrollState.
            case MotionEvent.ACTION_CANCEL:
                mScrollPointerId = INVALID_POINTER;
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }

        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    /**
     * Moves the thumb with the tracked pointer once dragging, and ends the drag on up or cancel.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.i(TAG, "onTouchEvent: " + ev);

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = ev.getPointerId(0);
                mInitialTouchX = xFromEvent(ev);
                mInitialTouchY = yFromEvent(ev);

                removeCallbacks(mPositionAnim);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onPointerDown(ev);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mScrollPointerId);
                if (index < 0) {
                    return false;
                }
                final int x = xFromEvent(ev, index);
                final int y = yFromEvent(ev, index);
                // Deltas are last position minus current position, so a finger moving right by 12
                // gives moveX of -12, and onScroll subtracts it to move the center right by 12.
                int moveX = mLastTouchX - x;
                int moveY = mLastTouchY - y;

                // When the drag starts here rather than in onInterceptTouchEvent, the slop is
                // taken off the first step. With slop 8 and a 20-pixel move, the thumb moves 12,
                // and with -20 it moves -12, so it does not jump by the slop distance.
                if (mScrollState != SCROLL_STATE_DRAGGING) {
                    boolean startScroll = false;
                    if (Math.abs(moveX) > mTouchSlop) {
                        if (moveX > 0) {
                            moveX -= mTouchSlop;
                        } else {
                            moveX += mTouchSlop;
                        }
                        startScroll = true;
                    }
                    if (Math.abs(moveY) > mTouchSlop) {
                        if (moveY > 0) {
                            moveY -= mTouchSlop;
                        } else {
                            moveY += mTouchSlop;
                        }
                        startScroll = true;
                    }
                    if (startScroll) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }

                // Each drag step re-lays out the thumb directly instead of requesting a layout,
                // because onLayout would read the stored position back from preferences.
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mLastTouchX = x;
                    mLastTouchY = y;
                    onScroll(moveX, moveY);
                    return false;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Going idle snaps the thumb, saves the position and starts the settle animation.
                mScrollPointerId = INVALID_POINTER;
                setScrollState(SCROLL_STATE_IDLE);
                return false;
        }

        return true;
    }

    /**
     * Shifts the center by the negated deltas and places the thumb; values may go past mBounds
     * while dragging and are only corrected when the drag ends.
     */
    protected void onScroll(int moveX, int moveY) {
        if (mThumbView != null) {
            mCenterX = mCenterX - moveX;
            mCenterY = mCenterY - moveY;

            layoutChildren();
        }
    }

    /**
     * A new finger takes over the drag, and its position becomes the new reference so the thumb
     * does not jump.
     */
    private void onPointerDown(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        mScrollPointerId = ev.getPointerId(actionIndex);
        mInitialTouchX = mLastTouchX = xFromEvent(ev, actionIndex);
        mInitialTouchY = mLastTouchY = yFromEvent(ev, actionIndex);
    }

    /**
     * If the tracked finger lifts, tracking passes to pointer index 1 when the lifted one was
     * index 0, otherwise to index 0, and the reference points are reset to that finger.
     */
    private void onPointerUp(MotionEvent ev) {
        final int actionIndex = ev.getActionIndex();
        if (ev.getPointerId(actionIndex) == mScrollPointerId) {
            final int newIndex = actionIndex == 0 ? 1 : 0;
            mScrollPointerId = ev.getPointerId(newIndex);
            mInitialTouchX = mLastTouchX = xFromEvent(ev, newIndex);
            mInitialTouchY = mLastTouchY = yFromEvent(ev, newIndex);
        }
    }

    /**
     * Only a change to idle does work: it picks the snap target, saves it, and animates the center
     * there if it differs from the current one. Repeated calls with the same state are ignored, so
     * the target is saved once per drag.
     */
    private void setScrollState(@ScrollState int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            int tx = mCenterX;
            // Unlike onLayout, a center exactly at centerX goes to the right edge here. With
            // mBounds (10, 10, 1070, 1910), 540 becomes 1070 and 539 becomes 10.
            if (tx >= mBounds.centerX() && tx != mBounds.right) {
                tx = mBounds.right;
            }
            if (tx < mBounds.centerX() && tx != mBounds.left) {
                tx = mBounds.left;
            }
            int ty = mCenterY;
            if (ty > mBounds.bottom) {
                ty = mBounds.bottom;
            }
            if (ty < mBounds.top) {
                ty = mBounds.top;
            }

            // Saves the target, not the current center, so a layout pass during the animation
            // places the thumb at its final position.
            mLocalState.edit().putInt(KEY_CENTER_Y, ty).putInt(KEY_CENTER_X, tx).apply();

            if (tx != mCenterX || ty != mCenterY) {
                mPositionAnim.scroll(mCenterX, tx, mCenterY, ty);
            }
        }
    }

    /**
     * Rounds a coordinate by adding 0.5 and truncating toward zero: 3.6 gives 4 and 3.4 gives 3,
     * while -0.7 gives 0 because truncation goes toward zero.
     */
    private static int xFromEvent(MotionEvent ev, int pointerIndex) {
        return (int) (ev.getX(pointerIndex) + 0.5f);
    }

    private static int xFromEvent(MotionEvent ev) {
        return (int) (ev.getX() + 0.5f);
    }

    private static int yFromEvent(MotionEvent ev, int pointerIndex) {
        return (int) (ev.getY(pointerIndex) + 0.5f);
    }

    private static int yFromEvent(MotionEvent ev) {
        return (int) (ev.getY() + 0.5f);
    }

    /**
     * Keeps the caller's listener. On M and later it is installed directly; below M the forwarder
     * installed in the constructor stays in place and calls this listener.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        mHierarchyChangeListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.setOnHierarchyChangeListener(listener);
        }
    }

    private Popup mPopup;

    /**
     * Removes the window of any popup already showing before building a new one, so at most one
     * popup created here is tracked in mPopup. The returned popup shows nothing until show is
     * called.
     */
    public Popup create(View anchorView, Callback callback) {
        if (mPopup != null) {
            mPopup.doHide();
        }
        return mPopup = new Popup(anchorView, callback);
    }

    @IntDef({SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    @interface ScrollState {
    }

    /**
     * Moves mCenterX and mCenterY from the released position to the snap target over 250 ms with
     * an accelerate-decelerate curve, re-laying out the thumb on each frame.
     */
    private class FixPositionAnim implements Runnable {

        private final Scroller mScroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());

        @Override
        public void run() {
            // computeScrollOffset advances the Scroller to the current time; the next frame is
            // posted only while the Scroller is still running, so the chain ends on its own once
            // it finishes.
            if (mScroller.computeScrollOffset()) {
                mCenterX = mScroller.getCurrX();
                mCenterY = mScroller.getCurrY();
                layoutChildren();
                if (!mScroller.isFinished()) {
                    ViewCompat.postOnAnimation(ThumbLayout.this, this);
                }
            }
        }

        public void scroll(int oldX, int newX, int oldY, int newY) {
            // Drops any pending frame first, so only one chain of frames updates the center.
            removeCallbacks(this);
            mScroller.startScroll(oldX, oldY, newX - oldX, newY - oldY, 250);
            post(this);
        }
    }

    /**
     * Popup shown in its own full-screen window on top of the anchor's window.
     */
    public class Popup {

        /**
         * View whose window token the popup window is attached to and whose position the hi_study
         * view is placed over.
         */
        private final View mAnchor;

        private final WindowManager mWindowManager;

        private final Callback mCallback;

        private PopupDecorView mDecorView;

        private PopupPanel mPanel;

        private Popup(View anchorView, Callback callback) {
            mAnchor = anchorView;
            mWindowManager = (WindowManager) anchorView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            mCallback = callback;
        }

        /**
         * Adds a full-screen panel window over the anchor's window, inflates the popup layout into
         * it, places hi_study at the anchor's position and shows each button according to the
         * layout's flags. Calling it again while the window is up does nothing.
         */
        public void show() {
            if (mDecorView != null) {
                return;
            }

            mDecorView = new PopupDecorView();

            mWindowManager.addView(mDecorView, createPopupLayoutParams());

            Rect displayFrame = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(displayFrame);

            int[] screenLocation = new int[2];
            // The same array is overwritten by the anchor's call, so it ends up holding the
            // anchor's position in its own window, which then becomes hi_study's start and top
            // margins.
            mDecorView.getLocationInWindow(screenLocation);
            mAnchor.getLocationInWindow(screenLocation);

            View root = LayoutInflater.from(mAnchor.getContext()).inflate(R.layout.view_hi_popup, mDecorView, false);
            mDecorView.addView(root, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            View study = root.findViewById(R.id.hi_study);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) study.getLayoutParams();
            MarginLayoutParamsCompat.setMarginStart(layoutParams, screenLocation[0]);
            layoutParams.topMargin = screenLocation[1];
            root.requestLayout();

            View hiRefresh = root.findViewById(R.id.hi_refresh);
            View hiError = root.findViewById(R.id.hi_error);

            hiRefresh.setVisibility(mShowRefreshQuestion ? View.VISIBLE : View.GONE);
            hiError.setVisibility(mShowQuestionError ? View.VISIBLE : View.GONE);

            // Set before the click listener and the post below use it; the back key and outside
            // touches in the decor view also read it.
            mPanel = new PopupPanel(root, hiRefresh, hiError);

            study.setOnClickListener(v -> mPanel.hide());

            // Posted so the expand animation runs after the new views have been laid out and have
            // real positions to compare.
            mAnchor.post(mPanel);
        }

        /**
         * Removes the window and clears both this popup's decor view and the outer mPopup, so
         * create will not try to remove it again; calling it when nothing is shown does nothing.
         */
        private void doHide() {
            if (mDecorView != null) {
                mWindowManager.removeView(mDecorView);

                mDecorView = null;
                mPopup = null;
            }
        }

        /**
         * Full-screen, transparent application-panel window tied to the anchor's window token, so
         * it sits above the anchor's window.
         */
        private WindowManager.LayoutParams createPopupLayoutParams() {
            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.horizontalWeight = 1.0F;
            p.verticalWeight = 1.0F;
            p.gravity = Gravity.TOP | Gravity.LEFT | Gravity.RIGHT | Gravity.BOTTOM;
            p.flags = computeFlags(p.flags);
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            p.token = mAnchor.getWindowToken();
            p.format = PixelFormat.TRANSPARENT;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            p.setTitle("ThumbPopup@" + Integer.toHexString(hashCode()));
            return p;
        }

        /**
         * Clears a fixed set of flags and then sets outside-touch watching and no-limits layout.
         * Because FLAG_NOT_FOCUSABLE stays cleared, the window can take focus and receive the back
         * key handled in PopupDecorView.
         */
        private int computeFlags(int curFlags) {
            curFlags &= ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
            curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            return curFlags;
        }

        /**
         * Root view of the popup window; it turns the back key and any touch that no child
         * consumes into a call to hide the panel.
         */
        private final class PopupDecorView extends FrameLayout {

            private PopupDecorView() {
                super(mAnchor.getContext());
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Consumes both the down and the up of a plain back key, so it never reaches the
                // window beneath, and hides only on the up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !event.isAltPressed() && !event.isCtrlPressed() && !event.isMetaPressed()) {
                    if (event.getAction() == KeyEvent.ACTION_UP && mPanel != null) {
                        mPanel.hide();
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            @Override
            public void addView(View child, int index, ViewGroup.LayoutParams params) {
                // Throws an Error when a child is added while more than one child is already
                // present.
                if (getChildCount() > 1) {
                    throw new Error("must one child.");
                }
                super.addView(child, index, params);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Consumes every touch that reaches it; the up of a touch outside any clickable
                // child closes the panel.
                if (event.getAction() == MotionEvent.ACTION_UP && mPanel != null) {
                    mPanel.hide();
                }
                return true;
            }
        }

        /**
         * Run once after show's layout pass: animates the two buttons out from their places over
         * 250 ms, then enables their clicks; hide animates them back and then removes the window.
         */
        private final class PopupPanel implements Runnable {

            private final View mRoot;

            private final View mHiRefresh;

            private final View mHiError;

            private final float mDensity;

            private PopupPanel(View root, View hiRefresh, View hiError) {
                mRoot = root;
                mHiRefresh = hiRefresh;
                mHiError = hiError;

                mDensity = root.getResources().getDisplayMetrics().density;
            }

            @Override
            public void run() {
                Rect parentRect = new Rect(mRoot.getLeft(), mRoot.getTop(), mRoot.getRight(), mRoot.getBottom());

                // 50 dp in pixels; at density 3 this is 150.
                final int distance = (int) (50 * mDensity);

                ObjectAnimator hiRefreshAnim1, hiErrorAnim1, hiErrorAnim2;

                Rect hRect = new Rect();
                hRect.set(mHiRefresh.getLeft(), mHiRefresh.getTop(), mHiRefresh.getRight(), mHiRefresh.getBottom());
                // Buttons move away from the side the refresh button is on: left of its place if
                // its center is right of the root's center, otherwise right.
                if (hRect.centerX() > parentRect.centerX()) {
                    hiRefreshAnim1 = ObjectAnimator.ofFloat(mHiRefresh, "translationX", 0f, -distance);
                    hiErrorAnim1 = ObjectAnimator.ofFloat(mHiError, "translationX", 0f, -distance * 0.5f);
                } else {
                    hiRefreshAnim1 = ObjectAnimator.ofFloat(mHiRefresh, "translationX", 0f, distance);
                    hiErrorAnim1 = ObjectAnimator.ofFloat(mHiError, "translationX", 0f, distance * 0.5f);
                }
                // The error button moves up if the refresh button's center is lower than 200 dp,
                // otherwise down. Its offsets of half the distance across and 0.866 of it
                // vertically form a 60-degree step of the full distance; at density 3 that is 75
                // pixels across and 129.9 pixels vertically.
                if (hRect.centerY() > 200 * mDensity) {
                    hiErrorAnim2 = ObjectAnimator.ofFloat(mHiError, "translationY", 0, -(distance * 0.866f));
                } else {
                    hiErrorAnim2 = ObjectAnimator.ofFloat(mHiError, "translationY", 0, distance * 0.866f);
                }

                AnimatorSet set = new AnimatorSet();
                set.play(hiRefreshAnim1)
                        .with(hiErrorAnim2)
                        .with(hiErrorAnim1);
                set.setDuration(250);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Clicks are wired only when the expand animation ends or is cancelled, so
                        // taps during the animation do nothing.
                        doInit();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        doInit();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                set.start();
            }

            /**
             * Sets both buttons to call the Callback if one was given and then hide. If the guide
             * store reports that this tag has not been shown, it also fades in the guide panel and
             * its background and then records the tag with guide.
             */
            private void doInit() {
                mHiRefresh.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.requestRefreshQuestion();
                    }
                    hide();
                });
                mHiError.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.requestErrorQuestion();
                    }
                    hide();
                });

                if (!App.shared().getGuide().isGuide(TAG)) {
                    final View panel = mRoot.findViewById(R.id.panel);
                    final View bg = mRoot.findViewById(R.id.panel_background);
                    TextView content = mRoot.findViewById(R.id.content);
                    content.setText("进行错题练习\n以及刷题~");

                    panel.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);

                    // swallow clicks on the guide background
                    bg.setOnClickListener(v -> {
                    });

                    // Both views fade in together over 250 ms, starting from fully transparent.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(bg, "alpha", 0.0f, 1.0f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(panel, "alpha", 0.0f, 1.0f);
                    AnimatorSet set = new AnimatorSet();
                    set.play(anim1).with(anim2);
                    set.setDuration(250);
                    set.start();

                    View close = mRoot.findViewById(R.id.close);
                    close.setOnClickListener(v -> {
                        ObjectAnimator hAnim1 = ObjectAnimator.ofFloat(bg, "alpha", 1.0f, 0.0f);
                        ObjectAnimator hAnim2 = ObjectAnimator.ofFloat(panel, "alpha", 1.0f, 0.0f);
                        AnimatorSet hSet = new AnimatorSet();
                        hSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Inside this listener, doHide resolves to the listener's own
                                // private method, so it only hides the guide panel and background
                                // and leaves the popup window open.
                                doHide();
                            }

                            private void doHide() {
                                panel.setVisibility(View.GONE);
                                bg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                doHide();
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {
                            }
                        });
                        hSet.play(hAnim1).with(hAnim2);
                        hSet.setDuration(250);
                        hSet.start();
                    });

                    App.shared().getGuide().guide(TAG);
                }
            }

            /**
             * Animates both buttons from their current offsets back to zero over 250 ms, then
             * removes the popup window through Popup.doHide, whether the animation ends or is
             * cancelled.
             */
            public void hide() {
                ObjectAnimator hiRefreshAnim = ObjectAnimator.ofFloat(mHiRefresh, "translationX",
                        mHiRefresh.getTranslationX(), 0f);
                ObjectAnimator hiErrorAnim = ObjectAnimator.ofFloat(mHiError, "translationX",
                        mHiError.getTranslationX(), 0f);
                ObjectAnimator hiErrorAnim2 = ObjectAnimator.ofFloat(mHiError, "translationY",
                        mHiError.getTranslationY(), 0f);
                AnimatorSet animatorSet = new AnimatorSet();

                animatorSet.play(hiRefreshAnim)
                        .with(hiErrorAnim2)
                        .with(hiErrorAnim);

                animatorSet.setDuration(250);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        doHide();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        doHide();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Receives the popup's button actions; each method is called before the panel starts hiding.
     */
    public interface Callback {

        void requestRefreshQuestion();

        void requestErrorQuestion();
    }
}
