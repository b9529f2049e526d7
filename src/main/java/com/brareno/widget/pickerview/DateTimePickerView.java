package com.brareno.widget.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker made of three wheels, year, month and day, side by side. The choice always stays
 * between the start and the end date (1900-01-01 to 2100-12-31 until set), and the day wheel
 * follows the length of the chosen month.
 */
public class DateTimePickerView extends LinearLayout {

    private final NumberPicker mYearPicker;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mDayPicker;
    private final Calendar mStartDate = Calendar.getInstance();
    private final Calendar mEndDate = Calendar.getInstance();
    private final Calendar mSelectedDate = Calendar.getInstance();

    public DateTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimePickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        mYearPicker = addWheel("%d年");
        mMonthPicker = addWheel("%02d月");
        mDayPicker = addWheel("%02d日");

        mStartDate.clear();
        mStartDate.set(1900, Calendar.JANUARY, 1);
        mEndDate.clear();
        mEndDate.set(2100, Calendar.DECEMBER, 31);
        dayOnly(mSelectedDate);

        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) ->
                select(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue());
        mYearPicker.setOnValueChangedListener(listener);
        mMonthPicker.setOnValueChangedListener(listener);
        mDayPicker.setOnValueChangedListener(listener);

        updateWheels();
    }

    private NumberPicker addWheel(String format) {
        NumberPicker picker = new NumberPicker(getContext());
        // The wheels are turned by touch only; no soft keyboard for typing a number.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(value -> String.format(Locale.CHINA, format, value));
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Sets the earliest selectable day; a later end date moves up to it.
     */
    public void setStartDate(Calendar startDate) {
        mStartDate.setTimeInMillis(startDate.getTimeInMillis());
        dayOnly(mStartDate);
        if (mEndDate.before(mStartDate)) {
            mEndDate.setTimeInMillis(mStartDate.getTimeInMillis());
        }
        reselect();
    }

    /**
     * Sets the last selectable day; an earlier start date moves back to it.
     */
    public void setEndDate(Calendar endDate) {
        mEndDate.setTimeInMillis(endDate.getTimeInMillis());
        dayOnly(mEndDate);
        if (mStartDate.after(mEndDate)) {
            mStartDate.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        reselect();
    }

    /**
     * Selects the given day, moved inside the start and end dates if it lies outside.
     */
    public void setSelectedDate(Calendar selectedDate) {
        select(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A copy of the selected day, at midnight.
     */
    public Calendar getSelectedDate() {
        return (Calendar) mSelectedDate.clone();
    }

    private void reselect() {
        select(mSelectedDate.get(Calendar.YEAR), mSelectedDate.get(Calendar.MONTH),
                mSelectedDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * month is zero-based. A day past the month's end becomes its last day, e.g. 31 in April
     * becomes 30.
     */
    private void select(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(mStartDate)) {
            date.setTimeInMillis(mStartDate.getTimeInMillis());
        } else if (date.after(mEndDate)) {
            date.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        mSelectedDate.setTimeInMillis(date.getTimeInMillis());
        updateWheels();
    }

    private void updateWheels() {
        final int year = mSelectedDate.get(Calendar.YEAR);
        final int month = mSelectedDate.get(Calendar.MONTH);
        final boolean startYear = year == mStartDate.get(Calendar.YEAR);
        final boolean endYear = year == mEndDate.get(Calendar.YEAR);
        final boolean startMonth = startYear && month == mStartDate.get(Calendar.MONTH);
        final boolean endMonth = endYear && month == mEndDate.get(Calendar.MONTH);

        setRange(mYearPicker, mStartDate.get(Calendar.YEAR), mEndDate.get(Calendar.YEAR), year);
        setRange(mMonthPicker,
                startYear ? mStartDate.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEndDate.get(Calendar.MONTH) + 1 : 12,
                month + 1);
        setRange(mDayPicker,
                startMonth ? mStartDate.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEndDate.get(Calendar.DAY_OF_MONTH)
                        : mSelectedDate.getActualMaximum(Calendar.DAY_OF_MONTH),
                mSelectedDate.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // Widening first keeps the picker from clamping the value against a stale bound.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setValue(value);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(false);
    }

    private static void dayOnly(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
