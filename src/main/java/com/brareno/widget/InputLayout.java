/*
 * Lays out a content view and an optional input panel, both inflated from the layout's styled
 * attributes, and switches between the soft keyboard and that panel. onMeasure infers the keyboard
 * state from the height it is offered. A height below mMaxHeight (the display's largest height,
 * read in onAttachedToWindow) means the keyboard is open, and that height is stored in default
 * shared preferences as mMinHeight. When the keyboard is closed and the delegate asks for the
 * panel, the content is held at mMinHeight and the panel gets the rest. State changes reach
 * onKeyboardVisibleChange and the listener later, through post.
 */
package com.brareno.widget;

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
 * 在软键盘与自定义输入面板之间切换的布局
 * <p>键盘弹出时记录当前布局高度并保存，作为内容区域的高度
 * 键盘收起且需要显示输入面板时，内容区域使用该高度，剩余空间用于输入面板
 * 未记录过高度时默认为屏幕高度减去250dp
 */
public class InputLayout extends ViewGroup {
    /**
     * Preference key for mMinHeight, read in the constructor and written in onMeasure, so the
     * height survives across instances.
     */
    private static final String KEY_MIN_HEIGHT = "key-min-height";
    /**
     * NONE is only the reset value set on attach, so the first measure after attach always counts
     * as a change and fires the callbacks.
     */
    private static final int KEYBOARD_STATE_NONE = 0;
    private static final int KEYBOARD_STATE_OPEN = 1;
    private static final int KEYBOARD_STATE_CLOSE = 2;

