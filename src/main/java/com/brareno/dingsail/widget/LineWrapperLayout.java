/*
 * Lays out exactly two children, placing them on one row with the first at the left and the second
 * flush right when their natural widths fit, and stacking the second under the first when they do
 * not. onMeasure makes that choice and stores it in mNewLine, which onLayout reads, so layout
 * relies on a measure pass having run first. With fewer than two children it measures like a plain
 * view and positions nothing.
 */
package com.brareno.dingsail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LineWrapperLayout extends ViewGroup {
    /**
     * Written only by the two-child branch of onMeasure; true means the children are stacked.
     */
    private boolean mNewLine;

    public LineWrapperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // A third child is refused by throwing an Error, and the other addView overloads route
        // through this method as well.
        if (getChildCount() >= 2) {
            throw new Error("");
        }

        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (getChildCount() == 2) {
            View first = getChildAt(0);
            View second = getChildAt(1);

            // First pass: UNSPECIFIED specs report each child's natural size, which is used only
            // to choose between one row and two.
            second.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
            );

            first.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
            );

            // Example: width 600, first 350, second 300 gives 650 >= 600, so they stack; a sum
            // exactly equal to the width also stacks.
            if (second.getMeasuredWidth() + first.getMeasuredWidth() >= width) {
                mNewLine = true;

                // Remeasure with AT_MOST so that neither stacked child can be wider than the
                // container.
                second.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
                );

                first.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
                );

                // Height is forced to the sum of the two child heights, while the width follows
                // the parent's spec.
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(second.getMeasuredHeight() + first.getMeasuredHeight(), MeasureSpec.EXACTLY)
                );
            } else {
                mNewLine = false;

                // Both children get the taller height EXACTLY, so the row has one common height.
                int maxHeight = Math.max(second.getMeasuredHeight(), first.getMeasuredHeight());

                second.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                );

                first.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                );

                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                );
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 2) {
            View first = getChildAt(0);
            View second = getChildAt(1);

            if (mNewLine) {
                // Stacked children each span the full container width, whatever width they were
                // measured at.
                first.layout(
                        0,
                        0,
                        getMeasuredWidth(),
                        first.getMeasuredHeight()
                );

                second.layout(
                        0,
                        first.getMeasuredHeight(),
                        getMeasuredWidth(),
                        first.getMeasuredHeight() + second.getMeasuredHeight()
                );
            } else {
                first.layout(
                        0,
                        0,
                        first.getMeasuredWidth(),
                        first.getMeasuredHeight()
                );

                // Right-aligned: in a container 600 wide, a second child 200 wide occupies 400 to
                // 600.
                second.layout(
                        getMeasuredWidth() - second.getMeasuredWidth(),
                        0,
                        getMeasuredWidth(),
                        second.getMeasuredHeight()
                );
            }
        }
    }
}
