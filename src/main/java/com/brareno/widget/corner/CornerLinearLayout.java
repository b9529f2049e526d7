/*
 * Routes all CornerView setters of a plain LinearLayout to one CornerDelegate, converting
 * dimension and color resources before passing them on. The delegate is created after the layout's
 * constructor. It then receives drawable state changes, size changes and every draw, where a
 * callback hands it the layout's normal drawing of background and children.
 */
package com.brareno.widget.corner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * LinearLayout whose corners, shadow and content clipping are handled by a CornerDelegate.
 */
public class CornerLinearLayout extends LinearLayout implements CornerView {

    /**
     * Set after super(...) returns, so base-constructor callbacks can observe it as null.
     */
    private final CornerDelegate mDelegate;

    public CornerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // With 0, no default style attribute is consulted.
        this(context, attrs, 0);
    }

    public CornerLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new CornerDelegate(this, attrs, defStyleAttr);
    }

    @Override
    public void setCornerRadius(int radius) {
        mDelegate.setCornerRadius(radius);
    }

    @Override
    public void setCornerRadiusRes(@DimenRes int dimenRes) {
        // The dimension is rounded to whole pixels before the delegate sees it.
        setCornerRadius(getResources().getDimensionPixelSize(dimenRes));
    }

    @Override
    public void setCornerRadius(int tl, int tr, int bl, int br) {
        // The delegate takes the corners clockwise: top-left, top-right, bottom-right, bottom-left.
        mDelegate.setCornerRadius(tl, tr, br, bl);
    }

    @Override
    public void setCornerRadiusRes(@DimenRes int tl, @DimenRes int tr, @DimenRes int bl, @DimenRes int br) {
        setCornerRadius(getResources().getDimensionPixelSize(tl),
                getResources().getDimensionPixelSize(tr),
                getResources().getDimensionPixelSize(bl),
                getResources().getDimensionPixelSize(br));
    }

    @Override
    public void setShadowColor(int color) {
        // One color for every state; a state list comes only from setShadowColorRes.
        mDelegate.setShadowColor(ColorStateList.valueOf(color));
    }

    @Override
    public void setShadowColorRes(int colorRes) {
        mDelegate.setShadowColor(getResources().getColorStateList(colorRes));
    }

    @Override
    public void setShadowSize(int radius) {
        mDelegate.setShadowSize(radius);
    }

    @Override
    public void setShadowSizeRes(int radius) {
        // The argument is a dimension resource id despite its name; it is resolved to pixels
        // before reaching the delegate.
        mDelegate.setShadowSize(getResources().getDimensionPixelSize(radius));
    }

    @Override
    public void setClipContent(boolean isClip) {
        mDelegate.setClipContent(isClip);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The super constructor can change the state before the delegate exists.
        if (mDelegate != null) {
            mDelegate.drawableStateChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Called after the base class has handled the new size, so the layout's own bookkeeping is
        // done first.
        mDelegate.onSizeChange(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The callback runs LinearLayout's full draw, which includes dispatching to the children,
        // so the children are painted inside that call.
        mDelegate.draw(canvas, c -> CornerLinearLayout.super.draw(c));
    }
}
