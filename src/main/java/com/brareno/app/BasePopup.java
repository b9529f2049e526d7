/*
 * Shows a dropdown-style popup in its own transparent, full-screen panel window, attached to the
 * anchor view's window token and aligned to the anchor's left edge and width. show and hide
 * requests from any thread are passed to the main thread, where doShow adds a FrameLayout decor
 * window, inflates the subclass layout into it and places that content above or below the anchor.
 * A non-null mDecorView marks the popup as showing, so repeated shows are ignored. The back key or
 * a touch that no content view consumes removes the window again. Theme, resource and posting
 * calls are all forwarded to BaseApplication.
 */
package com.brareno.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.core.view.MarginLayoutParamsCompat;

import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;

public abstract class BasePopup implements ResourceHelper, MainThreadHelper {

    /**
     * Supplies the context, window token, on-screen position and measured size that every show
     * relies on, so the anchor should already be attached and measured when a show runs.
     */
    private final View mAnchor;
    private final WindowManager mWindowManager;

    /**
     * Null while hidden; set by doShow and cleared by doHide, which makes both calls no-ops when
     * repeated.
     */
    private PopupDecorView mDecorView;

    public BasePopup(View anchorView) {
        mAnchor = anchorView;
        mWindowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Hooks run on the main thread in this order during a show: onDecorCreated, then onCreated
     * with the inflated content, then onShow. onHide runs after the window has been removed.
     */
    protected void onDecorCreated(ViewGroup decorView) { }

    @LayoutRes
    protected abstract int getContentView();

    protected void onCreated(View contentView) { }

    protected void onShow() { }

    protected void onHide() { }

    /**
     * Builds parameters for a window that fills its parent and has a transparent pixel format. The
     * area around the content therefore stays see-through while still receiving touches that
     * dismiss the popup.
     */
    private WindowManager.LayoutParams createPopupLayoutParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.horizontalWeight = 1.0F;
        params.verticalWeight = 1.0F;
        params.gravity = Gravity.LEFT | Gravity.TOP | Gravity.RIGHT | Gravity.BOTTOM;
        params.flags = computeFlags(params.flags);
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        // A panel window needs the anchor's window token; before the anchor is attached this token
        // is null, and adding the window can fail.
        params.token = mAnchor.getWindowToken();
        params.format = PixelFormat.TRANSPARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The hash code in hex keeps the titles of different popup instances apart.
        params.setTitle("MyPopup@" + Integer.toHexString(hashCode()));

        return params;
    }

    public void showAsDropDown() {
        showAsDropDown(true);
    }

    public void showAsDropDown(boolean overlapAnchor) {
        show(overlapAnchor, true);
    }

    public void showAsDropUp() {
        showAsDropUp(true);
    }

    public void showAsDropUp(boolean overlapAnchor) {
        show(overlapAnchor, false);
    }

    /**
     * isPopupDown selects top-gravity placement below or over the anchor; false places the content
     * above it from the bottom edge.
     */
    private void show(final boolean overlapAnchor, final boolean isPopupDown) {
        if (isMainThread()) {
            doShow(overlapAnchor, isPopupDown);
        } else {
            post(() -> doShow(overlapAnchor, isPopupDown));
        }
    }

    public void hide() {
        if (isMainThread()) {
            doHide();
        } else {
            post(this::doHide);
        }
    }

