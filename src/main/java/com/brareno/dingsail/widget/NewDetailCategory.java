/*
 * Shows one inflated content view as a detail panel that grows from an anchor view's position
 * until it fills this group, and shrinks back when hidden. show(anchor) records the anchor's top
 * relative to this view and its height, then SmoothScroll drives an OverScroller whose x value is
 * the panel's top offset and whose y value is its visible height. Each animation frame moves the
 * shadow drawable and re-lays the content. A shared counter, mRequestLayoutIntercept, blocks
 * layout requests while the code itself attaches, measures or moves the content. Delegate
 * callbacks mark the start and end of each transition.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.brareno.dingsail.R;
import com.brareno.graphics.drawable.ShadowDrawable;

public class NewDetailCategory extends ViewGroup {

    public interface Delegate {
        void onDetailWillShow(View view);

        void onDetailDidShow(View view);

        void onDetailWillDismiss();

        void onDetailDidDismiss();
    }

    /**
     * Steps the show and hide animations. The From and To fields are the two endpoints, and
     * mOffset and mHeight hold the current frame.
     */
    class SmoothScroll implements Runnable {

        private OverScroller mScroller;

        /**
         * These flags tell run() which end-of-animation work to do once the scroller finishes.
         */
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
            // Once the final frame has been consumed this returns false, so later calls, including
            // those from onLayout, change nothing.
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrX();
                mHeight = mScroller.getCurrY();
                // The drawable spans only the current height, while the content below keeps its
                // full height and is only shifted, so the visible panel grows with the drawable.
                mDrawable.setBounds(0, mOffset, mBounds.width(), mOffset + mHeight);
                // Raised so that measuring and laying out the content cannot request a layout pass
                // of this group mid-animation.
                mRequestLayoutIntercept++;
                mContent.measure(makeMeasureSpec(mBounds.width(), EXACTLY),
                                 makeMeasureSpec(mBounds.height(), EXACTLY));
                mContent.layout(0, mOffset, mBounds.width(), mOffset + mBounds.height());
                mRequestLayoutIntercept--;
                invalidate();
                if (!mScroller.isFinished()) {
                    // Reposts itself for the next frame until the scroller reports it is finished.
                    ViewCompat.postOnAnimation(NewDetailCategory.this, this);
                } else {
                    if (mShouldHide) {
                        if (mDelegate != null) {
                            mDelegate.onDetailDidDismiss();
                        }
                        mRequestLayoutIntercept++;
                        // After the dismissal callback the content is detached, and the counter
                        // keeps the removal from requesting layout.
                        innerRemoveView(mContent);
                        mRequestLayoutIntercept--;
                        mShouldHide = false;
                    }
                    if (mShouldShow) {
                        if (mDelegate != null) {
                            mDelegate.onDetailDidShow(mContent);
                            // Calls ViewGroup's requestLayout directly, skipping this class's
                            // counter check, so one real layout pass follows a finished show, but
                            // only when a delegate is set.
                            NewDetailCategory.super.requestLayout();
                        }
                        mShouldShow = false;
                    }
                }
            }
        }

        /**
         * Stores both endpoints and resets the current offset and height to the starting values.
         */
        void set(int off1, int off2, int height1, int height2) {
            mOffsetFrom = off1;
            mOffsetTo = off2;
            mOffset = off1;
            mHeightFrom = height1;
            mHeightTo = height2;
            mHeight = height1;
        }

        void show() {
            // Ignored while an animation is still running.
            if (!mScroller.isFinished()) {
                return;
            }
            // Drops any pending frame before a new animation is started.
            removeCallbacks(this);
            mShouldHide = false;
            mDrawable.setBounds(0, mOffset, mBounds.width(), mOffset + mHeight);
            if (mContent.getParent() == null) {
                innerAddView(mContent);
            }
            if (mDelegate != null) {
                mDelegate.onDetailWillShow(mContent);
            }
            mContent.measure(makeMeasureSpec(mBounds.width(), EXACTLY),
                             makeMeasureSpec(mBounds.height(), EXACTLY));
            // Content is placed at the starting offset with full height, so only the drawable and
            // clip change its apparent size.
            mContent.layout(0, mOffsetFrom, mBounds.width(), mOffsetFrom + mBounds.height());
            mShouldShow = true;
            // Runs for 500 ms. Example: offset 300 to 0 and height 120 to 800 gives dx -300 and dy
            // 680.
            mScroller.startScroll(mOffsetFrom, mHeightFrom, mOffsetTo - mOffsetFrom, mHeightTo - mHeightFrom, 500);
            post(this);
        }

        void hide() {
            if (!mScroller.isFinished()) {
                return;
            }
            removeCallbacks(this);
            mShouldHide = true;
            // Animates from the current frame back to the show's starting offset and height.
            mScroller.startScroll(mOffset, mHeight, mOffsetFrom - mOffset, mHeightFrom - mHeight, 500);
            post(this);
            if (mDelegate != null) {
                // Will-dismiss fires after the first frame is posted but before that frame runs.
                mDelegate.onDetailWillDismiss();
            }
        }
    }

    private final Rect mBounds = new Rect();

    /**
     * A counter rather than a flag, so nested suppression (show() wrapping innerAddView) unwinds
     * correctly; layout is requested only at zero.
     */
    private int mRequestLayoutIntercept = 0;

    /**
     * Null when no layout resource is given; show() then returns false and hide() does nothing.
     */
    private final View mContent;

    /**
     * mSrcPaint uses DST_IN, so its layer keeps lower-layer pixels only where it paints; mDstPaint
     * composites a layer unchanged.
     */
    private final Paint mPaint, mSrcPaint, mDstPaint;

    private final ShadowDrawable mDrawable = new ShadowDrawable();

    private final SmoothScroll mSmoothScroll;

    private Delegate mDelegate;

    public NewDetailCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewDetailCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable.setCallback(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mSrcPaint = new Paint(mPaint);
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mDstPaint = new Paint(mPaint);
        // Attributes are read by index; any exception leaves the drawable's defaults in place.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewDetailCategory);
        int layoutResId = -1;
        try {
            mDrawable.setShadowRadius(a.getDimensionPixelSize(3, 0));
            mDrawable.setShadowColor(a.getColorStateList(2));
            mDrawable.setCornerRadius(a.getDimensionPixelSize(0, 0));
            layoutResId = a.getResourceId(1, -1);
        } catch (Exception ignore) {
        } finally {
            a.recycle();
        }
        if (layoutResId == -1) {
            mContent = null;
        } else {
            // Inflated with this group as parent only to get layout params; the view is attached
            // later by show().
            mContent = LayoutInflater.from(context).inflate(layoutResId, this, false);
        }
        mSmoothScroll = new SmoothScroll();
    }

    // Layout requests are suppressed while the content view is attached, detached or animated.
    @Override
    public void requestLayout() {
        if (mRequestLayoutIntercept == 0) {
            super.requestLayout();
        }
    }

    private void innerAddView(View content) {
        mRequestLayoutIntercept++;
        super.addView(content, 0, generateDefaultLayoutParams());
        mRequestLayoutIntercept--;
    }

    private void innerRemoveView(View content) {
        mRequestLayoutIntercept++;
        super.removeView(content);
        mRequestLayoutIntercept--;
    }

    /**
     * Public add and remove calls are ignored, so the content only enters or leaves through
     * innerAddView and innerRemoveView.
     */
    @Override
    public void addView(View child, int index, LayoutParams params) {

    }

    @Override
    public void removeView(View content) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mBounds is the full measured size with its origin at 0,0, and the animation uses it for
        // both width and full height.
        mBounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Skipped during suppressed passes so the animation's own measure is not overridden.
        if (mRequestLayoutIntercept == 0 && getChildCount() != 0 && mContent != null) {
            mContent.measure(makeMeasureSpec(mBounds.width(), EXACTLY),
                             makeMeasureSpec(mBounds.height(), EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            // With no content attached, touches are not consumed and reach the views beneath.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches it while content is attached, so taps on empty areas
        // do not fall through.
        return getChildCount() != 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mRequestLayoutIntercept == 0 && getChildCount() != 0 && mContent != null) {
            // Each layout pass advances the animation by one step.
            mSmoothScroll.run();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mDrawable.draw(canvas);
        // With rounded corners, children are drawn into a layer that is then masked by the
        // drawable's content path.
        if (mDrawable.hasCorner()) {
            canvas.getClipBounds(mDrawable.getBounds());
            final int dCount = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mDstPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // The second layer is composited with DST_IN, so when it is restored only the child
            // pixels under the black path remain.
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
        // Continues a pending show when the view becomes visible again.
        if (visibility == View.VISIBLE && mSmoothScroll.mShouldShow) {
            mSmoothScroll.run();
        }
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
        if (visible == View.VISIBLE && mSmoothScroll.mShouldShow) {
            mSmoothScroll.run();
        }
    }

    public void hide() {
        if (mContent != null && getChildCount() != 0) {
            mSmoothScroll.hide();
        }
    }

    public boolean show(View anchor) {
        if (anchor == null || mContent == null) {
            return false;
        }
        // Held raised across the whole show so attaching and measuring the content trigger no
        // layout request.
        mRequestLayoutIntercept++;
        final int height = anchor.getMeasuredHeight();
        final int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        final int offset1 = loc[1];
        getLocationInWindow(loc);
        // The anchor's window y minus this view's window y. Example: 400 - 100 = 300, so the panel
        // starts 300 px down at the anchor's height and ends at 0 with this group's height.
        final int offset2 = offset1 - loc[1];
        mSmoothScroll.set(offset2, 0, height, mBounds.height());
        mSmoothScroll.show();
        mRequestLayoutIntercept--;
        return true;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }
}
