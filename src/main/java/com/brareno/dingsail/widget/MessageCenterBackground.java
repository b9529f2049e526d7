/*
 * Fills the triangle below the diagonal that runs from the top-left to the bottom-right of its
 * bounds, using the colour of a ColorDrawable background, or white otherwise. The path is rebuilt
 * on each size change and drawn with that paint in onDraw.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MessageCenterBackground extends View {
    private final Paint mPaint;
    private final Path mPath;

    public MessageCenterBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        // Picks up a colour background from XML, which the super constructor has already applied
        // by this point.
        if (getBackground() instanceof ColorDrawable) {
            mPaint.setColor(((ColorDrawable) getBackground()).getColor());
        }

        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mPath.reset();

        // Vertices (0,0), (w,h) and (0,h); in a 400 by 100 view, for example, the fill is the
        // lower-left half.
        mPath.moveTo(0, 0);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
        mPath.close();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);

        // View's constructor can call setBackground before mPaint is assigned, so null is skipped
        // here and the constructor reads the colour afterwards.
        if (mPaint != null && background instanceof ColorDrawable) {
            mPaint.setColor(((ColorDrawable) background).getColor());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(mPath, mPaint);
    }
}
