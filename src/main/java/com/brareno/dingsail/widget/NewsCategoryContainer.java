/*
 * Arranges visible children in rows of up to four. onMeasure groups the children into rows, sizes
 * each one to a share of the container width and records each row's height. onLayout then places
 * the children left to right, row after row. The two passes share RowDescription objects, held
 * both in a SparseArray and in each child's LayoutParams, so onLayout depends on the onMeasure
 * that ran before it. A counter lets child additions and removals skip their layout requests.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brareno.util.$;

/**
 * 排版
 * <pre>
 * L---1---1---1---1---R
 * | 1 | 1 | 2 | 3 | 4 |
 * |      宽度为 4      |
 * </pre>
 */
public class NewsCategoryContainer extends ViewGroup
{
    /**
     * Keyed by row index and reused across measure passes; entries are created on demand and never
     * removed, so only indices below the current row count are read.
     */
    private final SparseArray<RowDescription> mRowDescriptions = new SparseArray<>();
    /**
     * While above zero, requestLayout does nothing; addView2 and removeAllViews2 raise it around
     * their call so those child changes trigger no layout request of their own.
     */
    private int mRequestLayoutIntercept = 0;

    public NewsCategoryContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NewsCategoryContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void addView2(View child)
    {
        mRequestLayoutIntercept++;
        super.addView(child);
        mRequestLayoutIntercept--;
    }

    public void removeAllViews2()
    {
        mRequestLayoutIntercept++;
        super.removeAllViews();
        mRequestLayoutIntercept--;
    }

    @Override
    public void requestLayout()
    {
        if (mRequestLayoutIntercept == 0)
            super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        $.error("NewDetailCategory2: ", "NewsCategoryContainer: onMeasure");
        int count = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            // Position comes from the running count of visible children only, so GONE children
            // leave no gap; for example the sixth visible child (count 5) goes to row 1, slot 2.
            // Each later child in the row overwrites count with its 1-based slot, so count ends as
            // the row's size.
            int row = count / 4;
            RowDescription rowDescription = mRowDescriptions.get(row);
            if (rowDescription == null)
            {
                rowDescription = new RowDescription();
                mRowDescriptions.put(row, rowDescription);
            }
            rowDescription.row = row;
            rowDescription.count = count % 4 + 1;
            // Reset here because the second loop takes the maximum measured height of the row's
            // children.
            rowDescription.rowHeight = 0;

            ((LayoutParams) child.getLayoutParams()).rowDescription = rowDescription;

            count++;
        }

        // Turns the child total into a row count, rounding up: 6 children give 2 rows, 8 give 2
        // and 0 give 0.
        if (count % 4 == 0)
            count = count / 4;
        else
            count = count / 4 + 1;

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            RowDescription rowDescription = lp.rowDescription;
            // Only row 0 divides by its own child count, so 3 children on a 1080-pixel width get
            // 360 each, while a second row with 2 children still gets 270-pixel cells.
            int rowWidth = width / (lp.rowDescription.row == 0 ? lp.rowDescription.count : 4);
            // MATCH_PARENT against an exact spec fixes the child width to rowWidth, whatever width
            // its LayoutParams hold.
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY), 0, LayoutParams.MATCH_PARENT);
            int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED), 0, lp.height);
            child.measure(widthSpec, heightSpec);
            rowDescription.rowHeight = Math.max(rowDescription.rowHeight, child.getMeasuredHeight());
        }

        // Without any visible rows the container still reports a height of 1
        height = 1;
        if (count != 0)
        {
            height = 0;
            for (int i = 0; i < count; i++)
                height += mRowDescriptions.get(i).rowHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        RowDescription rowDescription = null;
        int l = 0, t = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A different RowDescription instance marks the next row: x returns to 0 and y
            // advances by the previous row's height.
            if (rowDescription != lp.rowDescription)
            {
                l = 0;
                t += rowDescription == null ? 0 : rowDescription.rowHeight;
                rowDescription = lp.rowDescription;
            }

            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());

            l += child.getMeasuredWidth();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
    {
        // Guarantees the LayoutParams casts in onMeasure and onLayout; other params are converted
        // through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
    {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LayoutParams(getContext(), attrs);
    }

    private static class RowDescription
    {
        int row;
        int count;
        int rowHeight;
    }

    /**
     * Per-child layout information associated.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
        private static final int[] ATTRS = new int[]{android.R.attr.layout_gravity,};

        private int gravity;
        /**
         * Written in onMeasure and read in onLayout to tell which row a child belongs to.
         */
        private RowDescription rowDescription;

        public LayoutParams(int width, int height)
        {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source)
        {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, ATTRS);

            try
            {
                gravity = a.getInt(0, Gravity.NO_GRAVITY);
            } finally
            {
                a.recycle();
            }
        }
    }
}
