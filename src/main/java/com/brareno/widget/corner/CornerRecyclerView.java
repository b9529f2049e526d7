/*
 * A RecyclerView that hands its corner radius, shadow and content-clipping settings, its size and
 * drawable-state changes, and its whole draw pass to one CornerDelegate it owns. Resource-id
 * setters first resolve the id to pixels or a ColorStateList, then reach the same delegate setters
 * as the raw-value variants.
 */
package com.brareno.widget.corner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CornerRecyclerView extends RecyclerView implements CornerView {

    /**
     * Assigned only after super returns, so it is still null while RecyclerView's own constructor
     * runs.
     */
    private final CornerDelegate mDelegate;

    public CornerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new CornerDelegate(this, attrs, defStyleAttr);
    }

    @Override
    public void setCornerRadius(int radius) {
        mDelegate.setCornerRadius(radius);
    }

    @Override
    public void setCornerRadiusRes(@DimenRes int dimenRes) {
        // getDimensionPixelSize rounds the dimension to whole pixels before it reaches the pixel
        // setter.
        setCornerRadius(getResources().getDimensionPixelSize(dimenRes));
    }

    @Override
    public void setCornerRadius(int tl, int tr, int bl, int br) {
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
        // ColorStateList.valueOf wraps one colour so it applies in every drawable state.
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
        mDelegate.setShadowSize(getResources().getDimensionPixelSize(radius));
    }

    @Override
    public void setClipContent(boolean isClip) {
        mDelegate.setClipContent(isClip);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        mDelegate.drawableStateChanged();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Only the new width and height are passed on; the old size is not forwarded.
        mDelegate.onSizeChange(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The lambda runs RecyclerView's own draw on the canvas the delegate passes in; calling
        // draw on this view instead would re-enter this override.
        mDelegate.draw(canvas, c -> CornerRecyclerView.super.draw(c));
    }
}
