package com.brareno.dingsail.patriarch.weight.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.brareno.dingsail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month calendar: a bar of weekday names (Sunday first) over the days of one month, drawn by a
 * {@link MonthView} subclass, or, when a {@link CalendarLayout} has shrunk it, over the one week
 * of the selected day, drawn by a {@link WeekView} subclass. A day is always selected; tapping a
 * day selects it, and a sideways swipe or {@link #scrollToPre()} / {@link #scrollToNext()} turns
 * the page. Days outside {@link #setRange} cannot be selected. Screens mark days through
 * {@link #setSchemeDate} and hear of selections, month changes and month/week switches through
 * the listeners.
 * <p>
 * Layout attributes (attrs_calendar.xml): calendar_month_view and calendar_week_view name the
 * drawing classes (the custom package's CustomMonthView and CustomWeekView when absent), and
 * calendar_item_height, calendar_week_bar_height, calendar_week_text_color and
 * calendar_selected_color size and colour it.
 */
public class CalendarView extends LinearLayout {

    private static final String DEFAULT_MONTH_VIEW =
            "com.brareno.dingsail.patriarch.weight.calender.custom.CustomMonthView";
    private static final String DEFAULT_WEEK_VIEW =
            "com.brareno.dingsail.patriarch.weight.calender.custom.CustomWeekView";
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;

    private final Calendar mToday = Calendar.today();
    private Calendar mMin = Calendar.of(1900, 1, 1);
    private Calendar mMax = Calendar.of(2099, 12, 31);
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private boolean mMonthMode = true;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();

    private OnCalendarSelectListener mOnCalendarSelectListener;
    private OnMonthChangeListener mOnMonthChangeListener;
    private OnViewChangeListener mOnViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = array.getString(R.styleable.CalendarView_calendar_month_view);
        String weekViewClass = array.getString(R.styleable.CalendarView_calendar_week_view);
        int itemHeight = array.getDimensionPixelSize(R.styleable.CalendarView_calendar_item_height, (int) (48 * density));
        int weekBarHeight = array.getDimensionPixelSize(R.styleable.CalendarView_calendar_week_bar_height, (int) (32 * density));
        int weekTextColor = array.getColor(R.styleable.CalendarView_calendar_week_text_color, 0xffffffff);
        int selectedColor = array.getColor(R.styleable.CalendarView_calendar_selected_color, 0xff6f7dff);
        array.recycle();

        mWeekBar = new LinearLayout(context);
        mWeekBar.setOrientation(HORIZONTAL);
        for (String name : WEEK_NAMES) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(weekTextColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mWeekBar.addView(text, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, weekBarHeight));

        mMonthView = (MonthView) createPage(context, monthViewClass, DEFAULT_MONTH_VIEW, MonthView.class);
        mWeekView = (WeekView) createPage(context, weekViewClass, DEFAULT_WEEK_VIEW, WeekView.class);
        for (CalendarPage page : new CalendarPage[]{mMonthView, mWeekView}) {
            page.mCalendarView = this;
            page.setItemHeight(itemHeight);
            page.mSelectedPaint.setColor(selectedColor);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mWeekView.setVisibility(GONE);

        mSelected = makeDay(mToday.getYear(), mToday.getMonth(), mToday.getDay());
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        refreshPages();
    }

    private static CalendarPage createPage(Context context, String className, String defaultName, Class<?> type) {
        String name = className == null || className.isEmpty() ? defaultName : className;
        try {
            Class<?> pageClass = Class.forName(name);
            if (!type.isAssignableFrom(pageClass)) {
                throw new IllegalArgumentException(name + " is not a " + type.getSimpleName());
            }
            return (CalendarPage) pageClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create the calendar page " + name, e);
        }
    }

    // ---- today and range ----

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    /**
     * Limits the days that can be selected and the months that can be turned to, both ends
     * included. A selected day outside the new range moves to its nearest end.
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMin = Calendar.of(minYear, minMonth, minDay);
        mMax = Calendar.of(maxYear, maxMonth, maxDay);
        if (mSelected.dateKey() < mMin.dateKey()) {
            moveSelection(mMin);
        } else if (mSelected.dateKey() > mMax.dateKey()) {
            moveSelection(mMax);
        } else {
            refreshPages();
        }
    }

    boolean isInRange(Calendar calendar) {
        int key = calendar.dateKey();
        return key >= mMin.dateKey() && key <= mMax.dateKey();
    }

    // ---- marks ----

    /**
     * Replaces the marked days. Each entry's key is its Calendar's toString() (yyyyMMdd); the
     * day of that date then carries the entry's scheme, colour and marks.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        mSelected = makeDay(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
        refreshPages();
    }

    /**
     * A new day of the given date with the marks set for it.
     */
    private Calendar makeDay(int year, int month, int day) {
        Calendar calendar = Calendar.of(year, month, day);
        Calendar marked = mSchemeDates.get(calendar.toString());
        if (marked != null) {
            calendar.copySchemes(marked);
        }
        return calendar;
    }

    // ---- selection and paging ----

    Calendar getSelected() {
        return mSelected;
    }

    /**
     * Turns to the given day and selects it, telling the listeners as a selection not made by a
     * tap. A day outside the range is ignored.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = Calendar.of(year, month, day);
        if (month < 1 || month > 12 || day < 1 || day > Calendar.daysInMonth(year, month) || !isInRange(target)) {
            return;
        }
        select(target, false);
    }

    /**
     * Turns back one month (one week when shrunk), as far as the range allows.
     */
    public void scrollToPre() {
        if (mMonthMode) {
            int year = mShownMonth == 1 ? mShownYear - 1 : mShownYear;
            int month = mShownMonth == 1 ? 12 : mShownMonth - 1;
            turnToMonth(year, month);
        } else {
            turnWeek(-7);
        }
    }

    /**
     * Turns on one month (one week when shrunk), as far as the range allows.
     */
    public void scrollToNext() {
        if (mMonthMode) {
            int year = mShownMonth == 12 ? mShownYear + 1 : mShownYear;
            int month = mShownMonth == 12 ? 1 : mShownMonth + 1;
            turnToMonth(year, month);
        } else {
            turnWeek(7);
        }
    }

    /**
     * Shows the month and selects today in it, or else its first day within the range. Does
     * nothing when no day of the month is in range.
     */
    private void turnToMonth(int year, int month) {
        Calendar first = Calendar.of(year, month, 1);
        Calendar last = Calendar.of(year, month, Calendar.daysInMonth(year, month));
        if (last.dateKey() < mMin.dateKey() || first.dateKey() > mMax.dateKey()) {
            return;
        }
        Calendar target;
        if (mToday.isSameMonth(year, month) && isInRange(mToday)) {
            target = mToday;
        } else if (first.dateKey() < mMin.dateKey()) {
            target = mMin;
        } else {
            target = first;
        }
        select(target, false);
    }

    /**
     * Moves the selection by a week, stopping at the ends of the range.
     */
    private void turnWeek(int days) {
        Calendar target = Calendar.plusDays(mSelected, days);
        if (target.dateKey() < mMin.dateKey()) {
            target = mMin;
        } else if (target.dateKey() > mMax.dateKey()) {
            target = mMax;
        }
        if (!target.equals(mSelected)) {
            select(target, false);
        }
    }

    /**
     * A day cell was tapped: a day in range is selected (turning the month when it belongs to a
     * neighbouring one), any other is reported as out of range.
     */
    void onDayClicked(Calendar day) {
        if (!isInRange(day)) {
            if (mOnCalendarSelectListener != null) {
                mOnCalendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    /**
     * Makes the date the selected day, shows its month and week, and tells the listeners: first
     * of a month change, then of the selection.
     */
    private void select(Calendar date, boolean isClick) {
        boolean monthChanged = !date.isSameMonth(mShownYear, mShownMonth);
        moveSelection(date);
        if (monthChanged && mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
        if (mOnCalendarSelectListener != null) {
            mOnCalendarSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    private void moveSelection(Calendar date) {
        mSelected = makeDay(date.getYear(), date.getMonth(), date.getDay());
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        refreshPages();
    }

    /**
     * Rebuilds the days of the month page and the week row from the shown month, the selected day
     * and the marks.
     */
    private void refreshPages() {
        int lead = Calendar.weekColumn(mShownYear, mShownMonth, 1);
        int days = Calendar.daysInMonth(mShownYear, mShownMonth);
        int cells = (lead + days + 6) / 7 * 7;
        Calendar start = Calendar.plusDays(Calendar.of(mShownYear, mShownMonth, 1), -lead);
        mMonthView.setItems(makeDays(start, cells));

        int column = Calendar.weekColumn(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay());
        mWeekView.setItems(makeDays(Calendar.plusDays(mSelected, -column), 7));
    }

    private List<Calendar> makeDays(Calendar start, int count) {
        List<Calendar> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar date = Calendar.plusDays(start, i);
            Calendar day = makeDay(date.getYear(), date.getMonth(), date.getDay());
            day.setCurrentMonth(day.isSameMonth(mShownYear, mShownMonth));
            items.add(day);
        }
        return items;
    }

    // ---- month and week modes ----

    /**
     * Sets the background of the weekday-name bar.
     */
    public void setWeekBarRes(@DrawableRes int resId) {
        mWeekBar.setBackgroundResource(resId);
    }

    boolean isMonthMode() {
        return mMonthMode;
    }

    /**
     * Shows the whole month (true) or only the selected day's week (false), and tells the
     * OnViewChangeListener when that changes.
     */
    void setMonthMode(boolean monthMode) {
        if (mMonthMode == monthMode) {
            return;
        }
        mMonthMode = monthMode;
        mMonthView.setVisibility(monthMode ? VISIBLE : GONE);
        mWeekView.setVisibility(monthMode ? GONE : VISIBLE);
        if (mOnViewChangeListener != null) {
            mOnViewChangeListener.onViewChange(monthMode);
        }
    }

    // ---- listeners ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mOnCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    /**
     * Hears of selected days.
     */
    public interface OnCalendarSelectListener {

        /**
         * A day outside the range was tapped; the selection stays.
         */
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * A day was selected, by a tap (isClick) or by paging or {@link #scrollToCalendar}. The
         * day carries its marks.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * Hears when the selection moves into another month; month is 1 to 12.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Hears when the calendar switches between the month page (true) and the week row (false).
     */
    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }
}
