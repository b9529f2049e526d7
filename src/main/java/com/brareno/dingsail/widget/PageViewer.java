/*
 * Draws a row of page-indicator dots, one filled circle per page, with the current page in the
 * highlight colour and the rest in the normal colour. Dot size and spacing come from styled
 * attributes and are never smaller than 8 dp. setPage triggers a remeasure, while setCurrentPage
 * only triggers a redraw.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brareno.dingsail.R;

public class PageViewer extends View
{
    private final RectF mTemp = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mHighlight;
    private final int mColor;
    private final int mSize;
    private final int mSpace;

    private int mPage;
    private int mCurrentPage;

    public PageViewer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PageViewer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // 8 dp in pixels, used both as the default and as the minimum for dot size and spacing.
        int defSize = (int) (getResources().getDisplayMetrics().density * 8);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PageViewer, defStyleAttr, 0);
        mHighlight = ta.getColor(1, 0xFF000000);
        mColor = ta.getColor(0, 0xFF888888);
        int size = ta.getDimensionPixelSize(2, defSize);
        mSize = size < defSize ? defSize : size;
        size = ta.getDimensionPixelSize(3, defSize);
        mSpace = size < defSize ? defSize : size;
        ta.recycle();

        mPaint.setStyle(Paint.Style.FILL);

        // Gives the layout preview 11 dots with the sixth highlighted.
        if (isInEditMode())
        {
            mPage = 11;
            mCurrentPage = 5;
        }
    }

    public void setPage(int page)
    {
        if (mPage != page)
        {
            mPage = page;
            requestLayout();
        }
    }

    public void setCurrentPage(int page)
    {
        mCurrentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure specs are ignored: width is dots plus the gaps between them, so 3 pages of
        // 24-pixel dots with 16-pixel spacing give 3*24 + 2*16 = 104; zero or negative pages still
        // take one dot's square.
        if (mPage <= 0)
            setMeasuredDimension(mSize, mSize);
        else
            setMeasuredDimension(mSize * mPage + (mPage - 1) * mSpace, mSize);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mPage <= 0)
            return;

        mTemp.set(0, 0, mSize, mSize);
        for (int i = 0; i < mPage; ++i)
        {
            mTemp.offsetTo(i * (mSize + mSpace), 0);
            // A current page outside 0 to mPage-1 leaves every dot in the normal colour.
            mPaint.setColor(i == mCurrentPage ? mHighlight : mColor);
            canvas.drawOval(mTemp, mPaint);
        }
    }
}
