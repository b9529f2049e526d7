/*
 * Fixed-height row that inflates item_function_item into itself and fills its icon, title and
 * summary from styled attributes. The summary text is always gray at 12sp and can be replaced
 * later with setSummary. Height is forced to 64dp whatever the parent asks, and children added
 * from outside are ignored.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brareno.dingsail.R;
import com.brareno.util.$;

public class FunctionView extends FrameLayout
{
    /**
     * Kept after construction so that setSummary can change the text.
     */
    TextView mSummary = null;

    public FunctionView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FunctionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        View container = LayoutInflater.from(context).inflate(R.layout.item_function_item, this, false);
        // Goes through super because this class's addView discards every child.
        super.addView(container, -1, generateDefaultLayoutParams());

        ImageView icon = container.findViewById(android.R.id.icon);
        TextView title = container.findViewById(android.R.id.title);
        mSummary = container.findViewById(android.R.id.summary);

        // Index 0 of the FunctionView styleable is the icon, 1 the title and 2 the summary.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FunctionView, defStyleAttr, 0);
        icon.setImageDrawable(array.getDrawable(0));
        title.setText($.nonNullString(array.getString(1)));
        String summary = $.nonNullString(array.getString(2));
        // When a summary is given, the compound drawables from the layout are removed before the
        // text is shown; otherwise they stay.
        if (!TextUtils.isEmpty(summary))
        {
            mSummary.setCompoundDrawables(null, null, null, null);
            mSummary.setText(summary);
        }

        // Applied whether or not a summary attribute was given.
        mSummary.setTextColor(Color.parseColor("#7a7a7a"));
        // The single-argument setTextSize uses sp units.
        mSummary.setTextSize(12);
        array.recycle();
    }

    public void setSummary(String text)
    {
        mSummary.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width spec passes through, while the height is exactly 64dp. At density 1.5 that is
        // 96 px; the int cast drops any fraction.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().density * 64), MeasureSpec.EXACTLY));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        // Do nothing
    }
}
