/*
 * Dialog wrapping a DateTimePickerView that lets the user pick a date between a start and an end
 * date and returns it as a yyyy-MM-dd string. It has two setup paths. create stores the start, end
 * and selected strings in the arguments for onDidCreateView to parse. open parses them straight
 * into the three Calendar fields and sets no arguments, so onDidCreateView just pushes those
 * fields to the picker. Confirm formats the picker's date, posts it to the listener and dismisses.
 */
package com.brareno.dingsail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.util.$;
import com.brareno.widget.pickerview.DateTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateAgeSelector extends DialogFragment {
    private static final String FMT = "%04d-%02d-%02d";
    private static final String KEY_START = "key-start";
    private static final String KEY_END = "key-end";
    private static final String KEY_DATE = "key-data";
    /**
     * SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll over
     * instead of failing to parse.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    @BindView(R.id.date_picker)
    DateTimePickerView datePicker;
    /**
     * Each Calendar starts at the current moment and keeps it when its string is empty or fails to
     * parse, except that open sets an empty start to 1 January 1900.
     */
    Calendar selectedDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    private OnDateSelectListener mListener;

    @Override
    protected int getContentView() {
        return R.layout.dialog_date_age_selector;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);

        final Bundle arg = getArguments();
        $.error("=========================", "===============onDidCreateView=====================");
        if (arg != null) {
            // One try covers all three parses, so a bad start string skips the end and selected
            // dates as well, and the picker gets none of them. For example, a start of
            // "1990/01/01" throws on the first parse.
            post(() -> {
                try {
                    final String s = arg.getString(KEY_START);
                    final String e = arg.getString(KEY_END);
                    final String d = arg.getString(KEY_DATE);
                    if (!TextUtils.isEmpty(s)) {
                        startDate.setTime(format.parse(s));
                    }
                    if (!TextUtils.isEmpty(e)) {
                        endDate.setTime(format.parse(e));
                    }
                    if (!TextUtils.isEmpty(d)) {
                        selectedDate.setTime(format.parse(d));
                    }
                    datePicker.setStartDate(startDate);
                    datePicker.setEndDate(endDate);
                    datePicker.setSelectedDate(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            });
        } else {
            post(() -> {
                datePicker.setStartDate(startDate);
                datePicker.setEndDate(endDate);
                datePicker.setSelectedDate(selectedDate);
            });
        }
    }

    @OnClick(R.id.confirm)
    protected void onConfirm() {
        final int year = datePicker.getSelectedDate().get(Calendar.YEAR);
        final int month = datePicker.getSelectedDate().get(Calendar.MONTH);
        final int day = datePicker.getSelectedDate().get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence month + 1. For example, 5 March 2020 gives year
        // 2020, MONTH 2 and day 5, which formats as "2020-03-05".
        final String date = String.format(Locale.ENGLISH, FMT, year, month + 1, day);
        // The listener call is posted and dismissal is requested straight after, so the listener
        // runs once the dialog is already being dismissed.
        post(() -> {
            if (mListener != null) {
                mListener.onDateSelect(date);
            }
        });
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.cancel)
    protected void onCancel() {
        dismissAllowingStateLoss();
    }

    public static DateAgeSelector create(String start, String end, String selected,  OnDateSelectListener listener) {
        final DateAgeSelector selector = new DateAgeSelector();
        final Bundle arg = new Bundle();
        arg.putString(KEY_START, start);
        arg.putString(KEY_END, end);
        arg.putString(KEY_DATE, selected);
        selector.setArguments(arg);
        selector.mListener = listener;
        return selector;
    }


    public void show(final FragmentManager supportFragmentManager) {
        show(supportFragmentManager, DateAgeSelector.class.getSimpleName());
    }

    /**
     * Passes an empty start, so the range runs from 1 January 1900 to the current date.
     */
    public static void open(FragmentManager fm, String date, OnDateSelectListener listener) {
        open(fm, "", date, listener);
    }

    /**
     * bd becomes the start date and the end is left empty, which open turns into the current date.
     */
    public static void open(FragmentManager fm, String bd, String date, OnDateSelectListener listener) {
        open(fm, bd, "", date, listener);
    }

    public static void open(FragmentManager fm, String start, String end, String date, OnDateSelectListener listener) {
        final DateAgeSelector selector = new DateAgeSelector();
        selector.mListener = listener;

        if (TextUtils.isEmpty(date)) {
            selector.selectedDate = Calendar.getInstance();
        } else {
            try {
                selector.selectedDate.setTime(selector.format.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // set(1900, 0, 1) changes only the year, month and day, keeping the time of day from
        // getInstance.
        if (TextUtils.isEmpty(start)) selector.startDate.set(1900, 0, 1);
        else {
            try {
                selector.startDate.setTime(selector.format.parse(start));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(end)) selector.endDate = Calendar.getInstance();
        else {
            try {
                selector.endDate.setTime(selector.format.parse(end));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Uses the same tag as show(FragmentManager), taken from the class's simple name.
        selector.show(fm, DateAgeSelector.class.getSimpleName());
    }

    public interface OnDateSelectListener {
        void onDateSelect(final String date);
    }
}
