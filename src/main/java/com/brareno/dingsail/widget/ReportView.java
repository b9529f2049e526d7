/*
 * Wraps one inflated layout holding an icon and a title, both filled from styled attributes. The
 * addView override discards any child supplied later, so only the content added in the constructor
 * is shown. Click listeners are passed to that content.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.dingsail.R;
import com.brareno.util.$;

public class ReportView extends FrameLayout
{
    private final View mContentView;

    public ReportView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_report, this, false);
        // Inflating with attachToRoot false keeps the layout's own params, which are converted to
        // this FrameLayout's type; without any, defaults are used.
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams() != null ? generateLayoutParams(mContentView.getLayoutParams()) : generateDefaultLayoutParams();

        ImageView icon = mContentView.findViewById(android.R.id.icon);
        TextView title = mContentView.findViewById(android.R.id.title);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReportView, defStyleAttr, 0);
        icon.setImageDrawable(ta.getDrawable(0));
        title.setText($.nonNullString(ta.getString(1)));
        ta.recycle();

        // Calls the superclass directly because this class's addView override discards children,
        // including ones declared in XML.
        super.addView(mContentView, -1, lp);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Forwards to the content view, so the click target is the inflated layout rather than
        // this frame.
        mContentView.setOnClickListener(l);
    }
}
