package com.brareno.dingsail.patriarch.weight.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout holding a {@link CalendarView} and, below it, the content of the
 * selected day. Dragging up shrinks the calendar to the selected day's week, so the content gets
 * the room; dragging down again, once the content is scrolled to its top, expands it back to the
 * whole month. The content tells whether it is at its top through {@link CalendarScrollView};
 * other views are asked whether they can still scroll up.
 */
public class CalendarLayout extends LinearLayout {

    private CalendarView mCalendarView;
    private View mContentView;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** True while this layout owns the current vertical drag. */
    private boolean mDragging;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * Takes the first CalendarView child, and the child after it as the content.
     */
    private void findChildren() {
        mCalendarView = null;
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mCalendarView == null && child instanceof CalendarView) {
                mCalendarView = (CalendarView) child;
            } else if (mCalendarView != null) {
                mContentView = child;
                break;
            }
        }
    }

    /**
     * Shrinks the calendar to the selected day's week.
     */
    public void shrink() {
        if (mCalendarView != null) {
            mCalendarView.setMonthMode(false);
        }
    }

    /**
     * Expands the calendar to the whole month.
     */
    public void expand() {
        if (mCalendarView != null) {
            mCalendarView.setMonthMode(true);
        }
    }

    private boolean isContentAtTop() {
        if (mContentView == null) {
            return true;
        }
        if (mContentView instanceof CalendarScrollView) {
            return ((CalendarScrollView) mContentView).isScrollToTop();
        }
        return !mContentView.canScrollVertically(-1);
    }

    /**
     * Whether a vertical drag of dy (negative is up) should shrink or expand the calendar.
     */
    private boolean wantsDrag(float dy) {
        if (mCalendarView == null || mCalendarView.getVisibility() != VISIBLE) {
            return false;
        }
        if (dy < 0) {
            return mCalendarView.isMonthMode();
        }
        return !mCalendarView.isMonthMode() && isContentAtTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mCalendarView == null) {
            findChildren();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && wantsDrag(dy)) {
                    mDragging = true;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: follow it for a drag on blank space.
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) && wantsDrag(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    if (dy < 0) {
                        shrink();
                    } else {
                        expand();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * The content under the calendar, when it scrolls on its own.
     */
    public interface CalendarScrollView {
        /**
         * True when the content is scrolled to its top, so a downward drag may expand the
         * calendar.
         */
        boolean isScrollToTop();
    }
}
