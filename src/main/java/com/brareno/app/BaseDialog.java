/*
 * Base for app dialogs built as a DialogFragment whose platform Dialog and root view are both
 * replaced by inner classes. onCreateDialog builds a FixDialog that stretches its window over the
 * available area with a transparent background. onCreateView wraps the subclass's content layout
 * in a FixDialogContainer. That container treats touches outside the content's visible children as
 * taps outside, and it dismisses when the dialog is both cancelable and set to cancel on outside
 * touch. Show and dismiss events go to the parent BaseFragment or BaseDialog, or else to a
 * BaseActivity host, while toast, thread and resource helpers are forwarded to the activity or
 * BaseApplication.
 */
package com.brareno.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;
import com.brareno.helper.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * Dialog 基类
 */
public abstract class BaseDialog extends DialogFragment implements ResourceHelper, MainThreadHelper, ToastHelper {

    /**
     * The inflated content layout from getContentView, without the wrapping container; null until
     * onCreateView runs. findViewById and onDidCreateView use this view, while the framework's
     * getView returns the container.
     */
    protected View mView;

    /**
     * The FixDialog built by onCreateDialog; getDialog returns it, and the container's onClick
     * reads its cancel flags through this field.
     */
    private FixDialog mDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Final so the wrapping cannot be skipped: onWillCreateView runs first, then the content is
     * inflated with container used only for layout parameters (attach is false), and the returned
     * FixDialogContainer becomes the fragment's view.
     */
    @Override
    @NonNull
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onWillCreateView(savedInstanceState);
        mView = inflater.inflate(getContentView(), container, false);
        return new FixDialogContainer(inflater.getContext(), mView);
    }

    /**
     * Hands the content view, not the container that the framework passes in, to onDidCreateView,
     * so subclasses get their own layout.
     */
    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onDidCreateView(mView, savedInstanceState);
    }

    /**
     * 获取包裹内容布局的根布局
     *
     * @return 如果 Dialog 已调用 {@link #onCreateView}，
     * 则返回根布局。否则这里返回 null
     */
    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * 依据 force 判断返回根布局还是 {@link #getContentView()} 对应的内容布局
     *
     * @return force 为 true 时返回根布局，否则返回内容布局。尚未创建时返回 null
     */
    public View getView(boolean force) {
        // Example: after onCreateView, getView(true) returns the FixDialogContainer and
        // getView(false) returns the inflated content layout; both are null before creation.
        return force ? getView() : mView;
    }

    /**
     * An IllegalStateException from the superclass show is caught and dropped. In that case the
     * call returns without showing anything, and the caller is not told.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * Searches only the content layout, not the container, and returns null before onCreateView
     * has set mView.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return (mView == null) ? null : mView.findViewById(id);
    }

    /**
     * Layout 资源文件
     *
     * @return 对话框的内容布局
     */
    @LayoutRes
    protected abstract int getContentView();

    /**
     * This method will be invoked before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    protected void onWillCreateView(@Nullable Bundle state) {
        // nothing to run. Can be implemented.
    }

    /**
     * This method will be invoked from {@link #onViewCreated(View, Bundle)} with the content view.
     */
    protected void onDidCreateView(@NonNull View view, @Nullable Bundle state) {
        // nothing to run. Can be implemented.
    }

    /**
     * Called when this dialog is shown.
     */
    protected void onShow(DialogInterface dialog) {
        // Exactly one receiver is notified, checked in this order: a BaseFragment parent, then a
        // BaseDialog parent, then a BaseActivity host. A parent fragment of any other type falls
        // through to the activity check, and nothing is notified when no candidate matches.
        Fragment fragment = getParentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onDialogShow(this);
        } else if (fragment instanceof BaseDialog) {
            ((BaseDialog) fragment).onDialogShow(this);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onDialogShow(this);
            }
        }
    }

    /**
     * Style passed to FixDialog by onCreateDialog; subclasses can override it to change the dialog
     * theme.
     */
    @Override
    public int getTheme() {
        return R.style.BaseAppDialog;
    }

    /**
     * Toasts are delegated only when the host is a BaseActivity; when detached (getActivity
     * returns null) or hosted by another activity type, the call does nothing. The two overloads
     * below behave the same way.
     */
    @Override
    public void showToast(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(msg);
        }
    }

    @Override
    public void showToast(int resId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(resId);
        }
    }

    @Override
    public void showToast(int resId, Object... args) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(resId, args);
        }
    }

    /**
     * Returning true makes FixDialog ignore the back key entirely, without asking onBackPressed.
     */
    protected boolean isModal() {
        return false;
    }

    /**
     * Asked on the back key only when the dialog is not modal. Return true to consume the key;
     * false lets the default Dialog handling run.
     */
    protected boolean onBackPressed() {
        return false;
    }

    /**
     * Final so every dialog is a FixDialog: onWillCreateDialog runs first, then the dialog is
     * built with getTheme, and mDialog is set before onDidCreateDialog so that getDialog already
     * works inside that hook.
     */
    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        onWillCreateDialog(savedInstanceState);
        FixDialog dialog = new FixDialog(getContext(), getTheme(), this);
        mDialog = dialog;
        onDidCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * 对话框创建完成
     */
    protected void onDidCreateDialog(@Nullable Bundle savedInstanceState) {
        // nothing to run. Can be implemented.
    }

    /**
     * 对话框开始创建
     */
    protected void onWillCreateDialog(@Nullable Bundle savedInstanceState) {
        // nothing to run. Can be implemented.
    }

    /**
     * The superclass dismissal runs first, then the same single receiver as in onShow is told: a
     * BaseFragment parent, a BaseDialog parent, or a BaseActivity host.
     */
    @CallSuper
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Fragment fragment = getParentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onDialogDismiss(this);
        } else if (fragment instanceof BaseDialog) {
            ((BaseDialog) fragment).onDialogDismiss(this);
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onDialogDismiss(this);
            }
        }
    }

    /**
     * Returns the dialog stored by onCreateDialog, which is null before that method has run.
     */
    @Override
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Invoked from FixDialog.onCreate after the window has been set to fill with a transparent
     * background, so overrides can change those same window attributes afterwards.
     */
    @CallSuper
    protected void onDialogWindowCreate(Window window) {
        // nothing to run. Can be implemented.
    }

    /**
     * The thread helpers call static methods of BaseApplication, so they do not depend on this
     * fragment being attached.
     */
    @Override
    public final void post(Runnable r) {
        BaseApplication.post(r);
    }

    @Override
    public final void postDelayed(Runnable action, long delayMill) {
        BaseApplication.postDelayed(action, delayMill);
    }

    @Override
    public final void removeAction(Runnable action) {
        BaseApplication.removeAction(action);
    }

    @Override
    public final boolean isMainThread() {
        return BaseApplication.isMainThread();
    }

    /**
     * Resource lookups go through the static BaseApplication.sResourceHelper, not through this
     * fragment's own context.
     */
    @Override
    public final Resources.Theme getSupportTheme() {
        return BaseApplication.sResourceHelper.getSupportTheme();
    }

    @Override
    public final Resources getSupportResources() {
        return BaseApplication.sResourceHelper.getSupportResources();
    }

    @Override
    public final float getSupportDimension(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimension(resId);
    }

    @Override
    public final int getSupportDimensionPixelSize(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelSize(resId);
    }

    @Override
    public final int getSupportDimensionPixelOffset(@DimenRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelOffset(resId);
    }

    @Override
    public final DisplayMetrics getSupportDisplayMetrics() {
        return BaseApplication.sResourceHelper.getSupportDisplayMetrics();
    }

    @Override
    public final Drawable getSupportDrawable(@DrawableRes int resId) {
        return BaseApplication.sResourceHelper.getSupportDrawable(resId);
    }

    @Override
    public final String getSupportString(@StringRes int resId) {
        return BaseApplication.sResourceHelper.getSupportString(resId);
    }

    @Override
    public final String getSupportString(@StringRes int resId, Object... formatArgs) {
        return BaseApplication.sResourceHelper.getSupportString(resId, formatArgs);
    }

    @Override
    public final String[] getSupportStringArray(@ArrayRes int resId) {
        return BaseApplication.sResourceHelper.getSupportStringArray(resId);
    }

    @ColorInt
    @Override
    public final int getSupportColor(@ColorRes int resId) {
        return BaseApplication.sResourceHelper.getSupportColor(resId);
    }

    @Override
    public final ColorStateList getSupportColorStateList(@ColorRes int resId) {
        return BaseApplication.sResourceHelper.getSupportColorStateList(resId);
    }

    @Override
    public final boolean getSupportBoolean(@BoolRes int resId) {
        return BaseApplication.sResourceHelper.getSupportBoolean(resId);
    }

    @Override
    public final int getSupportInteger(@IntegerRes int resId) {
        return BaseApplication.sResourceHelper.getSupportInteger(resId);
    }

    @Override
    public final int[] getSupportIntArray(@ArrayRes int resId) {
        return BaseApplication.sResourceHelper.getSupportIntArray(resId);
    }

    /**
     * 以此 Dialog 为父 Fragment 的 {@link BaseDialog} 显示时的回调
     *
     * @see BaseFragment#onDialogShow(BaseDialog)
     */
    protected void onDialogShow(BaseDialog dialog) {

    }

    /**
     * 以此 Dialog 为父 Fragment 的 {@link BaseDialog} 关闭时的回调
     *
     * @see BaseFragment#onDialogDismiss(BaseDialog)
     */
    protected void onDialogDismiss(BaseDialog dialog) {
        // nothing to run. Can be implemented.
    }

    /**
     * Dialog that registers itself as its own show listener and keeps copies of its cancel flags
     * so the container can decide on outside taps. It holds its host weakly; once the host is
     * gone, the window setup, back key and show handling skip the host calls.
     */
    private static class FixDialog extends Dialog implements DialogInterface.OnShowListener {

        /**
         * Copies of the last values given to setCanceledOnTouchOutside and setCancelable, both
         * starting as true, which FixDialogContainer.onClick reads.
         */
        private boolean mCanceledOnTouchOutside;
        private boolean mCancelable;

        /**
         * Listener from outside callers, stored here instead of on the superclass so that it runs
         * after the host's onShow.
         */
        private OnShowListener mShowListener;

        private final WeakReference<BaseDialog> mHost;

        FixDialog(@NonNull Context context, @StyleRes int themeResId, @NonNull BaseDialog host) {
            super(context, themeResId);
            mCanceledOnTouchOutside = true;
            mCancelable = true;

            // Registered through super because this class's setOnShowListener only stores the
            // listener.
            super.setOnShowListener(this);
            mHost = new WeakReference<>(host);
        }

        @CallSuper
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Weights of 1 and FILL gravity stretch the window over the available area. The
            // transparent background leaves everything outside the content visible, while the
            // full-size container still receives the taps there.
            Window window = getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.horizontalWeight = 1.0f;
            wlp.verticalWeight = 1.0f;
            wlp.gravity = Gravity.FILL;
            window.setAttributes(wlp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            BaseDialog host = mHost.get();
            if (host != null) {
                host.onDialogWindowCreate(window);
            }
        }

        /**
         * Example: if host.isModal() returns true, the key is swallowed; otherwise
         * host.onBackPressed() may consume it. Only when that returns false, or the host is gone,
         * does the default Dialog handling run.
         */
        @Override
        public void onBackPressed() {
            BaseDialog host = mHost.get();
            if (host != null) {
                if (host.isModal()) {
                    return;
                }
                if (host.onBackPressed()) {
                    return;
                }
            }
            super.onBackPressed();
        }

        @Override
        public void setCanceledOnTouchOutside(boolean cancel) {
            super.setCanceledOnTouchOutside(cancel);
            mCanceledOnTouchOutside = cancel;
        }

        @Override
        public void setCancelable(boolean flag) {
            super.setCancelable(flag);
            mCancelable = flag;
        }

        @Override
        public void setOnShowListener(@Nullable OnShowListener listener) {
            mShowListener = listener;
        }

        /**
         * The host's onShow runs first, then any listener that was given to setOnShowListener.
         */
        @Override
        public void onShow(DialogInterface dialog) {
            BaseDialog host = mHost.get();
            if (host != null) {
                host.onShow(dialog);
            }
            if (mShowListener != null) {
                mShowListener.onShow(dialog);
            }
        }
    }

    /**
     * Root view of the dialog: it holds the content as its only child and treats touches outside
     * the content's visible children as a click on itself. It is an inner class because onClick
     * reads mDialog and calls dismissAllowingStateLoss on the enclosing fragment.
     */
    private final class FixDialogContainer extends FrameLayout implements View.OnClickListener {

        private final View mRoot;
        /**
         * Area in which touches are left to the content; it is recomputed after every layout pass.
         */
        private final Rect mValidBounds = new Rect();

        public FixDialogContainer(Context context, View root) {
            super(context);
            mRoot = root;
            // super.addView is used because this class's addView ignores every call, so the
            // content stays the single child.
            super.addView(root, -1, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Set through super for the same reason: this class ignores later setOnClickListener
            // calls, so clicks always reach onClick.
            super.setOnClickListener(this);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            computeTouchBounds();
        }

        /**
         * Touches outside mValidBounds are intercepted so the container handles them itself;
         * touches inside follow normal dispatch to the content. Example: with bounds
         * (0,100,1080,800), a touch at y=50 is intercepted and a touch at y=300 reaches the
         * children.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            return !mValidBounds.contains(x, y) || super.onInterceptTouchEvent(ev);
        }

        /**
         * Outside the bounds, the event goes to FrameLayout's normal handling, which turns a tap
         * into onClick. Inside, it returns false, so taps on empty parts of the content do not
         * dismiss.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            return !mValidBounds.contains(x, y) && super.onTouchEvent(event);
        }

        /**
         * 以内容布局中可见子 View 的范围作为有效触摸区域，没有可见子 View 时使用自身范围
         */
        private void computeTouchBounds() {
            // Example: visible children at (0,100,1080,600) and (0,600,1080,800) give bounds
            // (0,100,1080,800), and a hidden third child is skipped. A visible child with zero
            // width or height adds nothing to the union but still marks the result as non-empty.
            mValidBounds.setEmpty();
            if (mRoot instanceof ViewGroup) {
                boolean empty = true;
                ViewGroup root = (ViewGroup) mRoot;
                int childCount = root.getChildCount();
                if (childCount != 0) {
                    for (int i = 0; i < childCount; i++) {
                        View child = root.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE) {
                            mValidBounds.union(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                            empty = false;
                        }
                    }
                }
                if (!empty) {
                    return;
                }
            }
            // Reached when the content is not a ViewGroup, has no children, or has none visible;
            // the container's own frame is used instead.
            mValidBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            // nothing to run
        }

        @Override
        public void setOnClickListener(@Nullable OnClickListener l) {
            // nothing to run
        }

        /**
         * Dismisses only when the dialog exists and both setCancelable and
         * setCanceledOnTouchOutside were last given true. dismissAllowingStateLoss also works
         * after the host's state has been saved.
         */
        @Override
        public void onClick(View v) {
            if ((mDialog != null) && mDialog.mCancelable && mDialog.mCanceledOnTouchOutside) {
                dismissAllowingStateLoss();
            }
        }
    }
}
