/*
 * Draws a thin horizontal separator: a bar filled with a left-to-right gradient from the start
 * color to the end color, a small gap, then a dot in the end color at the right edge. Colors are
 * read from styled attributes at construction, onMeasure fixes the size, onSizeChanged rebuilds
 * both rectangles and the gradient, and onDraw paints them with one shared Paint.
 */
package com.brareno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brareno.app.R;

public class SeparatorLinearView extends View {

    private final float mDensity;
    private final Paint mPaint;
    private final int mStartColor, mEndColor;
    private final RectF mPart1, mPart2;
    private Shader mShader;

    public SeparatorLinearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeparatorLinearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDensity = context.getResources().getDisplayMetrics().density;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeparatorView, defStyleAttr, 0);
        mStartColor = a.getColor(R.styleable.SeparatorView_ddpy_start_color, Color.BLACK);
        mEndColor = a.getColor(R.styleable.SeparatorView_ddpy_end_color, Color.BLACK);
        a.recycle();

        mPart1 = new RectF();
        mPart2 = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width under 12dp is raised to exactly 12dp, room for a 4dp bar, 4dp gap and 4dp dot;
        // the parent's height spec is ignored and height is always 4dp.
        if (MeasureSpec.getSize(widthMeasureSpec) < 12 * mDensity) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (12 * mDensity), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (4 * mDensity), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With density 2 and width 100px, the bar spans 0 to 84 and the dot 92 to 100, 8px tall,
        // giving an 8px circle after an 8px gap.
        mPart1.set(0, 0, w - 8 * mDensity, h);
        mPart2.set(w - 4 * mDensity, 0, w, h);

        mShader = new LinearGradient(mPart1.left, mPart1.centerY(), mPart1.right, mPart1.centerY(), new int[]{mStartColor, mEndColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setShader(mShader);
        mPaint.setAlpha(0xff);
        // A corner radius of 2dp is half the 4dp height, so the bar's ends are fully rounded.
        canvas.drawRoundRect(mPart1, 2 * mDensity, 2 * mDensity, mPaint);

        mPaint.setShader(null);
        mPaint.setColor(mEndColor);
        canvas.drawOval(mPart2, mPaint);
    }
}
