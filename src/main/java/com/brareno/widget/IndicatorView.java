/*
 * Shows an endlessly animated loading indicator whose drawing is handed to a renderer chosen once
 * from a style attribute. Style 1 or 2 gives a ring of petals in orange or blue; any other value
 * gives four rotating rounded bars. While the view and its window are visible and attached, a
 * runnable invalidates the view and reposts itself on every animation frame. Each renderer works
 * out its frame from the wall-clock time since its last onStartAnimation, not by counting frames.
 */
package com.brareno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brareno.app.R;

public class IndicatorView extends View {

    /**
     * Assigned once in the constructor; the switch's default branch means it is never null.
     */
    private final Renderer mRenderer;
    private final AnimationRunnable mAnimationRunnable = new AnimationRunnable();

    public IndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
        // Read and then recycled before use; values other than 1 and 2, including the default 0,
        // pick the bar renderer.
        final int style = array.getInt(R.styleable.IndicatorView_ddpy_indicator_style, 0);
        array.recycle();
        switch (style) {
            case 1:
                mRenderer = new FlowerRenderer(context, attrs, R.drawable.indictor_base_orange, R.drawable.indictor_second_orange);
                break;
            case 2:
                mRenderer = new FlowerRenderer(context, attrs, R.drawable.indictor_base_blue, R.drawable.indictor_second_blue);
                break;

            default:
                mRenderer = new HashRenderer(context, attrs, 0xff70b1ed);
                break;
        }
    }

    @CallSuper
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes.
        if (visibility == VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @CallSuper
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // A hidden window stops the frame loop; showing it again restarts the animation clock.
        if (visibility == VISIBLE) {
            startAnim();
        } else {
            stopAnim();
        }
    }

    @CallSuper
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts only when both the view and its window are visible, the same condition the
        // visibility callbacks check.
        if (getVisibility() == VISIBLE) {
            if (getWindowVisibility() == VISIBLE) {
                startAnim();
            }
        }
    }

    @CallSuper
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting runnable once the view leaves the window.
        stopAnim();
    }

    @CallSuper
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (mRenderer != null) mRenderer.onSizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer != null) {
            mRenderer.onDraw(canvas);
        }
    }

    /**
     * Receives onSizeChanged before any onDraw, and onStartAnimation resets its time origin; both
     * hooks for start and stop do nothing by default.
     */
    public abstract static class Renderer {

        public Renderer(Context context, AttributeSet attributeSet) {
        }

        protected abstract void onDraw(Canvas canvas);

        protected abstract void onSizeChanged(int w, int h);

        protected void onStartAnimation() {
        }

        public void onStopAnimation() {
        }

    }

    /**
     * Draws twelve petals spaced 30° apart, each drawn from either the base or the highlight
     * drawable, with the run of highlighted petals changing over time.
     */
    static class FlowerRenderer extends Renderer {
        private final Rect mTemp = new Rect();

        private final Drawable mDrawable;
        private final Drawable mSecondDrawable;
        /**
         * Zero until onStartAnimation sets it.
         */
        private long mStartTime;

        FlowerRenderer(Context context, AttributeSet attrs, @DrawableRes int resId, @DrawableRes int resId2) {
            super(context, attrs);

            mDrawable = VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
            mSecondDrawable = VectorDrawableCompat.create(context.getResources(), resId2, context.getTheme());
        }

        @Override
        protected void onStartAnimation() {
            super.onStartAnimation();

            mStartTime = System.currentTimeMillis();
        }

        @Override
        protected void onSizeChanged(int w, int h) {
            mDrawable.setBounds(0, 0, w, h);

            final float iw = mDrawable.getIntrinsicWidth();
            final float ih = mDrawable.getIntrinsicHeight();

            // Example: h = 200 gives scale 113.57 and a petal height of 56; with a 1:2 intrinsic
            // ratio the width is 28, and centring on w = 200 gives (86,0,114,56), a petal hanging
            // from the top edge.
            final float scale = h * 0.5678392f;
            final float cale = scale * 0.5f;
            mTemp.set(0, 0, (int) (iw / ih * cale), (int) cale);
            mTemp.offset(w / 2 - mTemp.centerX(), 0);

            mDrawable.setBounds(mTemp);
            mSecondDrawable.setBounds(mTemp);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final long now = System.currentTimeMillis();
            // Advances one step every 60 ms through steps 0 to 24, so one cycle lasts 1.5 s.
            final int anchor = (int) (((now - mStartTime) / 60) % 25);

            // Twelve set bits, in positions 12 to 23.
            int num = 0b111111111111000000000000;

            num = num >> anchor;

            // Drawables keep their own copy of their bounds, so reusing mTemp here leaves the
            // petals in place.
            canvas.getClipBounds(mTemp);
            for (int i = 0; i < 12; i++) {
                canvas.save();
                canvas.rotate(30 * i, mTemp.centerX(), mTemp.centerY());
                // Petal i tests bit 12−i. Step 0 highlights petal 0 alone, and step 11 highlights
                // all twelve. From step 12 the run drains from petal 0 onward: step 22 leaves only
                // petal 11 lit, and steps 23 and 24 light none.
                if ((num & (1 << (12 - i))) != 0) {
                    mSecondDrawable.draw(canvas);
                } else {
                    mDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }

    }

    /**
     * Draws four rounded bars, each rotated a further 90° about the centre. Each bar grows,
     * shrinks and jumps back on an eased 1.8 s cycle.
     */
    static class HashRenderer extends Renderer {

        private final RectF mRect = new RectF();
        private final Paint mPaint;
        private final Matrix mMatrix = new Matrix();
        private final Rect mBounds = new Rect();
        private final float mAngle = -15;
        private final int mDuration = 1800;
        private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
        private long mStartTime;

        HashRenderer(Context context, AttributeSet attrs, @ColorInt int color) {
            super(context, attrs);

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
            mPaint.setAntiAlias(true);
        }

        @Override
        protected void onStartAnimation() {
            super.onStartAnimation();

            mStartTime = System.currentTimeMillis();
        }

        private float getInterpolator() {
            final long now = System.currentTimeMillis();
            // The elapsed time modulo 1800 ms gives a fraction in [0, 1), which the interpolator
            // eases at both ends.
            final float fraction = (now - mStartTime) % mDuration / (float) mDuration;
            return mInterpolator.getInterpolation(fraction);
        }

        @Override
        protected void onSizeChanged(int w, int h) {
            final int line = Math.min(w, h);
            final double rad = Math.toRadians(mAngle);
            // A square with side s turned by 15° needs a box of s·(|sin|+|cos|) ≈ 1.2247·s.
            // Example: min(w,h) = 100 gives a side of 81, so the rotated square still fits.
            final double product = Math.abs(Math.sin(rad)) + Math.abs(Math.cos(rad));
            final int sideLength = (int) (line / product);

            mBounds.set(0, 0, sideLength, sideLength);
            mBounds.offset((int) (w * 0.5f - mBounds.centerX()), (int) (h * 0.5f - mBounds.centerY()));
        }

        @Override
        public void onDraw(Canvas canvas) {
            canvas.save();
            // Moves the origin to the square's corner, so drawContent works in coordinates from 0
            // to sideLength.
            canvas.translate(mBounds.left, mBounds.top);
            drawContent(canvas, mBounds.width());
            canvas.restore();
        }

        private void drawContent(Canvas canvas, int sideLength) {

            final int start = 1000;
            final int end = 1000;
            final int waiting = 500;
            final int time = start + end + waiting;

            // Maps the eased fraction onto 0 to 2499 in a 2500-unit cycle: 1000 to grow, 1000 to
            // shrink and 500 to return.
            final int pivot = (int) (getInterpolator() * time);

            // Example: a side of 81 gives a bar 16 wide, 65 units of travel and a corner radius of
            // 8.
            final int rectWidth = sideLength / 5;

            final int space = sideLength - rectWidth;

            final float radius = rectWidth * 0.5f;

            if (pivot >= 0 && pivot <= 1000) { // 向下伸长

                // Example with side 81: pivot 0 gives bottom 16, a square at the top; pivot 500
                // gives bottom 48.5; pivot 1000 gives the full height.
                final float v = (float) (end - pivot) / end;
                final float hv = space * v;
                mRect.set(rectWidth, 0, rectWidth + rectWidth, sideLength - hv);
                mRect.offsetTo(rectWidth, 0);

            } else if (pivot > 1000 && pivot <= 2000) { // 顶部下移收缩

                // This equals (pivot − 1000)/1000. Pivot 1500 moves the top to 32.5, and pivot
                // 2000 to 65, leaving a 16-unit square at the bottom.
                final float v = 1.0f - (float) (start + end - pivot) / end;
                final float hv = space * v;

                mRect.set(rectWidth, hv, rectWidth + rectWidth, sideLength);

            } else { // 回到顶部

                // Moves the square from top 65 at pivot 2000 back to top 0 at pivot 2500, ready
                // for the next cycle.
                final float hv = space * ((float) (time - pivot) / waiting);

                mRect.set(rectWidth, hv, rectWidth + rectWidth, hv + rectWidth);

            }

            for (int i = 0; i < 4; i++) {
                canvas.save();
                mMatrix.reset();
                // Rotates to −15°, 75°, 165° and 255° about the square's centre; the bar sits left
                // of centre, so each copy lands on a different side.
                mMatrix.setRotate(mAngle + i * 90, sideLength * 0.5f, sideLength * 0.5f);
                canvas.concat(mMatrix);
                canvas.drawRoundRect(mRect, radius, radius, mPaint);
                canvas.restore();
            }
        }

    }

    /**
     * Invalidates the view and reposts itself each frame until stopAnim removes it.
     */
    private class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            invalidate();
            ViewCompat.postOnAnimation(IndicatorView.this, mAnimationRunnable);
        }
    }

    private void startAnim() {
        // Removing any pending post first keeps repeated start calls from running two frame loops.
        removeCallbacks(mAnimationRunnable);
        ViewCompat.postOnAnimation(this, mAnimationRunnable);
        if (mRenderer != null) mRenderer.onStartAnimation();
    }

    private void stopAnim() {
        removeCallbacks(mAnimationRunnable);
        // Unlike startAnim, this does not reset the renderer's clock; the next start does.
        if (mRenderer != null) mRenderer.onStopAnimation();
    }
}
