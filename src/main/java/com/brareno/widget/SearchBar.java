/*
 * Draws a pill-shaped bar with a shadow that animates between open (full width) and closed (a
 * circle at the right end). The shared state is mOffset, the pixels by which the background's left
 * edge shifts right. It is 0 when open and mDistance (width minus height) when closed. An
 * OverScroller-driven Animation moves mOffset over 500 ms and calls update each frame, which moves
 * the background, shifts and fades the child with id search_bar_content, and redraws. draw clips
 * the children to the moving rounded shape by compositing two layers.
 */
package com.brareno.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Px;
import androidx.core.view.ViewCompat;

import com.brareno.app.R;
import com.brareno.graphics.drawable.ShadowDrawable;

/**
 * 可展开和折叠的搜索栏
 * 折叠时背景左边界向右平移，只保留右侧区域，内容随之平移并淡出
 */
public class SearchBar extends FrameLayout {
    /**
     * The full measured rectangle at the origin, set in onMeasure.
     */
    private final Rect mBounds = new Rect();
    private final Rect mTempBounds = new Rect();

    /**
     * A single instance; each start cancels its pending frame before scrolling anew.
     */
    private Animation mAnimation = new Animation();

    /**
     * Background and shadow; the callback makes the drawable's invalidations redraw this view.
     */
    private final ShadowDrawable mDrawable = new ShadowDrawable();
    /**
     * mPaint fills the mask path. mSrcPaint's DST_IN layer keeps the children only where that mask
     * is opaque. mDstPaint is the plain paint for the children's layer.
     */
    private final Paint mPaint;
    private final Paint mSrcPaint;
    private final Paint mDstPaint;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;
    /**
     * The target state, changed as soon as an animation starts. It begins false, so the bar first
     * measures as closed.
     */
    private boolean mIsOpen;
    private int mOffset;
    private int mDistance;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable.setCallback(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mSrcPaint = new Paint(mPaint);
        mSrcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mDstPaint = new Paint(mPaint);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar);
        try {
            // A missing size attribute gives a shadow radius of 0.
            int shadowSize = typedArray.getDimensionPixelSize(R.styleable.SearchBar_ddpy_shadow_size, 0);
            mDrawable.setShadowRadius(shadowSize);
            ColorStateList shadowColor = typedArray.getColorStateList(R.styleable.SearchBar_ddpy_shadow_color);
            mDrawable.setShadowColor(shadowColor);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Zero sizes are skipped, leaving the bounds from the last real measure.
        if (width != 0 && height != 0) {
            mBounds.set(0, 0, width, height);
            // Example: width 600 and height 100 give corner 50 and distance 500; when closed the
            // background spans x 500 to 600, a 100 by 100 circle.
            final int corner = height / 2;
            int distance = width - height;
            if (mDistance != distance) {
                mDistance = distance;
            }
            // A re-measure snaps mOffset to the end value for mIsOpen; a running animation sets it
            // again on its next frame.
            mOffset = mIsOpen ? 0 : mDistance;
            // 圆角为视图高度的一半
            mDrawable.setCornerRadius(corner, corner, corner, corner);
            mDrawable.setBounds(mBounds.left + mOffset, mBounds.top, mBounds.right, mBounds.bottom);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(changed, left, top, right, bottom);
    }

    /**
     * FrameLayout places the children first, then only the content child is shifted right by
     * mOffset.
     */
    private void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                if (child.getId() == R.id.search_bar_content) {
                    int childLeft = child.getLeft() + mOffset;
                    // Example: distance 500 gives fadeDistance 250, so offset 100 gives alpha
                    // 150/250 = 0.6 and offsets of 250 or more give 0.
                    int fadeDistance = (int) (mDistance * 0.5);
                    if (mOffset < fadeDistance) {
                        child.setAlpha((fadeDistance - mOffset) * 1.f / fadeDistance);
                    } else {
                        child.setAlpha(0);
                    }
                    // The content accepts input only when fully open.
                    child.setEnabled(mOffset == 0);
                    child.layout(childLeft, child.getTop(), childLeft + child.getMeasuredWidth(), child.getBottom());
                }
            }
        }
    }

    private void update() {
        // Runs on every animation frame, the last included. Children are moved by laying them out
        // directly, without requestLayout; the bar redraws its shape and clip.
        mDrawable.setBounds(mBounds.left + mOffset, mBounds.top, mBounds.right, mBounds.bottom);
        layoutChildren(false, getLeft(), getTop(), getRight(), getBottom());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Background and shadow are drawn before any clipping, so the shadow is not cut off.
        mDrawable.draw(canvas);
        // Without rounded corners the children are drawn unclipped.
        if (mDrawable.hasCorner()) {
            canvas.getClipBounds(mTempBounds);
            // A rectangular clip first cuts everything left of the shifted edge.
            canvas.clipRect(mBounds.left + mOffset, mBounds.top, mBounds.right, mBounds.bottom);
            // Layer dc collects the children; layer sc, composited with DST_IN, holds the black
            // content path, so restoring sc keeps children pixels only inside the shape.
            int dc = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mDstPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            int sc = canvas.saveLayer(mBounds.left, mBounds.top, mBounds.right, mBounds.bottom, mSrcPaint, Canvas.ALL_SAVE_FLAG);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mDrawable.getContentPath(), mPaint);
            // Order matters: restoring sc applies the mask to dc, then restoring dc draws the
            // masked result onto the canvas.
            canvas.restoreToCount(sc);
            canvas.restoreToCount(dc);
        } else {
            super.draw(canvas);
        }
    }

    public void setShadowColor(@ColorInt int color) {
        setShadowColor(ColorStateList.valueOf(color));
    }

    public void setShadowColor(ColorStateList color) {
        mDrawable.setShadowColor(color);
    }

    public void setShadowColorRes(@ColorRes int colorId) {
        // API 23 and up resolve the colour list against the current theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setShadowColor(getResources().getColorStateList(colorId, getContext().getTheme()));
        } else {
            setShadowColor(getResources().getColorStateList(colorId));
        }
    }

    public void setShadowSize(@Px int size) {
        mDrawable.setShadowRadius(size);
    }

    public void setShadowSizeRes(@DimenRes int sizeId) {
        mDrawable.setShadowRadius(getResources().getDimensionPixelSize(sizeId));
    }

    /**
     * onOpen(true) fires as the animation starts and onOpen(false) when it settles at offset 0.
     */
    public void open() {
        if (!mIsOpen) {
            mAnimation.start(0);
            if (mOpenListener != null) {
                mOpenListener.onOpen(true);
            }
            mIsOpen = true;
        }
    }

    /**
     * onClose(true) fires at the start and onClose(false) when the animation settles at a non-zero
     * offset.
     */
    public void close() {
        if (mIsOpen) {
            mAnimation.start(mDistance);
            if (mCloseListener != null) {
                mCloseListener.onClose(true);
            }
            mIsOpen = false;
        }
    }

    public void setOnOpenListener(OnOpenListener openListener) {
        mOpenListener = openListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        mCloseListener = closeListener;
    }

    /**
     * Reports mOffset rather than mIsOpen, so it is false during an opening animation until the
     * offset reaches 0.
     */
    public boolean isOpen() {
        return mOffset == 0;
    }

    private class Animation implements Runnable {
        private OverScroller mScroller = new OverScroller(getContext(), new AccelerateDecelerateInterpolator());

        void stop() {
            removeCallbacks(this);
        }

        void start(int to) {
            removeCallbacks(this);
            // Scrolls from the current offset, so reversing midway carries on from there; the
            // duration is 500 ms whatever the distance.
            mScroller.startScroll(mOffset, 0, to - mOffset, 0, 500);
            post(this);
        }

        @Override
        public void run() {
            // Returns true on the final frame as well, which is where isFinished first holds and
            // the end listeners fire.
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrX();
                update();
                if (!mScroller.isFinished()) {
                    // The next step runs on the next animation frame.
                    ViewCompat.postOnAnimation(SearchBar.this, this);
                } else {
                    // The end state is judged by offset: 0 means opened, any other value means
                    // closed.
                    if (mOffset == 0) {
                        if (mOpenListener != null) {
                            mOpenListener.onOpen(false);
                        }
                    } else {
                        if (mCloseListener != null) {
                            mCloseListener.onClose(false);
                        }
                    }
                }
            }
        }
    }

    public interface OnOpenListener {
        void onOpen(boolean start);
    }

    public interface OnCloseListener {
        void onClose(boolean start);
    }
}
