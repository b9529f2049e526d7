package com.brareno.dingsail.patriarch.weight.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity's window opens or closes, and how tall it is. It
 * watches the visible part of the window's decor view: when it shrinks by more than a fifth of
 * the view's height the keyboard has opened, and when it grows back by as much it has closed.
 */
public class SoftKeyBoardListener {

    private final View mRootView;
    /** Visible height at the last layout; 0 before the first one. */
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect visible = new Rect();
                mRootView.getWindowVisibleDisplayFrame(visible);
                final int height = visible.height();
                if (mVisibleHeight == 0) {
                    mVisibleHeight = height;
                    return;
                }
                if (mVisibleHeight == height) {
                    return;
                }
                final int threshold = mRootView.getHeight() / 5;
                if (mVisibleHeight - height > threshold) {
                    if (mListener != null) {
                        mListener.keyBoardShow(mVisibleHeight - height);
                    }
                    mVisibleHeight = height;
                } else if (height - mVisibleHeight > threshold) {
                    if (mListener != null) {
                        mListener.keyBoardHide(height - mVisibleHeight);
                    }
                    mVisibleHeight = height;
                }
            }
        });
    }

    /**
     * Starts watching the activity's window and reports to the listener for as long as the window
     * lives.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.mListener = listener;
    }

    /**
     * Told with the keyboard's height when it opens and when it closes.
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
