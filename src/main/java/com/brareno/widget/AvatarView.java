/*
 * Draws an image inside a circle: an optional shadow drawable underneath, then a white disc
 * filling the view, then the image and a press highlight, both cut to an inset oval. onSizeChanged
 * must run before draw, because it sets every rectangle draw uses and, on Lollipop and later,
 * creates the ripple. A DST_IN layer does the masking: the image and highlight go into one layer,
 * and a black oval in a nested layer keeps only the pixels it covers.
 */
package com.brareno.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.brareno.app.R;

public class AvatarView extends AppCompatImageView {
    /**
     * Shared by the white disc, the outer layer, the manual pressed oval and the black mask, so
     * draw sets its colour before each use.
     */
    private final Paint mPaint;
    /**
     * Copies mPaint's flags; with DST_IN, the layer it restores keeps what lies beneath only where
     * the mask layer is opaque.
     */
    private final Paint mMaskPaint;
    private final RectF mBounds = new RectF();
    private final Rect mInsets = new Rect();
    /**
     * Defaults to black at alpha 0x10, a faint press tint.
     */
    @ColorInt
    private int mRippleColor = 0x10000000;
    /**
     * Built only before Lollipop, where no RippleDrawable is created and draw paints the pressed
     * colour itself.
     */
    @Nullable
    private ColorStateList mRippleColorStateList;

    /**
     * Null until onSizeChanged runs, and always null before Lollipop.
     */
    @Nullable
    private Drawable mRippleDrawable;
    @Nullable
    private Drawable mShadowDrawable;
    /**
     * Holds the shadow bounds for a moment in onSizeChanged, then the inset rectangle that draw
     * clips and masks to.
     */
    private RectF mMaskBounds = new RectF();
    /**
     * Scales the shadow relative to the view size; 1 gives the shadow the same size as the view.
     */
    private float mMultiplier = 1f;
    private int mOffsetX;
    private int mOffsetY;

    public AvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mMaskPaint = new Paint(mPaint);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        try {
            mRippleColor = array.getColor(R.styleable.AvatarView_ddpy_ripple_color, 0x10000000);
            if (VERSION.SDK_INT < VERSION_CODES.LOLLIPOP) {
                // The first matching state wins, and the empty set matches any state, so pressed
                // must be listed first; the result is mRippleColor when pressed and transparent
                // otherwise.
                final int[][] states = new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                };

                final int[] color = new int[]{
                        mRippleColor,
                        0
                };

                mRippleColorStateList = new ColorStateList(states, color);
            }
            mMultiplier = array.getFloat(R.styleable.AvatarView_ddpy_multiplier, 1.0f);
            mOffsetX = array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_x_offset, 0);
            mOffsetY = array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_y_offset, 0);
            mShadowDrawable = array.getDrawable(R.styleable.AvatarView_ddpy_shadow_src);
            mInsets.set(
                    array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_padding_start, 0),
                    array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_padding_top, 0),
                    array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_padding_end, 0),
                    array.getDimensionPixelSize(R.styleable.AvatarView_ddpy_padding_bottom, 0)
            );
        } finally {
            // Runs even if an attribute lookup throws, so the TypedArray is always returned.
            array.recycle();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public void dispatchDrawableHotspotChanged(float x, float y) {
        // The hotspot is forwarded only on API 22 and above, matching the annotation.
        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP_MR1) {
            mRippleDrawable.setHotspot(x, y);
            super.dispatchDrawableHotspotChanged(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The shadow and ripple both follow the view's pressed and other states.
        final Drawable shadow = mShadowDrawable;
        if (shadow != null) shadow.setState(getDrawableState());
        final Drawable background = mRippleDrawable;
        if (background != null) background.setState(getDrawableState());
        // Needed before Lollipop, where the pressed oval reads the state only inside draw.
        postInvalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets the ripple's invalidation requests through, so its animation frames redraw this
        // view.
        return who == mRippleDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        mBounds.set(0.0f, 0.0f, w, h);

        if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            // Recreated on each size change; the oval mask keeps the ripple inside the circle.
            mRippleDrawable = new RippleDrawable(
                    ColorStateList.valueOf(mRippleColor),
                    null,
                    new ShapeDrawable(new OvalShape())
            );

            mRippleDrawable.setHotspot(w * 0.5f, h * 0.5f);
            // Without the callback, the ripple's animation frames would never reach this view.
            mRippleDrawable.setCallback(this);
            mRippleDrawable.setBounds(0, 0, w, h);
        }

        final Drawable shadow = mShadowDrawable;
        if (shadow != null) {
            // Example: w = h = 100, multiplier 1.2, offsets (0, 4) give (0,0,120,120), centred to
            // (-10,-10,110,110), then shifted to (-10,-6,110,114).
            mMaskBounds.set(0.0f, 0.0f, w * mMultiplier, h * mMultiplier);
            mMaskBounds.offset(mBounds.centerX() - mMaskBounds.centerX(), mBounds.centerY() - mMaskBounds.centerY());
            mMaskBounds.offset(mOffsetX, mOffsetY);
            shadow.setBounds((int) mMaskBounds.left, (int) mMaskBounds.top, (int) mMaskBounds.right, (int) mMaskBounds.bottom);
        }

        // Example: insets of 8 on a 100×100 view give (8,8,92,92), so the image shows as an 84 px
        // circle inside an 8 px white ring.
        mMaskBounds.set(mInsets.left, mInsets.top, w - mInsets.right, h - mInsets.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        final Drawable shadow = mShadowDrawable;
        // The shadow is drawn first and so lies beneath the disc and the image.
        if (shadow != null) shadow.draw(canvas);

        mPaint.setColor(0xffffffff);
        canvas.drawOval(mBounds, mPaint);

        // The image and highlight are limited to the inset rectangle.
        canvas.clipRect(mMaskBounds);

        // Groups the image and highlight so the DST_IN mask below trims only them, not the shadow
        // or the white disc.
        final int sc = canvas.saveLayer(
                mBounds.left,
                mBounds.top,
                mBounds.right,
                mBounds.bottom,
                mPaint,
                Canvas.ALL_SAVE_FLAG
        );

        super.draw(canvas);

        // Before Lollipop, the state list gives the pressed colour or transparent, drawn as an
        // oval over the whole view.
        if (mRippleDrawable == null) {
            if (mRippleColorStateList != null) {
                final int color = mRippleColorStateList.getColorForState(getDrawableState(), 0);
                mPaint.setColor(color);
                canvas.drawOval(mBounds, mPaint);
            }
        } else {
            mRippleDrawable.draw(canvas);
        }
        // When restored with mMaskPaint, this layer cuts the outer layer down to its own opaque
        // pixels.
        final int layerId = canvas.saveLayer(
                mBounds.left,
                mBounds.top,
                mBounds.right,
                mBounds.bottom,
                mMaskPaint,
                Canvas.ALL_SAVE_FLAG
        );

        mPaint.setColor(0xff000000);
        // Only alpha counts under DST_IN, so opaque black keeps the content fully inside the inset
        // oval.
        canvas.drawOval(mMaskBounds, mPaint);
        // The inner layer is restored first to apply the mask, then the outer layer to composite
        // the result onto the canvas.
        canvas.restoreToCount(layerId);
        canvas.restoreToCount(sc);
    }

}
