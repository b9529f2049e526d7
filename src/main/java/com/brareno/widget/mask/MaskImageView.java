package com.brareno.widget.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows a mask over itself: darker while pressed, paler while disabled.
 */
public class MaskImageView extends AppCompatImageView {

    private final MaskPainter mMaskPainter = new MaskPainter();

    public MaskImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed and enabled changes redraw the mask even without a stateful background.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        mMaskPainter.draw(this, canvas, c -> MaskImageView.super.draw(c));
    }
}
