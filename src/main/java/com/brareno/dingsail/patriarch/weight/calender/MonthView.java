package com.brareno.dingsail.patriarch.weight.calender;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The month page of {@link CalendarView}: four to six rows of seven days, Sunday first, with the
 * neighbouring months' days filling the first and last rows. A subclass draws each day through the
 * three hooks, given the top-left corner (x, y) of its cell.
 */
public abstract class MonthView extends CalendarPage {

    public MonthView(Context context) {
        super(context);
    }

    /**
     * Draws the background of the selected day. Returns true when it drew one; when false the day
     * is drawn as not selected.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * Draws the marks of a marked day.
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Draws the day number.
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth <= 0 || mItems.isEmpty()) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = isSelected(calendar) && onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
