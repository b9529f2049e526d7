package com.brareno.widget.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows a mask over itself: darker while pressed, paler while disabled.
 */
public class MaskTextView extends AppCompatTextView {

    private final MaskPainter mMaskPainter = new MaskPainter();

    public MaskTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MaskTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        mMaskPainter.draw(this, canvas, c -> MaskTextView.super.draw(c));
    }
}
