/*
 * Base for plain fragments that builds the view from onCreatingView or from getLayoutResource,
 * with hooks before and after creation. After creation it keeps the root and looks up an optional
 * toolbar_container view. The bar methods use that container to show, find and remove one BaseBar
 * child fragment under a fixed tag. Toasts go to a BaseActivity host and thread and resource
 * helpers go to BaseApplication. BaseDialog children that have this fragment as their parent call
 * the two dialog callbacks.
 */
package com.brareno.app;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brareno.helper.BarHelper;
import com.brareno.helper.MainThreadHelper;
import com.brareno.helper.ResourceHelper;
import com.brareno.helper.ToastHelper;

/**
 * 普通 Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements ResourceHelper, MainThreadHelper, ToastHelper, BarHelper {

    /**
     * One shared tag for the bar child fragment, so a new bar replaces the old one and currBar and
     * clearBar can find it.
     */
    private static final String TAG_BAR = "tag-fragment-bar";

    /**
     * View with id toolbar_container in the layout, or null when the layout has none; it is looked
     * up once in onViewCreated.
     */
    private FrameLayout mToolbarContainer;

    /**
     * Root view set in onViewCreated; findViewById returns null before that.
     */
    private View mView;

    /**
     * Final so the order stays fixed: onWillCreateView, then onCreatingView, and only if that
     * returned null is getLayoutResource inflated.
     */
    @Override
    @NonNull
    public final View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        onWillCreateView(state);
        View creating = onCreatingView(inflater, container, state);
        if (creating != null) {
            return creating;
        }
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @CallSuper
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        // mView must be set before the toolbar lookup because findViewById reads it; both are
        // ready by the time onDidCreateView runs.
        mView = view;
        mToolbarContainer = findViewById(R.id.toolbar_container);
        onDidCreateView(view, state);
    }

    /**
     * 结合 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * 自定义进行 View 的构建。一旦返回了非 null 对象，即使 {@link #getLayoutResource()} 存在，
     * 依然会采用返回值作为根布局
     */
    @Nullable
    protected View onCreatingView(@NonNull LayoutInflater inflate, @Nullable ViewGroup container, @Nullable Bundle state) {
        // The default null means the layout resource is always inflated.
        return null;
    }

    /**
     * Searches the root view and its descendants; returns null before onViewCreated or when no
     * view has the id.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return (mView == null) ? null : mView.findViewById(id);
    }

    /**
     * Layout 资源文件
     *
     * @return 此布局 View 为根布局
     */
    @LayoutRes
    protected abstract int getLayoutResource();

    /**
     * This method will be invoked before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    protected void onWillCreateView(@Nullable Bundle state) {
        // nothing to run. Can be implemented.
    }

    /**
     * This method will be invoked from {@link #onViewCreated(View, Bundle)}.
     */
    protected void onDidCreateView(@NonNull View view, @Nullable Bundle state) {
        // nothing to run. Can be implemented.
    }

    /**
     * Returns the host activity as a {@link BaseActivity}, or null if it is of another type.
     */
    public BaseActivity getBaseActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so null
        // here only means the host is of another type.
        FragmentActivity activity = requireActivity();
        return (activity instanceof BaseActivity) ? (BaseActivity) activity : null;
    }

    /**
     * Whether the layout contains a toolbar container for {@link #showBar(BaseBar)}.
     */
    protected final boolean hasToolbarContainer() {
        return (mToolbarContainer != null);
    }

    /**
     * Replaces whatever is in the toolbar container with the given bar under TAG_BAR, and
     * commitAllowingStateLoss lets this run after state is saved. Without a container, the call
     * does nothing.
     */
    @Override
    public void showBar(BaseBar bar) {
        if (hasToolbarContainer()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.toolbar_container, bar, TAG_BAR)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public BaseBar currBar() {
        // Returns null when no child fragment has the tag or when the tagged fragment is not a
        // BaseBar.
        Fragment bar = getChildFragmentManager()
                .findFragmentByTag(TAG_BAR);
        return (bar instanceof BaseBar) ? ((BaseBar) bar) : null;
    }

    @Override
    public void clearBar() {
        // Starts a removal transaction only when a BaseBar is found under the tag; otherwise the
        // call does nothing.
        Fragment bar = getChildFragmentManager()
                .findFragmentByTag(TAG_BAR);
        if (bar instanceof BaseBar) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(bar)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Delegated only when the host is a BaseActivity; otherwise, including when detached, nothing
     * is shown. The two overloads below behave the same way.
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
     * Thread helpers call BaseApplication statics and do not depend on this fragment being
     * attached.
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
     * Resources come from the static BaseApplication.sResourceHelper, not from this fragment's
     * context.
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
     * 以此 Fragment 为父 Fragment 的 {@link BaseDialog} 显示时的回调
     *
     * @see BaseDialog#onDialogShow(BaseDialog)
     */
    protected void onDialogShow(BaseDialog dialog) {
        // nothing to run. Can be implemented.
    }

    /**
     * 以此 Fragment 为父 Fragment 的 {@link BaseDialog} 关闭时的回调
     *
     * @see BaseDialog#onDialogDismiss(BaseDialog)
     */
    protected void onDialogDismiss(BaseDialog dialog) {
        // nothing to run. Can be implemented.
    }
}
