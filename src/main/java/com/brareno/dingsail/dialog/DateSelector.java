/*
 * Shows a dialog around an Android DatePicker whose range, starting date and visible columns come
 * from a Builder, and reports the chosen day to a listener. The Builder starts from today at
 * midnight with a range of 1900-01-01 to 2049-12-31, and its show() copies every setting into a
 * new DateSelector's fields before showing it. When the activity is created, the dialog applies
 * the range and date to the picker, turns its texts and wheels black, and hides the unwanted
 * columns. Builder methods take 1-based months, while the picker and Calendar work with 0-based
 * months.
 */
package com.brareno.dingsail.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择器
 */
public class DateSelector extends DialogFragment {
    /**
     * 标签
     */
    public static final String TAG = "AGE-DIALOG";
    /**
     * 日期选择器
     */
    @BindView(R.id.date_picker)
    protected DatePicker mDatePicker;
    /**
     * 监听器
     */
    private OnDateSelectListener mListener;
    /**
     * 最早日期
     */
    private long mMinDate;
    /**
     * 最晚时间
     */
    private long mMaxDate;
    /**
     * 显示年? 显示月? 显示日?
     */
    private boolean mShowYear, mShowMonth, mShowDay;
    /**
     * 默认日期
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay;

    /**
     * Activity被创建时
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The range is set before the date so that the default is applied against the final bounds
        // rather than the picker's previous ones.
        super.onActivityCreated(savedInstanceState);
        mDatePicker.setMinDate(mMinDate);
        mDatePicker.setMaxDate(mMaxDate);
        mDatePicker.updateDate(mCurrentYear, mCurrentMonth, mCurrentDay);
        // Each EditText inside the picker, found depth-first, gets black text and cannot take
        // focus, so the values cannot be edited by typing.
        for (EditText editText : findEditTexts(mDatePicker)) {
            editText.setTextColor(Color.BLACK);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        // The wheel paint is a private NumberPicker field, looked up by name through reflection.
        // If no field has that name, field stays null and the wheel recolouring below is skipped.
        Field field = null;
        for (Field declaredField : NumberPicker.class.getDeclaredFields()) {
            declaredField.setAccessible(true);
            if (declaredField.getName().equals("mSelectorWheelPaint")) {
                field = declaredField;
                break;
            }
        }
        // findNumberPicker stops at each NumberPicker, so only the pickers themselves are visited
        // and each one's own Paint is set to black.
        if (field != null) {
            for (NumberPicker numberPicker : findNumberPicker(mDatePicker)) {
                try {
                    ((Paint) field.get(numberPicker)).setColor(Color.BLACK);
                } catch (IllegalAccessException e) {
                    // An access failure is only logged, and the loop goes on with the next picker.
                    e.printStackTrace();
                }
            }

        }
        // 隐藏年?月?日?
        if (mDatePicker != null) {
            // The columns are found by the picker's own ids, as their order follows the locale.
            if (!mShowYear) {
                // The show flags start as true in the Builder, so a column is hidden only after
                // hideYear, hideMonth or hideDay was called.
                hideColumn("year");
            }
            if (!mShowMonth) {
                hideColumn("month");
            }
            if (!mShowDay) {
                hideColumn("day");
            }
        }
    }

    /**
     * The framework id "android:id/<name>" is resolved through the system Resources and looked up
     * within the picker. GONE removes the column's space as well as its content, and if no view
     * has that id nothing changes.
     */
    private void hideColumn(String name) {
        View column = mDatePicker.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
        if (column != null) {
            column.setVisibility(View.GONE);
        }
    }

