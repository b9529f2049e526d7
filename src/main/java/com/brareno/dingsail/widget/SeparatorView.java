/*
 * Draws a horizontal separator: a rounded bar shaded from a start colour to an end colour, then a
 * small dot in the end colour at the right edge. Height is forced to 4dp and width raised to at
 * least 12dp. The bar geometry and gradient are rebuilt on every size change.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brareno.dingsail.R;

public class SeparatorView extends View {
    private Shader mShader;
    private final Paint mPaint;
    // 起始 8 结束 4
    private final RectF mPart1;
    /**
     * The dot occupying the last 4dp of the width.
     */
    private final RectF mPart2;
    private final int mStartColor;
    private final int mEndColor;
    private final float mDensity;

    public SeparatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDensity = context.getResources().getDisplayMetrics().density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeparatorView, defStyleAttr, 0);

        // Attributes are read by index: index 1 gives the start colour and index 0 the end colour,
        // both defaulting to opaque black.
        mStartColor = typedArray.getColor(1, 0xff000000);
        mEndColor = typedArray.getColor(0, 0xff000000);

        typedArray.recycle();

        mPart1 = new RectF();
        mPart2 = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Below 12dp the width becomes exactly 12dp, giving a 4dp bar, a 4dp gap and a 4dp dot.
        if (specSize < 12 * mDensity) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (12 * mDensity), MeasureSpec.EXACTLY);
        }
        // The height is always 4dp, whatever the parent asks.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (4 * mDensity), MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bar stops 8dp before the right edge and the dot takes the last 4dp, so at a 4dp
        // height the dot is a circle.
        mPart1.set(0, 0, w - 8 * mDensity, h);
        mPart2.set(w - 4 * mDensity, 0, w, h);

        // The gradient spans exactly the bar's width.
        mShader = new LinearGradient(mPart1.left, mPart1.centerY(), mPart1.right, mPart1.centerY(),
                new int[] {mStartColor, mEndColor}, new float[] {0, 1}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setShader(mShader);
        // setColor(mEndColor) in the previous draw also set the paint's alpha, so it is restored
        // to opaque before the bar is drawn.
        mPaint.setAlpha(0xff);
        canvas.drawRoundRect(mPart1, 2 * mDensity, 2 * mDensity, mPaint);

        // The shader is cleared so the dot is a flat end colour.
        mPaint.setShader(null);
        mPaint.setColor(mEndColor);
        canvas.drawOval(mPart2, mPaint);
    }
}
