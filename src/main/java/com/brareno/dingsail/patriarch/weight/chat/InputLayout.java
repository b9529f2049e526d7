/*
 * A view group for a chat screen that lays out a content view above an optional input panel and
 * infers whether the soft keyboard is open by comparing its measured height with the display's
 * largest height. Each measure pass updates the keyboard state, remembers the height seen while
 * the keyboard was open, and persists it in default shared preferences. When the keyboard is
 * closed and the delegate asks for the panel, the content keeps that remembered height and the
 * panel fills the rest. State changes are reported through a posted callback, and the public show
 * and hide methods call the input method service.
 */
package com.brareno.dingsail.patriarch.weight.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IntDef;
import androidx.core.view.ViewCompat;

import com.brareno.app.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 输入和内容
 */
public class InputLayout extends ViewGroup {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({KEYBOARD_STATE_NONE, KEYBOARD_STATE_OPEN, KEYBOARD_STATE_CLOSE})
    @interface KeyboardState {
    }

    /**
     * Preference key for the last height measured while the keyboard was open; it is reused across
     * instances and launches.
     */
    private static final String KEY_MIN_HEIGHT = "key-min-height";

    private static final int KEYBOARD_STATE_NONE = 0;
    private static final int KEYBOARD_STATE_OPEN = 1;
    private static final int KEYBOARD_STATE_CLOSE = 2;

    private final View mContent;
    private final View mInput;

    /**
     * Content height while the keyboard is open; the constructor seeds it from preferences and
     * onMeasure keeps it current.
     */
    private int mMinHeight;
    /**
     * Tallest height the view can get with the keyboard closed; it is set in onAttachedToWindow
     * and stays 0 until then.
     */
    private int mMaxHeight;

    @KeyboardState
    private int mKeyboardState;

