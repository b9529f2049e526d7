/*
 * Provides a date-picking dialog. open creates it with an optional starting date in yyyy-MM-dd
 * form and a listener. onActivityCreated limits the picker to 1900-01-01 through today, moves it
 * to that date and paints its text and wheels black. Confirming reports the picked date as a
 * yyyy-MM-dd string and dismisses. defaultDate carries the start date from open to
 * onActivityCreated; when open gets null or unparseable text, it stays at the current time.
 */
package com.brareno.dingsail.dialog;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.dingsail.R;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AgeSelector extends DialogFragment {

    /**
     * Zero-padded year-month-day, the same shape as format's pattern, so a delivered date can be
     * passed back to open.
     */
    private static final String FMT = "%04d-%02d-%02d";
    public static final String TAG = "AGE-DIALOG";

    @BindView(R.id.date_picker)
    protected DatePicker datePicker;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Starts as the current time; open may overwrite it before the dialog is shown.
     */
    private final Calendar defaultDate = Calendar.getInstance();

    private OnDateChangeListener mDateChangeListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // A parse failure here only prints the stack trace and leaves the picker's own
            // minimum.
            datePicker.setMinDate(format.parse("1900-01-01").getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The upper bound is the moment the dialog is set up, so no later date can be picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // Calendar.DATE is the day of month, and Calendar and DatePicker both count months from 0,
        // so the values pass over unchanged.
        datePicker.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DATE));

        // The picker's inner input fields get black text and cannot take focus, so values change
        // only through the wheels.
        for (EditText textView : findEditTexts(datePicker)) {
            textView.setTextColor(Color.BLACK);
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
        }

        // Reflectively recolor the wheel paint of each NumberPicker inside the DatePicker
        Field selectorWheelPaintField = null;
        // Searches NumberPicker's declared fields by name; if none matches, the field stays null
        // and the recolouring below is skipped.
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            pf.setAccessible(true);
            if (pf.getName().equals("mSelectorWheelPaint")) {
                selectorWheelPaintField = pf;
                break;
            }
        }

        if (selectorWheelPaintField != null) {
            // Each picker's own Paint object is set to black; an access failure is printed and the
            // remaining pickers are still handled.
            for (NumberPicker picker : findNumberPicker(datePicker)) {
                try {
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(Color.BLACK);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_age_selector;
    }

    /**
     * Depth-first collection: an EditText is returned alone, a ViewGroup contributes the EditTexts
     * of all its descendants in child order, and any other view gives an empty list.
     */
    public static ArrayList<EditText> findEditTexts(View v) {
        ArrayList<EditText> editTextList = new ArrayList<>();

        if (v instanceof EditText) {
            editTextList.add(((EditText) v));
        } else if (v instanceof ViewGroup) {
            for (int idx = 0; idx < ((ViewGroup) v).getChildCount(); ++idx) {
                editTextList.addAll(findEditTexts(((ViewGroup) v).getChildAt(idx)));
            }
        }

        return editTextList;
    }

    /**
     * Same traversal as findEditTexts; a matched NumberPicker's own children are not searched
     * further.
     */
    public static ArrayList<NumberPicker> findNumberPicker(View v) {
        ArrayList<NumberPicker> editTextList = new ArrayList<>();

        if (v instanceof NumberPicker) {
            editTextList.add(((NumberPicker) v));
        } else if (v instanceof ViewGroup) {
            for (int idx = 0; idx < ((ViewGroup) v).getChildCount(); ++idx) {
                editTextList.addAll(findNumberPicker(((ViewGroup) v).getChildAt(idx)));
            }
        }

        return editTextList;
    }

    @OnClick(R.id.confirm)
    protected void onConfirm() {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();

        // getMonth is 0-based, hence +1: 15 March 1990 comes back as 1990, 2, 15 and becomes
        // "1990-03-15".
        String date = String.format(Locale.ENGLISH, FMT, year, month + 1, day);
        // Without a listener the date is discarded, but the dialog still closes.
        if (mDateChangeListener != null) mDateChangeListener.onDateChange(date);

        dismissAllowingStateLoss();
    }

    @OnClick(R.id.cancel)
    protected void onClose() {
        dismissAllowingStateLoss();
    }

    public static void open(FragmentManager fragmentManager, String date, OnDateChangeListener dateChangeListener) {
        AgeSelector dialog = new AgeSelector();
        dialog.mDateChangeListener = dateChangeListener;
        if (date != null) {
            try {
                // An unparseable string is ignored, so the dialog starts at the current date.
                dialog.defaultDate.setTime(dialog.format.parse(date));
            } catch (ParseException ignore) {
            }
        }
        dialog.show(fragmentManager, AgeSelector.class.getSimpleName());
    }

    public interface OnDateChangeListener {
        void onDateChange(String date);
    }
}
