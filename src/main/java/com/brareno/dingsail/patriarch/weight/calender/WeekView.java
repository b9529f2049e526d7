package com.brareno.dingsail.patriarch.weight.calender;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The one-row week of {@link CalendarView}, shown when the calendar is shrunk: the seven days,
 * Sunday first, of the week that holds the selected day. A subclass draws each day through the
 * three hooks, given the left edge x of its cell; the row's top is 0.
 */
public abstract class WeekView extends CalendarPage {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Draws the background of the selected day. Returns true when it drew one; when false the day
     * is drawn as not selected.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /**
     * Draws the marks of a marked day.
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /**
     * Draws the day number.
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemWidth <= 0 || mItems.isEmpty()) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size() && i < 7; i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = calendar.hasScheme();
            boolean isSelected = isSelected(calendar) && onDrawSelected(canvas, calendar, x, hasScheme);
            if (hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }
}