    /**
     * The window is added before the anchor location is read, so the visible display frame can be
     * taken from the decor view.
     */
    private void doShow(boolean overlapAnchor, boolean isPopupDown) {

        if (mDecorView != null) return;

        mDecorView = new PopupDecorView();
        mWindowManager.addView(mDecorView, createPopupLayoutParams());

        final Rect windowRect = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(windowRect);

        final int[] anchorLocation = new int[2];
        mAnchor.getLocationInWindow(anchorLocation);

        onDecorCreated(mDecorView);

        final LayoutInflater inflater = LayoutInflater.from(mAnchor.getContext());

        final @LayoutRes int layoutRes = getContentView();

        try {
            // Inflating against mDecorView without attaching makes the parent generate FrameLayout
            // layout params, which makes the cast below valid.
            final View contentView = inflater.inflate(layoutRes, mDecorView, false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.width = mAnchor.getMeasuredWidth();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Worked example: anchor at y=300, height 100, visible frame height 1000. Drop-down
            // gives topMargin 300 when overlapping (content starts on the anchor) or 400 (just
            // below it). Drop-up gives bottomMargin 1000-300-100=600 when overlapping (content
            // ends at the anchor's bottom edge) or 700 (content ends at its top edge).
            if (isPopupDown) {
                layoutParams.topMargin = overlapAnchor ?
                        anchorLocation[1] : anchorLocation[1] + mAnchor.getMeasuredHeight();
                layoutParams.gravity = Gravity.TOP;
            } else {
                layoutParams.bottomMargin = overlapAnchor ?
                        windowRect.height() - anchorLocation[1] - mAnchor.getMeasuredHeight()
                        : windowRect.height() - anchorLocation[1];
                layoutParams.gravity = Gravity.BOTTOM;
            }

            MarginLayoutParamsCompat
                    .setMarginStart(layoutParams, anchorLocation[0]);

            mDecorView.addView(contentView, layoutParams);

            onCreated(contentView);

        } catch (InflateException ignored) { }

        onShow();

    }

    private void doHide() {
        if (mDecorView != null) {
            // The window is removed before the field is cleared and onHide runs, so a hook that
            // shows the popup again starts from a clean state.
            mWindowManager.removeView(mDecorView);
            mDecorView = null;
            onHide();
        }
    }

    /**
     * Every helper method is final and only forwards to BaseApplication, so subclasses all share
     * the same main-thread queue and resources.
     */
    @Override
    public final void post(Runnable runnable) {
        BaseApplication.post(runnable);
    }

    @Override
    public final void postDelayed(Runnable runnable, long delay) {
        BaseApplication.postDelayed(runnable, delay);
    }

    @Override
    public final void removeAction(Runnable runnable) {
        BaseApplication.removeAction(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return BaseApplication.isMainThread();
    }

    @Override
    public final Resources.Theme getSupportTheme() {
        return BaseApplication.sResourceHelper.getSupportTheme();
    }

    @Override
    public final Resources getSupportResources() {
        return BaseApplication.sResourceHelper.getSupportResources();
    }

    @Override
    public final float getSupportDimension(int id) {
        return BaseApplication.sResourceHelper.getSupportDimension(id);
    }

    @Override
    public final int getSupportDimensionPixelSize(int id) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelSize(id);
    }

    @Override
    public final int getSupportDimensionPixelOffset(int id) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelOffset(id);
    }

    @Override
    public final DisplayMetrics getSupportDisplayMetrics() {
        return BaseApplication.sResourceHelper.getSupportDisplayMetrics();
    }

    @Override
    public final Drawable getSupportDrawable(int id) {
        return BaseApplication.sResourceHelper.getSupportDrawable(id);
    }

    @Override
    public final String getSupportString(int id) {
        return BaseApplication.sResourceHelper.getSupportString(id);
    }

    @Override
    public final String getSupportString(int id, Object... args) {
        return BaseApplication.sResourceHelper.getSupportString(id, args);
    }

    @Override
    public final String[] getSupportStringArray(int id) {
        return BaseApplication.sResourceHelper.getSupportStringArray(id);
    }

    @Override
    public final int getSupportColor(int id) {
        return BaseApplication.sResourceHelper.getSupportColor(id);
    }

    @Override
    public final ColorStateList getSupportColorStateList(int id) {
        return BaseApplication.sResourceHelper.getSupportColorStateList(id);
    }

    @Override
    public final boolean getSupportBoolean(int id) {
        return BaseApplication.sResourceHelper.getSupportBoolean(id);
    }

    @Override
    public final int getSupportInteger(int id) {
        return BaseApplication.sResourceHelper.getSupportInteger(id);
    }

    @Override
    public final int[] getSupportIntArray(int id) {
        return BaseApplication.sResourceHelper.getSupportIntArray(id);
    }

    /**
     * Clears the listed focus and touch flags and then sets only outside-touch watching and
     * no-limits layout. Leaving FLAG_NOT_FOCUSABLE cleared lets the window take key focus, which
     * is what lets back presses reach the decor's dispatchKeyEvent.
     */
    private int computeFlags(int curFlags) {
        curFlags &= ~(
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                        WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
        );

        curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        return curFlags;
    }

    private final class PopupDecorView extends FrameLayout {

        private PopupDecorView() {
            super(mAnchor.getContext());
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {

            // A back press without Alt, Ctrl or Meta is consumed on both down and up, so it never
            // reaches the window underneath; only the up event hides the popup.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && !event.isAltPressed()
                    && !event.isCtrlPressed()
                    && !event.isMetaPressed()
            ) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    doHide();
                }
                return true;
            }

            return super.dispatchKeyEvent(event);
        }

        /**
         * The single-view and params addView overloads end up in this indexed overload. It throws
         * an Error once the decor already holds more than one child.
         */
        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            if (getChildCount() > 1) {
                throw new Error("must one child.");
            } else {
                super.addView(child, index, params);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return super.onInterceptTouchEvent(ev);
        }

        /**
         * Only touches that no child consumes reach here. Returning true keeps the gesture's later
         * events coming to the decor, and the popup hides when the finger lifts.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                doHide();
            }
            return true;
        }
    }

}