    @IntDef({KEYBOARD_STATE_NONE, KEYBOARD_STATE_OPEN, KEYBOARD_STATE_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    @interface KeyboardState {
    }

    private final View mContent;
    private final View mInput;
    private OnKeyboardVisibleChangeListener mKeyboardVisibleChangeListener;
    private InputLayoutDelegate mDelegate;
    /**
     * Last state derived by onMeasure; showKeyboard and hideKeyboard consult it instead of
     * querying the input method.
     */
    @KeyboardState
    private int mKeyboardState;
    /**
     * Content height in pixels seen while the keyboard was open, reused as the content height when
     * the panel is shown.
     */
    private int mMinHeight;
    /**
     * Available height with no keyboard; it stays 0 until the view is attached to a display.
     */
    private int mMaxHeight;

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default when nothing is stored, e.g. heightPixels 1920 at density 3 gives 1920 - 750 =
        // 1170.
        int minHeight = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(KEY_MIN_HEIGHT,
                        getResources().getDisplayMetrics().heightPixels -
                                (int) (250 * getResources().getDisplayMetrics().density));
        mMinHeight = minHeight;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputLayout, defStyleAttr, 0);
        // -1 marks an attribute that is not set, and then no view is inflated for it.
        final int contentResId = typedArray.getResourceId(R.styleable.InputLayout_ddpy_input_content, -1);
        final int inputResId = typedArray.getResourceId(R.styleable.InputLayout_ddpy_input_panel, -1);
        typedArray.recycle();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so the XML root's layout params are generated for this
        // parent, then added explicitly below.
        mContent = contentResId == -1 ? null : inflater.inflate(contentResId, this, false);
        mInput = inputResId == -1 ? null : inflater.inflate(inputResId, this, false);
        if (mContent != null) {
            addView(mContent, -1, mContent.getLayoutParams());
        }
        if (mInput != null) {
            // The panel is inserted at index 0, ahead of the content, in child order.
            addView(mInput, 0, mInput.getLayoutParams());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Display display = ViewCompat.getDisplay(this);
        if (display == null) {
            return;
        }
        // largest.y is the largest height in the display's current size range, used as the
        // threshold for "no keyboard".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point smallest = new Point();
            Point largest = new Point();
            display.getCurrentSizeRange(smallest, largest);
            mMaxHeight = largest.y;
        } else {
            Rect rect = new Rect();
            display.getRectSize(rect);
            // Older versions take the raw display height minus the system status bar dimension; if
            // that resource is not found, mMaxHeight is left unchanged.
            int statusResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusResId > 0) {
                mMaxHeight = rect.height() - getResources().getDimensionPixelSize(statusResId);
            }
        }
        // Reset so the next measure pass reports the keyboard state afresh.
        mKeyboardState = KEYBOARD_STATE_NONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own size; both children are then measured by hand below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent == null) {
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int horizontalPadding = ViewCompat.getPaddingStart(this) + ViewCompat.getPaddingEnd(this);
        width -= horizontalPadding;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        height -= verticalPadding;
        // Example: with mMaxHeight 1800, an offered height of 1800 means CLOSE, while 1000 means
        // OPEN and 1000 becomes the new mMinHeight.
        if (height >= mMaxHeight) {
            setKeyboardState(KEYBOARD_STATE_CLOSE);
        } else {
            setKeyboardState(KEYBOARD_STATE_OPEN);
            // Writes only when the height changed, so repeated measure passes do not keep editing
            // preferences.
            if (mMinHeight != height) {
                mMinHeight = height;
                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .putInt(KEY_MIN_HEIGHT, mMinHeight)
                        .apply();
            }
        }
        // The delegate is asked on every measure pass, so a change in its answer takes effect on
        // the next layout pass.
        boolean active = mDelegate != null && mDelegate.onShowInputPanel();
        if (active && mKeyboardState == KEYBOARD_STATE_CLOSE) {
            // Example: height 1800 and mMinHeight 1000 give the content 1000 and the panel 800.
            mContent.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mMinHeight, MeasureSpec.EXACTLY)
            );
            if (mInput != null) {
                mInput.setVisibility(VISIBLE);
                mInput.measure(
                        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.min(height, mMaxHeight) - mMinHeight, MeasureSpec.EXACTLY)

                );
            }
        } else {
            // Otherwise the content takes the full height and the panel becomes GONE, so onLayout
            // skips it.
            mContent.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            );
            if (mInput != null) {
                mInput.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mContent == null) {
            return;
        }
        mContent.layout(
                ViewCompat.getPaddingStart(this),
                getPaddingTop(),
                ViewCompat.getPaddingStart(this) + mContent.getMeasuredWidth(),
                getPaddingTop() + mContent.getMeasuredHeight()
        );

        // The panel sits directly under the content with the content's width.
        if (mInput != null && mInput.getVisibility() == VISIBLE) {
            mInput.layout(
                    ViewCompat.getPaddingStart(this),
                    mContent.getBottom(),
                    ViewCompat.getPaddingStart(this) + mContent.getMeasuredWidth(),
                    mContent.getBottom() + mInput.getMeasuredHeight()
            );
        }
    }

    /**
     * Only real transitions notify; the callbacks are posted so they run after the current measure
     * pass rather than inside it.
     */
    private void setKeyboardState(@KeyboardState int state) {
        if (mKeyboardState == state) {
            return;
        }
        mKeyboardState = state;
        // close -> open
        if (state == KEYBOARD_STATE_OPEN) {
            post(() -> {
                onKeyboardVisibleChange(true);
                if (mKeyboardVisibleChangeListener != null) {
                    mKeyboardVisibleChangeListener.onKeyboardVisibleChange(true);
                }
            });
        } else if (state == KEYBOARD_STATE_CLOSE) { // open -> close
            post(() -> {
                onKeyboardVisibleChange(false);
                if (mKeyboardVisibleChangeListener != null) {
                    mKeyboardVisibleChangeListener.onKeyboardVisibleChange(false);
                }
            });

        }
    }

    /**
     * Returns whether the keyboard is displayed.
     *
     * @return The status of the keyboard, true means the keyboard is displayed, false means the keyboard is not displayed.
     */
    public boolean isKeyboardShowing() {
        // NONE counts as not showing.
        return mKeyboardState == KEYBOARD_STATE_OPEN;
    }

    /**
     * Hide the keyboard.
     */
    public void hideKeyboard() {
        if (!isKeyboardShowing()) {
            return;
        }
        // Uses the focused child's window token when there is one, otherwise this view's token.
        View view = getFocusedChild();
        InputMethodManager immHide = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        immHide.hideSoftInputFromWindow(view != null ? view.getWindowToken() : getWindowToken(), 0);
    }

    /**
     * Display the keyboard.
     */
    public void showKeyboard(View view) {
        // view must be non-null; it takes focus first so the input method has a target.
        if (isKeyboardShowing()) {
            return;
        }
        view.requestFocus();
        InputMethodManager immShow = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        immShow.showSoftInput(view, 0);
    }

    /**
     * Set a callback instance that decides whether the input panel should be displayed.
     */
    public void setDelegate(InputLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Set the callback listener to respond when the soft keyboard visibility changes.
     */
    public void setOnKeyboardVisibleChangeListener(OnKeyboardVisibleChangeListener listener) {
        mKeyboardVisibleChangeListener = listener;
    }

    /**
     * Hook for subclasses, run on the posted message just before the listener.
     */
    protected void onKeyboardVisibleChange(boolean show) {

    }

    public interface OnKeyboardVisibleChangeListener {
        void onKeyboardVisibleChange(boolean show);
    }

    /**
     * Consulted in onMeasure to decide whether the panel replaces the keyboard area.
     */
    public interface InputLayoutDelegate {
        /**
         * @return 当返回true时显示输入面板
         */
        boolean onShowInputPanel();
    }
}
