/*
 * Hosts at most one child, drawn inside the padded bounds over a shadow drawable and clipped to
 * its rounded content path. A child is accepted only while a delegate is set and supplies an
 * anchor view. SmoothScroll keeps a frame-stepping run() like a scroll animation, but show() and
 * hide() start no scroll: they fire the delegate's will and did callbacks back to back. addView
 * and removeView fire those callbacks themselves, and touch input is intercepted whenever the
 * scroller is running.
 */
package com.brareno.dingsail.widget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.brareno.dingsail.R;
import com.brareno.graphics.drawable.ShadowDrawable;

public class NewDetailCategory2 extends ViewGroup {

    /**
     * getAnchorView is asked on every addView; a null result rejects the child.
     */
    public interface Delegate {

        View getAnchorView();

        void onDetailWillShow(View view);

        void onDetailDidShow(View view);

        void onDetailWillDismiss();

        void onDetailDidDismiss();
    }

    /**
     * The scroller's x value is the child's top offset and its y value is the drawable's height,
     * as in run().
     */
    class SmoothScroll implements Runnable {

        OverScroller mScroller;

        private boolean mShouldShow;
        private boolean mShouldHide;
        private int mOffsetFrom;
        private int mOffset;
        private int mOffsetTo;
        private int mHeightFrom;
        private int mHeight;
        private int mHeightTo;

        SmoothScroll() {
            mScroller = new OverScroller(getContext(), new AccelerateDecelerateInterpolator());
        }

        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrX();
                mHeight = mScroller.getCurrY();
                mDrawable.setBounds(mBounds.left, mOffset, mBounds.width(), mOffset + mHeight);
                // Without a child only the drawable moves, and no further frame is posted.
                if (getChildCount() == 0) {
                    return;
                }
                final View child = getChildAt(0);
                child.measure(makeMeasureSpec(mBounds.width(), EXACTLY),
                              makeMeasureSpec(mBounds.height(), EXACTLY));
                // The child keeps its full bounds height and is shifted down by the current
                // offset.
                child.layout(mBounds.left, mOffset, mBounds.right, mOffset + mBounds.height());
                postInvalidate();
                if (!mScroller.isFinished()) {
                    ViewCompat.postOnAnimation(NewDetailCategory2.this, this);
                } else {
                    if (mShouldHide) {
                        if (mDelegate != null) {
                            mDelegate.onDetailDidDismiss();
                        }
                        // Removes through ViewGroup directly, so this class's removeView override
                        // does not run hide() and its callbacks again.
                        NewDetailCategory2.super.removeView(child);
                        mShouldHide = false;
                    }
                    if (mShouldShow) {
                        // Re-measures and re-lays the child at the final offset before the
                        // did-show callback.
                        child.measure(makeMeasureSpec(mBounds.width(), EXACTLY),
                                      makeMeasureSpec(mBounds.height(), EXACTLY));
                        child.layout(mBounds.left, mOffset, mBounds.right, mOffset + mBounds.height());
                        if (mDelegate != null) {
                            mDelegate.onDetailDidShow(child);
                            NewDetailCategory2.super.requestLayout();
                        }
                    }
                }
                // Requests a redraw on every step, whether or not the animation has finished.
                invalidate();
            }
        }

        void set(int off1, int off2, int height1, int height2) {
            mOffsetFrom = off1;
            mOffsetTo = off2;
            mOffset = off1;
            mHeightFrom = height1;
            mHeightTo = height2;
            mHeight = height1;
        }

        void show() {
            // Does nothing, not even callbacks, while the scroller runs or when there is no child.
            if (mScroller.isFinished() && getChildCount() != 0) {
                final View child = getChildAt(0);
                removeCallbacks(this);
                mShouldHide = false;
                // Uses the offset and height left by the last set() or animation frame.
                mDrawable.setBounds(mBounds.left, mOffset, mBounds.right, mOffset + mHeight);
                if (mDelegate != null) {
                    mDelegate.onDetailWillShow(child);
                    mDelegate.onDetailDidShow(child);
                }
            }
        }

        void hide() {
            if (!mScroller.isFinished()) {
                return;
            }
            removeCallbacks(this);
            // With the scroller idle, the flag is set and both dismissal callbacks fire at once.
            mShouldHide = true;
            if (mDelegate != null) {
                mDelegate.onDetailWillDismiss();
                mDelegate.onDetailDidDismiss();
            }
        }
    }

    private final Rect mBounds = new Rect();

    private final Paint mPaint, mSrcPaint, mDstPaint;

    private final ShadowDrawable mDrawable = new ShadowDrawable();

    private final SmoothScroll mSmoothScroll;

    private Delegate mDelegate;

    public NewDetailCategory2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDetailCategory2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable.setCallback(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mSrcPaint = new Paint(mPaint);
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mDstPaint = new Paint(mPaint);
        mSmoothScroll = new SmoothScroll();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewDetailCategory2);
        try {
            mDrawable.setShadowRadius(a.getDimensionPixelSize(2, 0));
            mDrawable.setShadowColor(a.getColorStateList(1));
            mDrawable.setCornerRadius(a.getDimensionPixelSize(0, 0));
        } catch (Exception ignore) {
        } finally {
            a.recycle();
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    // Only a single child is accepted, and only while the delegate supplies an anchor view.
    @Override
    public void addView(View child, int index, LayoutParams params) {
        // A second child is ignored: with one child already present, the call returns without
        // adding it.
        final View anchor = mDelegate != null ? mDelegate.getAnchorView() : null;
        if (getChildCount() < 1 && anchor != null) {
            super.addView(child, index, params);
            if (mDelegate != null) {
                mDelegate.onDetailWillShow(child);
                mDelegate.onDetailDidShow(child);
            }
        }
    }

    @Override
    public void removeView(View content) {
        // When idle, hide() fires the dismissal callbacks; when the scroller runs it returns
        // early, and the check after removal fires them instead, so each removal notifies once.
        mSmoothScroll.hide();
        super.removeView(content);
        if (mDelegate != null && !mSmoothScroll.mScroller.isFinished()) {
            mDelegate.onDetailWillDismiss();
            mDelegate.onDetailDidDismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the touch stream from the child while an animation runs.
        if (!mSmoothScroll.mScroller.isFinished()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getChildCount() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The padded content box, with start and end padding for right-to-left layouts. Example:
        // width 400 with 16 px padding on each side gives left 16 and right 384.
        mBounds.set(ViewCompat.getPaddingStart(this),
                    getPaddingTop(),
                    getMeasuredWidth() - ViewCompat.getPaddingEnd(this),
                    getMeasuredHeight() - getPaddingBottom());
        // The drawable covers the same box until an animation frame moves it.
        mDrawable.setBounds(mBounds);
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).measure(
            makeMeasureSpec(mBounds.width(), MeasureSpec.EXACTLY),
            makeMeasureSpec(mBounds.height(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        // The child fills the padded box exactly.
        getChildAt(0).layout(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mDrawable.draw(canvas);
        if (mDrawable.hasCorner()) {
            canvas.getClipBounds(mDrawable.getBounds());
            // Children are drawn into one layer, then a DST_IN layer with the black content path
            // keeps only the pixels inside the rounded shape.
            final int dCount = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mDstPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            final int sCount = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mSrcPaint, Canvas.ALL_SAVE_FLAG);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mDrawable.getContentPath(), mPaint);
            canvas.restoreToCount(sCount);
            canvas.restoreToCount(dCount);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    /**
     * Must be set before children are added, since addView drops any child while no delegate is
     * set.
     */
    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }
}
