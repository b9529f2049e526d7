/*
 * An invisible view whose height is fixed to the system status bar height, read from the platform
 * dimension at construction, or 0 when that resource is missing. It only reserves space and paints
 * nothing.
 */
package com.brareno.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarPlaceholder extends View {

    private final int mStatusBarHeight;

    public StatusBarPlaceholder(Context context) {
        this(context, null);
    }

    public StatusBarPlaceholder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarPlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        int i = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (i > 0) {
            this.mStatusBarHeight = context.getResources().getDimensionPixelSize(i);
        }else {
            this.mStatusBarHeight = 0;
        }

    }

    @Override
    public void draw(Canvas canvas) {}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced; the width still follows the parent's spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.mStatusBarHeight,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
