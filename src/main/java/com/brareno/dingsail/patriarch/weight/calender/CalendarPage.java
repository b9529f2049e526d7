package com.brareno.dingsail.patriarch.weight.calender;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * What the month page and the week row of {@link CalendarView} share: the paints a subclass draws
 * its days with, the size of one day cell (seven to a row), and the touch handling, where a tap on
 * a cell picks that day and a sideways swipe turns to the next or previous page.
 */
public abstract class CalendarPage extends View {

    /** Day numbers of the month shown. */
    protected final Paint mCurMonthTextPaint = new Paint();
    /** Day numbers of the neighbouring months' days that fill the first and last rows. */
    protected final Paint mOtherMonthTextPaint = new Paint();
    /** Small second line under a day number. */
    protected final Paint mCurMonthLunarTextPaint = new Paint();
    /** Day number of the selected day. */
    protected final Paint mSelectTextPaint = new Paint();
    /** Day number of a marked day. */
    protected final Paint mSchemeTextPaint = new Paint();
    /** Background of the selected day. */
    protected final Paint mSelectedPaint = new Paint();
    /** Marks of a marked day. */
    protected final Paint mSchemePaint = new Paint();

    /** Width and height of one day cell, in px. */
    protected int mItemWidth;
    protected int mItemHeight;
    /**
     * Baseline, from the top of a cell, that centres a day number of mCurMonthTextPaint in it.
     */
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    /** The days shown, row by row, seven to a row. */
    List<Calendar> mItems = new ArrayList<>();

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public CalendarPage(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;

        initTextPaint(mCurMonthTextPaint, 0xff333333, 14 * density);
        initTextPaint(mOtherMonthTextPaint, 0xffaaaaaa, 14 * density);
        initTextPaint(mCurMonthLunarTextPaint, 0xff999999, 10 * density);
        initTextPaint(mSelectTextPaint, 0xffffffff, 14 * density);
        initTextPaint(mSchemeTextPaint, 0xff333333, 14 * density);

        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff6f7dff);

        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xffff5400);

        mItemHeight = (int) (48 * density);
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    /**
     * Called before each drawing, once the cell size is known; subclasses size their own shapes
     * here.
     */
    protected void onPreviewHook() {
    }

    /**
     * Whether the day lies within the range the calendar allows (see {@link CalendarView#setRange}).
     */
    protected boolean isInRange(Calendar calendar) {
        return mCalendarView == null || mCalendarView.isInRange(calendar);
    }

    /**
     * Whether the day is the one selected in the calendar.
     */
    boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.getSelected());
    }

    void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        updateBaseLine();
        requestLayout();
    }

    void setItems(List<Calendar> items) {
        int oldRows = getRowCount();
        mItems = items;
        if (getRowCount() != oldRows) {
            requestLayout();
        }
        invalidate();
    }

    int getRowCount() {
        return (mItems.size() + 6) / 7;
    }

    private void updateBaseLine() {
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.max(1, getRowCount()) * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
        updateBaseLine();
    }

    /**
     * The day under the point, or null outside the cells.
     */
    Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0 || x < 0 || y < 0) {
            return null;
        }
        int column = Math.min(6, (int) (x / mItemWidth));
        int index = ((int) (y / mItemHeight)) * 7 + column;
        return index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTracking = true;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // A sideways move is a page turn: keep the parents from taking it as a scroll.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (!mTracking) {
                    return true;
                }
                mTracking = false;
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop * 3 && Math.abs(dx) > Math.abs(dy)) {
                    if (mCalendarView != null) {
                        if (dx < 0) {
                            mCalendarView.scrollToNext();
                        } else {
                            mCalendarView.scrollToPre();
                        }
                    }
                } else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    performClick();
                    Calendar day = dayAt(event.getX(), event.getY());
                    if (day != null && mCalendarView != null) {
                        mCalendarView.onDayClicked(day);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
