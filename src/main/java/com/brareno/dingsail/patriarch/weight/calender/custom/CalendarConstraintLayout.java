/*
 * Implements the CalendarLayout scroll-view check: it reports true only when the first child is a
 * RecyclerView at vertical scroll offset zero. The list is found once and then cached in
 * mRecyclerView.
 */
package com.brareno.dingsail.patriarch.weight.calender.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;

public class CalendarConstraintLayout  extends ConstraintLayout implements CalendarLayout.CalendarScrollView {

    private RecyclerView mRecyclerView;

    public CalendarConstraintLayout(Context context) {
        super(context);
    }

    public CalendarConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean isScrollToTop() {
        // The lookup runs only while nothing is cached and at least two children exist. With a
        // single child, or a first child that is not a RecyclerView, the method keeps returning
        // false.
        if (mRecyclerView == null && getChildCount() > 1) {
            if (getChildAt(0) instanceof RecyclerView)
                mRecyclerView = (RecyclerView) getChildAt(0);
        }
        return mRecyclerView != null && mRecyclerView.computeVerticalScrollOffset() == 0;
    }

}
