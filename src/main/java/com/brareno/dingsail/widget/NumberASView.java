package com.brareno.dingsail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity stepper: a minus button, the current number and a plus button in a rounded frame. A
 * step stays inside the limits given by {@link #setLimit}; a step past them is refused and
 * reported to the {@link OnWarnListener} instead. Accepted steps are reported to the
 * {@link OnNumberListener} with the number before the step, then with the new number.
 */
public class NumberASView extends LinearLayout {

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_FRAME = 0xFFDDDDDD;

    private final TextView mSubtractView;
    private final TextView mNumberView;
    private final TextView mAddView;

    private int mCurrentNumber = 1;
    private int mMinLimit = 1;
    private int mMaxLimit = Integer.MAX_VALUE;

    private OnNumberListener mOnNumberListener;
    private OnWarnListener mOnWarnListener;

    public NumberASView(Context context) {
        this(context, null);
    }

    public NumberASView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberASView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final float density = getResources().getDisplayMetrics().density;
        final int frame = Math.max(1, (int) density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(frame, COLOR_FRAME);
        background.setCornerRadius(3 * density);
        setBackground(background);
        setPadding(frame, frame, frame, frame);

        final int button = (int) (28 * density);
        mSubtractView = createCell(context, "\u2212", button);
        mNumberView = createCell(context, String.valueOf(mCurrentNumber), (int) (40 * density));
        mAddView = createCell(context, "+", button);

        // Thin separators between the buttons and the number, in the frame colour.
        addView(mSubtractView);
        addView(createSeparator(context, frame));
        addView(mNumberView);
        addView(createSeparator(context, frame));
        addView(mAddView);

        mSubtractView.setOnClickListener(v -> subtract());
        mAddView.setOnClickListener(v -> add());
        updateShow();
    }

    private TextView createCell(Context context, String text, int width) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(COLOR_TEXT);
        view.setSingleLine();
        view.setLayoutParams(new LayoutParams(width, (int) (28 * getResources().getDisplayMetrics().density)));
        return view;
    }

    private View createSeparator(Context context, int width) {
        View view = new View(context);
        view.setBackgroundColor(COLOR_FRAME);
        view.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Sets the range a step may reach, both ends included. The shown number is kept as it is; a
     * number already above the new maximum is reported as a total warning.
     */
    public void setLimit(int min, int max) {
        mMinLimit = min;
        mMaxLimit = max;
        updateShow();
        if (mCurrentNumber > mMaxLimit && mOnWarnListener != null) {
            mOnWarnListener.onTotalWarning(mCurrentNumber);
        }
    }

    /**
     * Shows the given number without telling the number listener, as when a row is bound.
     */
    public void setCurrentNumber(int number) {
        mCurrentNumber = number;
        updateShow();
    }

    public int getCurrentNumber() {
        return mCurrentNumber;
    }

    public void setOnNumberListener(OnNumberListener listener) {
        mOnNumberListener = listener;
    }

    public void setOnWarnListener(OnWarnListener listener) {
        mOnWarnListener = listener;
    }

    private void subtract() {
        if (mCurrentNumber - 1 < mMinLimit) {
            if (mOnWarnListener != null) mOnWarnListener.onMinLimitWarning(mMinLimit);
            return;
        }
        final int old = mCurrentNumber;
        if (mOnNumberListener != null) mOnNumberListener.onSubtractNumber(old);
        mCurrentNumber = old - 1;
        updateShow();
        if (mOnNumberListener != null) mOnNumberListener.onCurrentNumber(mCurrentNumber);
    }

    private void add() {
        if (mCurrentNumber + 1 > mMaxLimit) {
            if (mOnWarnListener != null) mOnWarnListener.onMaxLimitWarning(mMaxLimit);
            return;
        }
        final int old = mCurrentNumber;
        if (mOnNumberListener != null) mOnNumberListener.onAddNumber(old);
        mCurrentNumber = old + 1;
        updateShow();
        if (mOnNumberListener != null) mOnNumberListener.onCurrentNumber(mCurrentNumber);
    }

    private void updateShow() {
        mNumberView.setText(String.valueOf(mCurrentNumber));
        // A button that cannot step is greyed but stays clickable, so its press still warns.
        mSubtractView.setTextColor(mCurrentNumber - 1 < mMinLimit ? COLOR_DISABLED : COLOR_TEXT);
        mAddView.setTextColor(mCurrentNumber + 1 > mMaxLimit ? COLOR_DISABLED : COLOR_TEXT);
    }

    /**
     * Told about each accepted step: first the add or subtract call with the number before the
     * step, then onCurrentNumber with the number now shown.
     */
    public interface OnNumberListener {
        void onCurrentNumber(int number);

        void onSubtractNumber(int number);

        void onAddNumber(int number);
    }

    /**
     * Told when a step is refused at a limit, or when the limits leave the shown number above the
     * maximum.
     */
    public interface OnWarnListener {
        void onTotalWarning(int total);

        void onMinLimitWarning(int limit);

        void onMaxLimitWarning(int limit);
    }
}
