/*
 * A swipe row in which a centered content view with a rounded shadow can be dragged sideways to
 * reveal a left or right sub view of a fixed slide width, each inflated from a styled layout
 * attribute in the constructor. Both touch entry points feed one GestureDetector, whose listener
 * decides for each gesture whether it is a horizontal slide and then moves the signed offset
 * mOffset. Offset changes go through layoutChildren, which clamps the offset, widens the shadow
 * bounds by its size and places the content and the revealed sub view. On release, onFinishTouch
 * picks an end point, SmoothScroller animates the offset there frame by frame, and setScrollState
 * reports each state change to an optional listener. draw masks the children with the shadow's
 * content path so the rounded corners clip them.
 */
package com.brareno.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.brareno.app.R;
import com.brareno.graphics.drawable.ShadowDrawable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SlideView extends ViewGroup {
    private static final String TAG = "SlideView";
    /**
     * Rectangle of the whole row, the content widened by the open width, rebuilt on each layout
     * pass and used as the shadow bounds.
     */
    private final Rect mTemp = new Rect();
    /**
     * Full view bounds, set in onMeasure and used as the layer rectangle when draw masks the
     * children.
     */
    private final Rect mBounds = new Rect();
    private final ShadowDrawable mShadowDrawable;
    private final Paint mMaskPaint;
    private final Paint mPaint;
    private final GestureDetector mGestureDetector;
    private final int mTouchSlop;
    private final View mContent;
    /**
     * Largest offset: the slide width when right sub content exists, otherwise 0.
     */
    private int mMaxOffset;
    private final SmoothScroller mSmoothScroller = new SmoothScroller();
    @Nullable
    private OnScrollStateChangeListener mScrollStateChangeListener;
    @Nullable
    private OnInterceptSlideListener mInterceptSlideListener;
    @Nullable
    private View mLeftSubContent;
    @Nullable
    private View mRightSubContent;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mSlideWidth;
    private int mCornerRadius;
    private int mTouchState = TOUCH_STATE_NONE;
    /**
     * Movement summed since the down, compared with the touch slop in onScroll until the gesture
     * is decided.
     */
    private int mTouchDistanceX;
    private int mTouchDistanceY;
    /**
     * Horizontal fling velocity of the current gesture, reset on each down; only its sign is used
     * on release.
     */
    private int mTouchFling;
    /**
     * Signed slide position: negative reveals the left sub view, positive the right, 0 is closed.
     */
    private int mOffset;
    /**
     * Offset at the last down, used on release to tell whether the drag crossed zero.
     */
    private int mInitOffset;
    /**
     * Smallest offset: minus the slide width when left sub content exists, otherwise 0.
     */
    private int mMinOffset;
    /**
     * True from a down handed to the gesture detector until the next up or cancel.
     */
    private boolean mGestureBegin;
    private boolean mEnableRight = true;

    @SuppressWarnings("unused")
    public SlideView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public SlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Goes through super because this class's setClipToPadding ignores calls; with clipping
        // off, children placed in the padding as the row widens stay visible.
        super.setClipToPadding(false);
        // ViewGroups skip draw by default; clearing this lets the overridden draw paint the shadow
        // and mask.
        super.setWillNotDraw(false);

        mShadowDrawable = new ShadowDrawable();

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mMaskPaint = new Paint(paint);
        // DST_IN keeps the pixels already in a layer only where this paint's path covers them.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint = new Paint(paint);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mGestureDetector = new GestureDetector(context, new GestureListener());

        @SuppressLint("CustomViewStyleable")
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlideView,
                defStyleAttr, 0);

        View content = null;
        View leftSubContent = null;
        View rightSubContent = null;

        try {
            // Only attributes that are set are visited, so an unset layout leaves its view null.
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int index = a.getIndex(i);
                if (index == R.styleable.SlideView_ddpy_corner_radius) {
                    mCornerRadius = a.getDimensionPixelSize(index, 0);
                    mShadowDrawable.setCornerRadius(mCornerRadius);
                } else if (index == R.styleable.SlideView_ddpy_shadow_color) {
                    mShadowDrawable.setShadowColor(a.getColorStateList(index));
                } else if (index == R.styleable.SlideView_ddpy_shadow_size) {
                    mShadowDrawable.setShadowRadius(a.getDimensionPixelSize(index, 0));
                } else if (index == R.styleable.SlideView_ddpy_slide_width) {
                    mSlideWidth = a.getDimensionPixelSize(index, 0);
                } else if (index == R.styleable.SlideView_ddpy_content) {
                    int layoutRes = a.getResourceId(index, -1);
                    if (layoutRes != -1) {
                        content = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
                        // Calls super because this class's addView ignores calls; the content is
                        // appended last so it draws above the sub views, which are inserted at
                        // index 0.
                        super.addView(content, -1, content.getLayoutParams());
                    }
                } else if (index == R.styleable.SlideView_ddpy_right_sub_content) {
                    int layoutRes = a.getResourceId(index, -1);
                    if (layoutRes != -1) {
                        rightSubContent = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
                        super.addView(rightSubContent, 0, rightSubContent.getLayoutParams());
                    }
                } else if (index == R.styleable.SlideView_ddpy_left_sub_content) {
                    int layoutRes = a.getResourceId(index, -1);
                    if (layoutRes != -1) {
                        leftSubContent = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
                        super.addView(leftSubContent, 0, leftSubContent.getLayoutParams());
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Recycled in finally so the typed array is released even when reading throws.
            a.recycle();
        }

        mContent = content;
        mLeftSubContent = leftSubContent;
        mRightSubContent = rightSubContent;

        // Computed after the loop so the limits do not depend on attribute order; with a slide
        // width of 0 both limits are 0 and the row cannot open.
        if (mLeftSubContent != null) {
            mMinOffset = -mSlideWidth;
        } else {
            mMinOffset = 0;
        }

        if (mRightSubContent != null) {
            mMaxOffset = mSlideWidth;
        } else {
            mMaxOffset = 0;
        }

    }

    // Children come only from the styled attributes; other additions are ignored.
    @Override
    public void addView(View child, int index, LayoutParams params) {
    }

    /**
     * Ignored so clipping to padding stays off as set in the constructor.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mContent == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The content is measured against this view's specs less padding, and its size fixes the
        // size of the whole view.
        measureChild(mContent, widthMeasureSpec, heightMeasureSpec);

        // Sub views get exactly the slide width and the content height so they fill the revealed
        // strip.
        if (mSlideWidth > 0) {
            if (mRightSubContent != null) {
                mRightSubContent.measure(
                        MeasureSpec.makeMeasureSpec(mSlideWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mContent.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
            }
            if (mLeftSubContent != null) {
                mLeftSubContent.measure(
                        MeasureSpec.makeMeasureSpec(mSlideWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mContent.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
            }
        }

        // For example, content 260 by 80 with 20 padding on each side gives a view of 300 by 120.
        super.setMeasuredDimension(
                mContent.getMeasuredWidth() + getPaddingStart() + getPaddingEnd(),
                mContent.getMeasuredHeight() + getPaddingBottom() + getPaddingTop()
        );

        mBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent != null) {
            layoutChildren();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Called from onLayout and after each offset change; it clamps first, so callers may set any
     * offset.
     */
    private void layoutChildren() {
        fixOffset();
        final int d = Math.abs(mOffset);
        // Content 260 wide at an offset of -40 gives a row 300 wide.
        mTemp.set(0, 0, mContent.getMeasuredWidth() + d, mContent.getMeasuredHeight());
        final int cteX = (getMeasuredWidth() + getPaddingStart() - getPaddingEnd()) / 2;
        final int cteY = (getMeasuredHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // Centers the row in the padded area so it grows by d/2 on each side: a view 300 wide with
        // 20 padding each side has its center at (300+20-20)/2 = 150, so that 300-wide row spans 0
        // to 300.
        mTemp.offset(cteX - mTemp.centerX(), cteY - mTemp.centerY());
        mShadowDrawable.setBounds(mTemp);

        // Corners on the sliding side shrink as the sub content opens.
        final int r = mSlideWidth <= 0
                ? mCornerRadius
                : (int) (mCornerRadius * (1.0 - ((float) d / mSlideWidth)));

        // With a radius of 16 and a slide width of 100, an offset of -50 gives r = 8 and -100
        // gives 0; r goes to the first and fourth corner arguments when opening left and to the
        // second and third when opening right.
        if (mOffset < 0) {
            mShadowDrawable.setCornerRadius(r, mCornerRadius, mCornerRadius, r);
            // Content is pinned to the right end of the row, leaving the strip at its left for the
            // left sub view.
            mContent.layout(mTemp.right - mContent.getMeasuredWidth(), mTemp.top,
                    mTemp.right, mTemp.bottom);

            if (mRightSubContent != null && mEnableRight) {
                if (mRightSubContent.getVisibility() != View.GONE) {
                    mRightSubContent.setVisibility(View.GONE);
                }
            }

            if (d != 0 && mLeftSubContent != null) {
                if (mLeftSubContent.getVisibility() != View.VISIBLE) {
                    mLeftSubContent.setVisibility(View.VISIBLE);
                }
                // The left sub view fills the left end of the row, at the slide width measured in
                // onMeasure.
                mLeftSubContent.layout(mTemp.left, mTemp.top,
                        mTemp.left + mLeftSubContent.getMeasuredWidth(), mTemp.bottom);
            } else if (mLeftSubContent != null) {
                if (mLeftSubContent.getVisibility() != View.GONE) {
                    mLeftSubContent.setVisibility(View.GONE);
                }
            }
        } else if (mOffset > 0) {
            mShadowDrawable.setCornerRadius(mCornerRadius, r, r, mCornerRadius);
            if (mEnableRight) {
                // Mirror of the left case: content at the left end, right sub view at the right
                // end.
                mContent.layout(mTemp.left, mTemp.top, mTemp.left + mContent.getMeasuredWidth(),
                        mTemp.bottom);
            }
            if (mLeftSubContent != null) {
                if (mLeftSubContent.getVisibility() != View.GONE) {
                    mLeftSubContent.setVisibility(View.GONE);
                }
            }
            // fixOffset keeps a positive offset at most mMaxOffset, which is above 0 only when
            // right sub content was set, so mRightSubContent is not null in this branch.
            if (d != 0) {
                if (mRightSubContent.getVisibility() != View.VISIBLE) {
                    mRightSubContent.setVisibility(View.VISIBLE);
                }
                if (mEnableRight) {
                    mRightSubContent.layout(mTemp.right - mRightSubContent.getMeasuredWidth(),
                            mTemp.top, mTemp.right, mTemp.bottom);
                }
            } else {
                if (mRightSubContent.getVisibility() != View.GONE) {
                    mRightSubContent.setVisibility(View.GONE);
                }
            }
        } else {
            // Closed: full radius on every corner, the row equals the content since d is 0, and
            // both sub views are gone.
            mShadowDrawable.setCornerRadius(mCornerRadius, mCornerRadius, mCornerRadius, mCornerRadius);
            mContent.layout(mTemp.left, mTemp.top, mTemp.right, mTemp.bottom);
            if (mLeftSubContent != null) {
                if (mLeftSubContent.getVisibility() != View.GONE) {
                    mLeftSubContent.setVisibility(View.GONE);
                }
            }
            if (mRightSubContent != null) {
                if (mRightSubContent.getVisibility() != View.GONE) {
                    mRightSubContent.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes the view state to the shadow so a color state list from ddpy_shadow_color can
        // follow it.
        mShadowDrawable.setState(getDrawableState());
    }

    @Override
    public void draw(Canvas canvas) {
        if (mSlideWidth > 0 && mContent != null) {
            mShadowDrawable.draw(canvas);
            if (mShadowDrawable.hasCorner()) {
                // The outer layer collects everything super.draw paints so it can be masked as a
                // group.
                final int c = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom,
                        mPaint, Canvas.ALL_SAVE_FLAG);
                super.draw(canvas);
                // The DST_IN mask layer is restored first, erasing the outer layer outside the
                // content path; restoring the outer layer then composites the clipped result onto
                // the canvas.
                final int k = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom,
                        mMaskPaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawPath(mShadowDrawable.getContentPath(), mPaint);
                canvas.restoreToCount(k);
                canvas.restoreToCount(c);
            } else {
                super.draw(canvas);
            }
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Sliding needs a positive slide width, content and at least one sub view; otherwise
        // touches pass through.
        if (mSlideWidth > 0 && mContent != null
                && (mLeftSubContent != null || mRightSubContent != null)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // When no child takes the down, the same down reaches both this method and
                    // onTouchEvent; the flag lets the detector see it once.
                    if (!mGestureBegin) {
                        mGestureDetector.onTouchEvent(event);
                        mGestureBegin = true;
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Cleared before settling so the next down is fed to the detector again.
                    mGestureBegin = false;
                    mGestureDetector.onTouchEvent(event);
                    onFinishTouch();
                }
                break;
                default: {
                    mGestureDetector.onTouchEvent(event);
                }
            }

            // Once the drag is accepted as a slide, the stream is taken from the child and
            // ancestors are asked not to intercept.
            if (mTouchState == TOUCH_STATE_VALIDATE) {
                super.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSlideWidth > 0 && mContent != null
                && (mLeftSubContent != null || mRightSubContent != null)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!mGestureBegin) {
                        mGestureDetector.onTouchEvent(event);
                        mGestureBegin = true;
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    mGestureBegin = false;
                    mGestureDetector.onTouchEvent(event);
                    onFinishTouch();
                }
                break;
                default: {
                    mGestureDetector.onTouchEvent(event);
                }
            }

            if (mTouchState == TOUCH_STATE_VALIDATE) {
                super.requestDisallowInterceptTouchEvent(true);
            }
            // Returning true for every event, the down included, keeps the rest of the gesture
            // coming here when no child took it.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a DRAGGING row settles on release, so taps and rejected gestures change nothing.
     */
    private void onFinishTouch() {
        if (mScrollState == SCROLL_STATE_DRAGGING) {
            // Released exactly closed or fully open: nothing to animate, straight to idle.
            if (mOffset == 0 || Math.abs(mOffset) == mSlideWidth) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                setScrollState(SCROLL_STATE_SETTLING);

                int u = mSlideWidth / 2;

                // Without a fling, a release that ended on the other side of zero from where the
                // touch began opens that side fully. Otherwise, past half the slide width opens and
                // anything less closes. With a width of 100, -60 settles at -100 and 30 settles at 0.
                if (mTouchFling > 0) {
                    // A fling wins over position: positive velocity, the finger moving right,
                    // settles at mMinOffset, which is left open or closed when there is no left
                    // content; negative settles at mMaxOffset. From 30 with a velocity of -500 the
                    // row opens fully right.
                    mSmoothScroller.scroll(mOffset, mMinOffset);
                } else if (mTouchFling < 0) {
                    mSmoothScroller.scroll(mOffset, mMaxOffset);
                } else if (mInitOffset < 0 && mOffset > 0) {
                    mSmoothScroller.scroll(mOffset, mSlideWidth);
                } else if (mInitOffset > 0 && mOffset < 0) {
                    mSmoothScroller.scroll(mOffset, -mSlideWidth);
                } else if (Math.abs(mOffset) > u) {
                    mSmoothScroller.scroll(mOffset, mOffset < 0 ? -mSlideWidth : mSlideWidth);
                } else {
                    mSmoothScroller.scroll(mOffset, 0);
                }
            }
        }
    }

    /**
     * Animated close; see close(boolean).
     */
    public void close() {
        close(false);
    }

    /**
     * Hides and drops the left sub view and sets the lower limit to 0; the layout pass then clamps
     * a negative offset to 0, so the left side can no longer open.
     */
    @SuppressWarnings("unused")
    public void enableLeft() {
        if (mLeftSubContent != null) {
            mLeftSubContent.setVisibility(View.GONE);
        }
        mLeftSubContent = null;
        mMinOffset = 0;
        layoutChildren();
    }

    /**
     * Hides and drops the right sub view and sets the upper limit to 0; the layout pass clamps a
     * positive offset to 0.
     */
    @SuppressWarnings("unused")
    public void enableRight() {
        if (mRightSubContent != null) {
            mRightSubContent.setVisibility(View.GONE);
        }
        mRightSubContent = null;
        mMaxOffset = 0;
        layoutChildren();
    }

    /**
     * Acts only when open and idle, so calls during a drag or a settle are ignored; an immediate
     * close jumps to 0 with no state change, while an animated one goes through SETTLING back to
     * IDLE.
     */
    public void close(boolean immediate) {
        if (mOffset != 0 && mScrollState == SCROLL_STATE_IDLE) {
            if (immediate) {
                mOffset = 0;
                layoutChildren();
            } else {
                setScrollState(SCROLL_STATE_SETTLING);
                mSmoothScroller.scroll(mOffset, 0);
            }
        }
    }

    @SuppressWarnings("unused")
    public void setOnScrollStateChangeListener(@Nullable OnScrollStateChangeListener listener) {
        mScrollStateChangeListener = listener;
    }

    @SuppressWarnings("unused")
    public void setOnInterceptSlideListener(@Nullable OnInterceptSlideListener listener) {
        mInterceptSlideListener = listener;
    }

    @SuppressWarnings("unused")
    public View getContent() {
        return mContent;
    }

    @ScrollState
    @SuppressWarnings("unused")
    public int getScrollState() {
        return mScrollState;
    }

    @SuppressWarnings("unused")
    public int getOffset() {
        return mOffset;
    }

    /**
     * The listener is told only on an actual change, so repeated calls with the same state are
     * silent.
     */
    private void setScrollState(@ScrollState int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mScrollStateChangeListener != null) {
                mScrollStateChangeListener.onScrollStateChange(this, state);
            }
        }
    }

    /**
     * With only right content and a width of 100, -30 becomes 0 and 140 becomes 100.
     */
    private void fixOffset() {
        if (mOffset < mMinOffset) {
            mOffset = mMinOffset;
        } else if (mOffset > mMaxOffset) {
            mOffset = mMaxOffset;
        }
    }

    public interface OnScrollStateChangeListener {
        void onScrollStateChange(@NonNull SlideView v, @ScrollState int state);
    }

    /**
     * Asked once a horizontal move passes the touch slop; returning true rejects the slide for the
     * rest of that gesture.
     */
    public interface OnInterceptSlideListener {
        boolean onSlideIntercept(@NonNull SlideView v);
    }

    /**
     * NONE until a move decides, VALIDATE once a horizontal slide is accepted, INVALIDATE when the
     * gesture is ignored until the next down.
     */
    @SuppressWarnings("WeakerAccess")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TOUCH_STATE_NONE, TOUCH_STATE_VALIDATE, TOUCH_STATE_INVALIDATE})
    @interface TouchState {
    }

    @SuppressWarnings("unused")
    @IntDef({SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollState {
    }

    @SuppressWarnings("WeakerAccess")
    public static final int SCROLL_STATE_IDLE = 0;
    @SuppressWarnings("WeakerAccess")
    public static final int SCROLL_STATE_DRAGGING = 1;
    @SuppressWarnings("WeakerAccess")
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_VALIDATE = 1;
    private static final int TOUCH_STATE_INVALIDATE = 2;

    /**
     * Animates mOffset with an OverScroller, one step per animation frame, pushing each value
     * through layoutChildren.
     */
    private class SmoothScroller implements Runnable {
        private final OverScroller mScroller;

        SmoothScroller() {
            mScroller = new OverScroller(getContext());
        }

        @Override
        public void run() {
            // The final step also returns true; isFinished is then true and the state drops to
            // IDLE.
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrX();
                layoutChildren();

                if (!mScroller.isFinished()) {
                    ViewCompat.postOnAnimation(SlideView.this, this);
                } else {
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        }

        void scroll(int oldOffset, int newOffset) {
            // Removing pending runs first keeps a single frame loop when a new scroll starts
            // mid-settle.
            SlideView.this.removeCallbacks(this);
            mScroller.startScroll(oldOffset, 0, newOffset - oldOffset, 0);
            SlideView.this.post(this);
        }

        /**
         * Stops the frame loop but leaves mOffset where it is and does not change the scroll
         * state.
         */
        void stop() {
            SlideView.this.removeCallbacks(this);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            mInitOffset = mOffset;
            mTouchFling = 0;
            mTouchDistanceY = mTouchDistanceX = 0;

            if (mContent != null && x >= mContent.getLeft() && x <= mContent.getRight()
                    && y >= mContent.getTop() && y <= mContent.getBottom()) {
                mTouchState = TOUCH_STATE_NONE;
            } else {
                mTouchState = TOUCH_STATE_INVALIDATE;
            }

            // Grabbing a settling row stops it and marks it DRAGGING, so the release settles it
            // again even without movement.
            mSmoothScroller.stop();

            if (mScrollState == SCROLL_STATE_SETTLING) {
                setScrollState(SCROLL_STATE_DRAGGING);
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the current x, so moving the finger left raises
            // the offset and opens the right side.
            if (mTouchState == TOUCH_STATE_NONE) {
                mTouchDistanceX += distanceX;
                mTouchDistanceY += distanceY;
                // Vertical travel is checked first, so passing the slop on both axes on the same
                // move counts as vertical and drops the gesture.
                if (Math.abs(mTouchDistanceY) >= mTouchSlop) {
                    mTouchState = TOUCH_STATE_INVALIDATE;
                } else if (Math.abs(mTouchDistanceX) >= mTouchSlop) {
                    if (mInterceptSlideListener != null
                            && mInterceptSlideListener.onSlideIntercept(SlideView.this)) {
                        mTouchState = TOUCH_STATE_INVALIDATE;
                    } else {
                        mTouchState = TOUCH_STATE_VALIDATE;
                        setScrollState(SCROLL_STATE_DRAGGING);

                        // Only the travel past the slop is applied so the content does not jump:
                        // with a slop of 8 and 11 pixels of leftward travel the offset grows by 3.
                        mOffset += mTouchDistanceX > 0 ? mTouchDistanceX - mTouchSlop
                                : mTouchDistanceX + mTouchSlop;
                        fixOffset();
                        layoutChildren();
                    }
                }
            } else if (mTouchState == TOUCH_STATE_VALIDATE) {
                // After acceptance each move shifts the offset by its full distance, clamped to
                // the limits.
                mOffset += distanceX;
                fixOffset();
                layoutChildren();
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings of gestures not accepted as slides are ignored, so they cannot choose the
            // settle target.
            if (mTouchState == TOUCH_STATE_VALIDATE) {
                mTouchFling = (int) velocityX;
            }
            return true;
        }
    }
}