    private InputLayoutDelegate mDelegate;
    private OnKeyboardVisibleChangeListener mKeyboardVisibleChangeListener;

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no saved value, the default is the screen height minus 250dp; for example, 1920px
        // at density 3 gives 1920 - 750 = 1170.
        mMinHeight = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_MIN_HEIGHT,
                getResources().getDisplayMetrics().heightPixels - (int) (getResources().getDisplayMetrics().density * 250f));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.InputLayout, defStyle, 0);
        // Styleable index 0 holds the content layout and index 1 holds the input layout; either
        // may be missing, leaving that view null.
        int contentLayoutId = array.getResourceId(0, View.NO_ID);
        int inputLayoutId = array.getResourceId(1, View.NO_ID);
        array.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        mContent = contentLayoutId == View.NO_ID ? null : inflater.inflate(contentLayoutId, this, false);
        mInput = inputLayoutId == View.NO_ID ? null : inflater.inflate(inputLayoutId, this, false);
        if (mContent != null) {
            addView(mContent, -1, mContent.getLayoutParams());
        }
        if (mInput != null) {
            // Adding the input at index 0 puts it before the content in child order.
            addView(mInput, 0, mInput.getLayoutParams());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Display display = ViewCompat.getDisplay(this);
        if (display == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point outSize = new Point();
            Point minSize = new Point();
            display.getCurrentSizeRange(minSize, outSize);
            // getCurrentSizeRange fills the second point with the largest size, so this takes the
            // largest height across orientations.
            mMaxHeight = outSize.y;
        } else {
            @SuppressWarnings("deprecation")
            Rect rect = new Rect();
            display.getRectSize(rect);
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                // Older platforms use the display height minus the status bar; if that dimen is
                // not found, mMaxHeight keeps its previous value.
                mMaxHeight = rect.height() - getResources().getDimensionPixelSize(identifier);
            }
        }
        // Resetting to NONE makes the first measure after attaching always report a keyboard state
        // through setKeyboardState.
        mKeyboardState = KEYBOARD_STATE_NONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent == null) return;
        int width = MeasureSpec.getSize(widthMeasureSpec) - (ViewCompat.getPaddingStart(this) + ViewCompat.getPaddingEnd(this));
        int height = MeasureSpec.getSize(heightMeasureSpec) - (getPaddingTop() + getPaddingBottom());
        // A height that reaches the maximum means nothing is covering the view, so the keyboard is
        // treated as closed.
        if (height >= mMaxHeight) {
            setKeyboardState(KEYBOARD_STATE_CLOSE);
        } else {
            setKeyboardState(KEYBOARD_STATE_OPEN);
            // Writing only on change keeps preference writes out of repeated measure passes at the
            // same height.
            if (mMinHeight != height) {
                mMinHeight = height;
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(KEY_MIN_HEIGHT, mMinHeight).apply();
            }
        }

        // 键盘关闭且需要显示输入面板时，内容区保持键盘打开时的高度，剩余高度给输入面板
        if (mDelegate != null && mDelegate.onShowInputPanel() && mKeyboardState == KEYBOARD_STATE_CLOSE) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mMinHeight, MeasureSpec.EXACTLY));
            if (mInput != null) {
                mInput.setVisibility(View.VISIBLE);
                // Example: with mMaxHeight 1920, a saved open height of 1100 and a closed height
                // of 1920, the panel gets 1920 - 1100 = 820.
                mInput.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.min(height, mMaxHeight) - mMinHeight, MeasureSpec.EXACTLY));
            }
        } else {
            // Otherwise the content fills all available height, and the panel is hidden so
            // onLayout skips it.
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            if (mInput != null) {
                mInput.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent == null) {
            return;
        }
        mContent.layout(ViewCompat.getPaddingStart(this), getPaddingTop(), ViewCompat.getPaddingStart(this) + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        if (mInput != null && mInput.getVisibility() == VISIBLE) {
            // The panel is placed directly under the content's bottom edge and uses the content's
            // measured width.
            mInput.layout(ViewCompat.getPaddingStart(this), mContent.getBottom(), ViewCompat.getPaddingStart(this) + mContent.getMeasuredWidth(), mContent.getBottom() + mInput.getMeasuredHeight());
        }
    }

    /**
     * Callbacks fire only on a real change and are posted, so listeners run after the current
     * measure pass rather than inside it; a change to NONE posts nothing.
     */
    private void setKeyboardState(@KeyboardState int state) {
        if (mKeyboardState != state) {
            mKeyboardState = state;
            if (state == KEYBOARD_STATE_OPEN) {
                post(() -> {
                    onKeyboardVisibleChange(true);
                    if (mKeyboardVisibleChangeListener != null) {
                        mKeyboardVisibleChangeListener.onKeyboardVisibleChange(true);
                    }
                });
            } else if (state == KEYBOARD_STATE_CLOSE) {
                post(() -> {
                    onKeyboardVisibleChange(false);
                    if (mKeyboardVisibleChangeListener != null) {
                        mKeyboardVisibleChangeListener.onKeyboardVisibleChange(false);
                    }
                });
            }
        }
    }

    public boolean isKeyboardShowing() {
        return mKeyboardState == KEYBOARD_STATE_OPEN;
    }

    /**
     * Hook for subclasses that runs before the listener with the same visibility value.
     */
    protected void onKeyboardVisibleChange(boolean visible) {

    }

    public void hideKeyboard() {
        if (!isKeyboardShowing()) {
            return;
        }
        View view = getFocusedChild();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the focused child when there is one, otherwise from this view.
        imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : getWindowToken(), 0);
    }

    public void showKeyboard(View view) {
        if (isKeyboardShowing()) {
            return;
        }
        // The view is focused first because the input method shows for the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void setDelegate(InputLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setOnKeyboardVisibleChangeListener(OnKeyboardVisibleChangeListener listener) {
        mKeyboardVisibleChangeListener = listener;
    }

    public interface OnKeyboardVisibleChangeListener {
        void onKeyboardVisibleChange(boolean visible);
    }

    public interface InputLayoutDelegate {
        boolean onShowInputPanel();
    }
}