    /**
     * 查找文本框
     *
     * @param view
     * @return
     */
    public static ArrayList<EditText> findEditTexts(View view) {
        // Collects views depth-first in child order. A matching view is added without searching
        // its children, any other ViewGroup is descended into, and any other view yields an empty
        // list.
        ArrayList<EditText> textViews = new ArrayList<>();
        if (view instanceof EditText) {
            textViews.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                textViews.addAll(findEditTexts(viewGroup.getChildAt(i)));
            }
        }
        return textViews;
    }

    /**
     * 查找数字选择器
     *
     * @param view
     * @return
     */
    public static ArrayList<NumberPicker> findNumberPicker(View view) {
        // Because the NumberPicker check comes first, a picker's own inner views are never
        // searched. Only the pickers themselves end up in the list, in layout order.
        ArrayList<NumberPicker> numberPickers = new ArrayList<>();
        if (view instanceof NumberPicker) {
            numberPickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                numberPickers.addAll(findNumberPicker(viewGroup.getChildAt(i)));
            }
        }
        return numberPickers;
    }

    /**
     * 确认
     */
    @OnClick(R.id.confirm)
    protected void onConfirm() {
        // The values are read before dismissing, while the picker still holds the user's choice.
        final int year = mDatePicker.getYear(), month = mDatePicker.getMonth(), date = mDatePicker.getDayOfMonth();
        dismissAllowingStateLoss();
        // The listener runs through post after the dismiss. The month is shifted from the picker's
        // 0-based value, so March, read as 2, is reported as 3.
        post(() -> {
            if (mListener != null) {
                mListener.onDateSelect(year, month + 1, date);
            }
        });
    }

    /**
     * 取消
     */
    @OnClick(R.id.cancel)
    protected void onCancel() {
        // Closes the dialog without calling the listener.
        dismissAllowingStateLoss();
    }

    /**
     * 获取当前时间
     *
     * @return 日期
     */
    public static Calendar date() {
        // Takes the current moment in the default time zone and truncates it to midnight, so
        // 14:35:12.345 becomes 00:00:00.000 on the same day.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 获取GetView
     *
     * @return 布局
     */
    @Override
    protected int getContentView() {
        return R.layout.dialog_date_selector;
    }

    /**
     * 监听器
     */
    public interface OnDateSelectListener {
        /**
         * 日期已被选择
         *
         * @param year  年
         * @param month 月
         * @param date  日
         */
        void onDateSelect(int year, int month, int date);
    }

    /**
     * 获取构建器
     *
     * @return 构建器
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * {@link DateSelector}构建器
     */
    public static class Builder {
        /**
         * 监听器
         */
        private OnDateSelectListener mListener;
        /**
         * 当前时间
         */
        private final Calendar mCalendar = date();
        /**
         * These defaults read today's date from mCalendar, declared just above, and keep its
         * 0-based month. mCurrentDate is also captured before the min and max initialisers call
         * timeFromDate, which reuses and changes mCalendar, so it holds today's midnight.
         */
        private int mCurrentYear = mCalendar.get(Calendar.YEAR);
        private int mCurrentMonth = mCalendar.get(Calendar.MONTH);
        private int mCurrentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        /**
         * 当前时间
         */
        private final long mCurrentDate = mCalendar.getTimeInMillis();
        /**
         * 是否显示年?月?日?
         */
        private boolean mShowYear = true, mShowMonth = true, mShowDay = true;
        /**
         * 最早时间
         */
        private long mMinDate = timeFromDate(1900, 1, 1);
        /**
         * 最晚时间
         */
        private long mMaxDate = timeFromDate(2049, 12, 31);

        /**
         * 构造函数
         */
        private Builder() {
        }

        /**
         * 设置默认起始时间
         *
         * @param year  年
         * @param month 月
         * @param date  日
         * @return 构建器
         */
        public Builder setMinDate(int year, int month, int date) {
            // The month is 1-based here. For example, (2000, 1, 15) is stored as the timestamp of
            // 15 January 2000 at midnight.
            mMinDate = timeFromDate(year, month, date);
            return this;
        }

        /**
         * 设置默认起始时间
         *
         * @param dateFmt 格式
         * @param date    日期
         * @return 构建器
         */
        public Builder setMinDate(String dateFmt, String date) {
            // The text is parsed with the given pattern and passed back as a 1-based month. An
            // invalid pattern, unparseable text or any other exception leaves the previous minimum
            // unchanged.
            try {
                final Calendar calendar = calendarFrom(dateFmt, date);
                setMinDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } catch (Exception ignored) {
            }
            return this;
        }

        /**
         * 设置最晚时间
         *
         * @param year  年
         * @param month 月
         * @param date  日
         * @return 构建器
         */
        public Builder setMaxDate(int year, int month, int date) {
            mMaxDate = timeFromDate(year, month, date);
            return this;
        }

        /**
         * 使用此功能时不可以选择未来的时间
         *
         * @return 构建器
         */
        public Builder limitMaxDate() {
            // The maximum becomes today's midnight as it was when the builder was created, not the
            // time when show() runs.
            mMaxDate = mCurrentDate;
            return this;
        }

        /**
         * 设置最晚时间
         *
         * @param dateFmt 格式
         * @param date    日期
         * @return 构建器
         */
        public Builder setMaxDate(String dateFmt, String date) {
            try {
                final Calendar calendar = calendarFrom(dateFmt, date);
                // As with the minimum, any parse failure keeps the earlier maximum.
                setMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } catch (Exception ignored) {
            }
            return this;
        }

        /**
         * 设置默认日期
         *
         * @param year  年
         * @param month 月
         * @param date  日
         * @return 构建器
         */
        public Builder setDefaultDate(int year, int month, int date) {
            // The month is stored 0-based for DatePicker.updateDate, so setDefaultDate(2020, 5, 9)
            // stores month 4. No range check is made here.
            mCurrentYear = year;
            mCurrentMonth = month - 1;
            mCurrentDay = date;
            return this;
        }

        /**
         * 设置默认日期
         *
         * @param dateFmt 格式
         * @param date    日期
         * @return 构建器
         */
        public Builder setDefaultDate(String dateFmt, String date) {
            try {
                final Calendar calendar = calendarFrom(dateFmt, date);
                // If parsing fails, the earlier default date stays in place.
                setDefaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } catch (Exception ignored) {
            }
            return this;
        }

        /**
         * 显示年
         *
         * @return 构建器
         */
        public Builder showYear() {
            mShowYear = true;
            return this;
        }

        /**
         * 隐藏年
         *
         * @return 构建器
         */
        public Builder hideYear() {
            // The hide flags are only read in onActivityCreated, where each hidden column is set
            // to GONE by its framework id.
            mShowYear = false;
            return this;
        }

        /**
         * 显示月
         *
         * @return 构建器
         */
        public Builder showMonth() {
            mShowMonth = true;
            return this;
        }

        /**
         * 隐藏月
         *
         * @return 构建器
         */
        public Builder hideMonth() {
            mShowMonth = false;
            return this;
        }

        /**
         * 显示日
         *
         * @return 构建器
         */
        public Builder showDay() {
            mShowDay = true;
            return this;
        }

        /**
         * 隐藏日
         *
         * @return 构建器
         */
        public Builder hideDay() {
            mShowDay = false;
            return this;
        }

        /**
         * 设置监听器
         *
         * @param listener 监听器
         * @return 构建器
         */
        public Builder setOnDateSelectListener(OnDateSelectListener listener) {
            // A null listener is allowed, and confirming then just closes the dialog.
            mListener = listener;
            return this;
        }

        /**
         * 构建
         *
         * @param manager Fragment管理器
         * @return 对话框
         */
        public DateSelector show(FragmentManager manager) {
            // Every builder setting is copied into the new fragment's fields before it is shown.
            // Later builder changes therefore do not affect this dialog.
            final DateSelector selector = new DateSelector();

            selector.mListener = mListener;
            selector.mShowYear = mShowYear;
            selector.mShowMonth = mShowMonth;
            selector.mShowDay = mShowDay;
            selector.mMinDate = mMinDate;
            selector.mMaxDate = mMaxDate;
            selector.mCurrentYear = mCurrentYear;
            selector.mCurrentMonth = mCurrentMonth;
            selector.mCurrentDay = mCurrentDay;

            // The fragment is shown under the tag "DateSelector" and returned so the caller can
            // keep a reference to it.
            selector.show(manager, "DateSelector");
            return selector;
        }

        /**
         * 从年月日获取时间
         *
         * @param year  年
         * @param month 月
         * @param date  日
         * @return 时间戳
         */
        private long timeFromDate(int year, int month, int date) {
            // Only year, month and day are set on the shared calendar, so the time stays at the
            // midnight from date(). Calendar is lenient by default, so out-of-range days roll
            // over: (2021, 2, 30) gives 2 March 2021.
            mCalendar.set(year, month - 1, date);
            return mCalendar.getTimeInMillis();
        }

        /**
         * 获取日历
         *
         * @param dateFmt 格式
         * @param date    日期
         * @return 日历
         * @throws Exception 转化错误
         */
        private Calendar calendarFrom(String dateFmt, String date) throws Exception {
            // The text is parsed in the default locale. A clone of mCalendar receives the parsed
            // instant, so the shared builder calendar is left untouched.
            final SimpleDateFormat sdf = new SimpleDateFormat(dateFmt, Locale.getDefault());
            final Date d = sdf.parse(date);
            final Calendar calendar = (Calendar) mCalendar.clone();
            calendar.setTime(d);
            return calendar;
        }
    }
}
