package com.brareno.widget.corner;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.app.R;
import com.brareno.graphics.drawable.ShadowDrawable;

/**
 * Gives a view rounded corners: it draws a soft shadow around the view's rounded outline and, when
 * content clipping is on, masks everything the view draws (background, content and children) to
 * that outline. The view forwards its setters, state and size changes and its draw() here.
 * Attributes (CornerView styleable): ddpy_corner_radius, ddpy_shadow_color, ddpy_shadow_size. The
 * shadow falls outside the view's bounds, so the parent must not clip its children to show it.
 */
public class CornerDelegate {

    /**
     * The view's own drawing, normally a call to its super.draw.
     */
    public interface DrawCallback {
        void draw(Canvas canvas);
    }

    private final View mView;
    private final ShadowDrawable mShadowDrawable = new ShadowDrawable();
    private final RectF mLayerBounds = new RectF();
    private final Paint mLayerPaint;
    private final Paint mMaskPaint;
    private final Paint mPathPaint;
    private boolean mClipContent;

    public CornerDelegate(@NonNull View view, @Nullable AttributeSet attrs, int defStyleAttr) {
        mView = view;

        mLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The mask layer keeps the content only where the outline path is painted.
        mMaskPaint = new Paint(mLayerPaint);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPathPaint.setColor(Color.BLACK);
        mPathPaint.setStyle(Paint.Style.FILL);

        @SuppressLint("CustomViewStyleable")
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.CornerView,
                defStyleAttr, 0);
        try {
            mShadowDrawable.setCornerRadius(
                    a.getDimensionPixelSize(R.styleable.CornerView_ddpy_corner_radius, 0));
            // A missing colour gives null, which the drawable turns into its default shadow.
            mShadowDrawable.setShadowColor(
                    a.getColorStateList(R.styleable.CornerView_ddpy_shadow_color));
            mShadowDrawable.setShadowRadius(
                    a.getDimensionPixelSize(R.styleable.CornerView_ddpy_shadow_size, 0));
        } finally {
            a.recycle();
        }

        // Layouts skip draw() when they have no background; the shadow and mask need it.
        view.setWillNotDraw(false);
    }

    public void setCornerRadius(int radius) {
        mShadowDrawable.setCornerRadius(radius);
        mView.invalidate();
    }

    /**
     * Arguments are in the order top-left, top-right, bottom-right, bottom-left.
     */
    public void setCornerRadius(int tl, int tr, int br, int bl) {
        mShadowDrawable.setCornerRadius(tl, tr, br, bl);
        mView.invalidate();
    }

    public void setShadowColor(@Nullable ColorStateList color) {
        mShadowDrawable.setShadowColor(color);
        // Picks the colour for the view's current state right away.
        mShadowDrawable.setState(mView.getDrawableState());
        mView.invalidate();
    }

    public void setShadowSize(int size) {
        mShadowDrawable.setShadowRadius(size);
        mView.invalidate();
    }

    public void setClipContent(boolean isClip) {
        if (mClipContent != isClip) {
            mClipContent = isClip;
            mView.invalidate();
        }
    }

    public void drawableStateChanged() {
        if (mShadowDrawable.setState(mView.getDrawableState())) {
            mView.invalidate();
        }
    }

    public void onSizeChange(int width, int height) {
        // The outline path is rebuilt from these bounds, with the radii clamped to fit them.
        mShadowDrawable.setBounds(0, 0, width, height);
    }

    public void draw(@NonNull Canvas canvas, @NonNull DrawCallback superDraw) {
        // While drawing, a scrolled view's visible area starts at (scrollX, scrollY).
        final int scrollX = mView.getScrollX();
        final int scrollY = mView.getScrollY();

        canvas.save();
        canvas.translate(scrollX, scrollY);
        mShadowDrawable.draw(canvas);
        canvas.restore();

        if (mClipContent && mShadowDrawable.hasCorner()) {
            mLayerBounds.set(scrollX, scrollY, scrollX + mView.getWidth(),
                    scrollY + mView.getHeight());
            final int content = canvas.saveLayer(mLayerBounds, mLayerPaint);
            superDraw.draw(canvas);
            // Restoring the mask layer (DST_IN) keeps the content only inside the path.
            final int mask = canvas.saveLayer(mLayerBounds, mMaskPaint);
            canvas.translate(scrollX, scrollY);
            canvas.drawPath(mShadowDrawable.getContentPath(), mPathPaint);
            canvas.restoreToCount(mask);
            canvas.restoreToCount(content);
        } else {
            superDraw.draw(canvas);
        }
    }
}
