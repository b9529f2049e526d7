package com.brareno.easyfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import com.brareno.easyfloat.enums.ShowPattern;
import com.brareno.easyfloat.interfaces.OnInvokeView;
import com.brareno.easyfloat.permission.PermissionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * App-wide floating windows: a layout put over every screen of the app through the
 * WindowManager, as an overlay window (which needs {@link PermissionUtils#checkPermission}). Each
 * window has a tag; {@link #getAppFloatView} finds its view again from any screen. A window shown
 * with {@link ShowPattern#FOREGROUND} is hidden while none of the app's activities is started.
 * <pre>
 * EasyFloat.with(activity).setTag("eye").setMatchParent(true, true).setLayout(R.layout.x, view -> {}).show();
 * </pre>
 */
public final class EasyFloat {

    /** The windows shown, by tag. */
    private static final Map<String, FloatWindow> sWindows = new HashMap<>();
    /** The app's activities now started. */
    private static final Set<Activity> sStartedActivities =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private static boolean sLifecycleWatched;

    private EasyFloat() {
    }

    /**
     * Starts describing a window; context is the screen it is opened from.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * The view of the window with the tag, or null when none is shown.
     */
    public static View getAppFloatView(String tag) {
        FloatWindow window = sWindows.get(tag);
        return window == null ? null : window.mView;
    }

    /**
     * Describes one floating window; {@link #show()} puts it on screen.
     */
    public static final class Builder {

        private final Context mContext;
        private String mTag = Builder.class.getName();
        private ShowPattern mShowPattern = ShowPattern.FOREGROUND;
        private boolean mMatchWidth;
        private boolean mMatchHeight;
        private int mX;
        private int mY;
        private boolean mNotFocusable;
        private boolean mDragEnable = true;
        @LayoutRes
        private int mLayoutId;
        private OnInvokeView mOnInvokeView;

        private Builder(Context context) {
            mContext = context;
        }

        /**
         * The name the window is found by; one window per tag.
         */
        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            mShowPattern = showPattern;
            return this;
        }

        /**
         * Whether the window fills the screen's width and height; otherwise it wraps its layout.
         */
        public Builder setMatchParent(boolean width, boolean height) {
            mMatchWidth = width;
            mMatchHeight = height;
            return this;
        }

        /**
         * The window's top-left corner on screen, in px.
         */
        public Builder setLocation(int x, int y) {
            mX = x;
            mY = y;
            return this;
        }

        /**
         * True keeps the window from taking the keyboard focus. A window that also cannot be
         * dragged then takes no touches either: they go to the screen under it.
         */
        public Builder setNotFouces(boolean notFocusable) {
            mNotFocusable = notFocusable;
            return this;
        }

        /**
         * Whether the window follows a finger that drags it; true unless set.
         */
        public Builder setDragEnable(boolean dragEnable) {
            mDragEnable = dragEnable;
            return this;
        }

        /**
         * The layout shown; invokeView gets its view once inflated, before it is shown.
         */
        public Builder setLayout(@LayoutRes int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mOnInvokeView = invokeView;
            return this;
        }

        /**
         * Puts the window on screen. Nothing happens when a window with the tag is already shown,
         * or when the app may not draw over other apps.
         */
        public void show() {
            if (sWindows.containsKey(mTag) || !PermissionUtils.checkPermission(mContext)) {
                return;
            }
            if (mLayoutId == 0) {
                throw new IllegalStateException("setLayout was not called");
            }
            Context appContext = mContext.getApplicationContext();
            watchLifecycle(appContext, mContext);
            FloatWindow window = new FloatWindow(this, appContext);
            sWindows.put(mTag, window);
            window.add();
        }
    }

    /**
     * One window: its view and its WindowManager parameters.
     */
    private static final class FloatWindow {

        private final WindowManager mWindowManager;
        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        private final View mView;
        private final ShowPattern mShowPattern;

        FloatWindow(Builder builder, Context appContext) {
            mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            mShowPattern = builder.mShowPattern;
            mView = LayoutInflater.from(appContext).inflate(builder.mLayoutId, null);

            mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.gravity = Gravity.TOP | Gravity.START;
            mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (builder.mNotFocusable) {
                mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                if (!builder.mDragEnable) {
                    mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                }
            }
            mParams.width = builder.mMatchWidth ? WindowManager.LayoutParams.MATCH_PARENT
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = builder.mMatchHeight ? WindowManager.LayoutParams.MATCH_PARENT
                    : WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.x = builder.mX;
            mParams.y = builder.mY;

            if (builder.mOnInvokeView != null) {
                builder.mOnInvokeView.invoke(mView);
            }
            if (builder.mDragEnable) {
                enableDrag();
            }
        }

        void add() {
            updateVisibility();
            mWindowManager.addView(mView, mParams);
        }

        void updateVisibility() {
            if (mShowPattern == ShowPattern.FOREGROUND) {
                mView.setVisibility(sStartedActivities.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        private void enableDrag() {
            mView.setOnTouchListener(new View.OnTouchListener() {
                private float mLastX;
                private float mLastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastX = event.getRawX();
                            mLastY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            int dx = (int) (event.getRawX() - mLastX);
                            int dy = (int) (event.getRawY() - mLastY);
                            mParams.x += dx;
                            mParams.y += dy;
                            mLastX += dx;
                            mLastY += dy;
                            mWindowManager.updateViewLayout(mView, mParams);
                            return true;
                        default:
                            return true;
                    }
                }
            });
        }
    }

    /**
     * Follows which activities are started, to hide FOREGROUND windows while the app is in the
     * background. The opening screen counts as started, as it was started before the watch began.
     */
    private static void watchLifecycle(Context appContext, Context opener) {
        if (opener instanceof Activity && !((Activity) opener).isFinishing()) {
            sStartedActivities.add((Activity) opener);
        }
        if (sLifecycleWatched || !(appContext instanceof Application)) {
            return;
        }
        sLifecycleWatched = true;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities.add(activity);
                updateAll();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedActivities.remove(activity);
                updateAll();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sStartedActivities.remove(activity)) {
                    updateAll();
                }
            }
        });
    }

    private static void updateAll() {
        for (FloatWindow window : sWindows.values()) {
            window.updateVisibility();
        }
    }
}
