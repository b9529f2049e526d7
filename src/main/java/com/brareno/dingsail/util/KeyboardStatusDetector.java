package com.brareno.dingsail.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over a view's window. After each layout it compares
 * the visible part of the window with the height of the window's root view: when more than a
 * seventh of it is covered, the keyboard counts as shown. The listener hears only changes.
 */
public class KeyboardStatusDetector {

    /**
     * Part of the root view's height that must be covered to count as a keyboard.
     */
    private static final float KEYBOARD_MIN_RATIO = 1f / 7f;

    private View mView;
    private KeyboardVisibilityListener mListener;
    private boolean mKeyboardVisible;

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = this::onLayout;

    /**
     * Starts watching the window the view is in. A view registered before is let go.
     */
    public KeyboardStatusDetector registerView(View view) {
        unregister();
        mView = view;
        mKeyboardVisible = false;
        view.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        return this;
    }

    /**
     * Stops watching.
     */
    public void unregister() {
        if (mView != null) {
            mView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mView = null;
        }
    }

    public KeyboardStatusDetector setVisibilityListener(KeyboardVisibilityListener listener) {
        mListener = listener;
        return this;
    }

    private void onLayout() {
        View view = mView;
        if (view == null) {
            return;
        }
        View root = view.getRootView();
        int height = root.getHeight();
        if (height <= 0) {
            return;
        }
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int covered = height - visible.bottom;
        boolean keyboardVisible = covered > height * KEYBOARD_MIN_RATIO;
        if (keyboardVisible != mKeyboardVisible) {
            mKeyboardVisible = keyboardVisible;
            if (mListener != null) {
                mListener.onVisibilityChanged(keyboardVisible);
            }
        }
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
