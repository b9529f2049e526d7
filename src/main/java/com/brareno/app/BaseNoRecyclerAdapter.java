/*
 * Adapts a list of BaseItem objects to a RecyclerView, taking the view type of each position from
 * its item's layout id. onCreateViewHolder inflates that layout, and ViewHolder builds one Helper
 * per view. onBindViewHolder hands item, adapter and Helper to the item's onBind and then calls
 * the onBindItem hook. Subclasses supply getItem and getItemCount, and the threading and resource
 * methods forward to BaseApplication as in BaseItem.
 */
package com.brareno.app;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 适配器基类
 */
@SuppressWarnings("unused")
public abstract class BaseNoRecyclerAdapter extends RecyclerView.Adapter<BaseNoRecyclerAdapter.ViewHolder>
        implements BaseAdapter {

    /**
     * viewType is the layout id from getItemViewType, so it is inflated directly; attachToRoot is
     * false because RecyclerView adds the view itself.
     */
    @Override
    public final BaseNoRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseNoRecyclerAdapter.ViewHolder holder, final int position) {
        final BaseItem item = getItem(position);
        final BaseItem.Helper helper = holder.getHelper();
        bindItem(item, this, helper, position);
        onBindItem(item, helper.getItemView(), position);
    }

    /**
     * Gives subclasses outside this package a way to reach the item's protected onBind, which they
     * could not call directly.
     */
    protected static <Adapter extends BaseNoRecyclerAdapter> void bindItem(final BaseItem item,
                                                                           final Adapter adapter,
                                                                           final BaseItem.Helper helper,
                                                                           final int position) {
        item.onBind(adapter, helper, position);
    }

    /**
     * Exposes the item's protected getItemLayout in the same way, for subclasses outside this
     * package.
     */
    protected static int getItemViewType(final BaseItem baseItem) {
        return baseItem.getItemLayout();
    }

    @Override
    public int getItemViewType(final int position) {
        return getItemViewType(getItem(position));
    }

    @Override
    public abstract BaseItem getItem(final int position);

    @Override
    public abstract int getItemCount();

    /**
     * Empty hook run after each item binds; subclasses can override it to adjust the row view.
     */
    protected void onBindItem(final BaseItem item, final View itemView, final int position) {

    }

    protected static final class ViewHolder extends RecyclerView.ViewHolder {
        private final BaseItem.Helper mHelper;

        ViewHolder(final View itemView) {
            super(itemView);
            // Turns off recycling for this holder, so its view is not put back in the pool for
            // reuse at another position.
            setIsRecyclable(false);
            // One Helper per holder, so its lookup cache lives exactly as long as this view.
            mHelper = new BaseItem.Helper(itemView, this);
        }

        public BaseItem.Helper getHelper() {
            return mHelper;
        }
    }

    /**
     * The threading and resource methods below forward to BaseApplication and its sResourceHelper,
     * which has to be set before any resource getter is called.
     */
    @Override
    public final void post(final Runnable action) {
        BaseApplication.post(action);
    }

    @Override
    public final void postDelayed(final Runnable action, final long delayMillis) {
        BaseApplication.postDelayed(action, delayMillis);
    }

    @Override
    public final void removeAction(final Runnable action) {
        BaseApplication.removeAction(action);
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
    public final float getSupportDimension(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimension(resId);
    }

    @Override
    public final int getSupportDimensionPixelSize(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelSize(resId);
    }

    @Override
    public final int getSupportDimensionPixelOffset(@DimenRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDimensionPixelOffset(resId);
    }

    @Override
    public final DisplayMetrics getSupportDisplayMetrics() {
        return BaseApplication.sResourceHelper.getSupportDisplayMetrics();
    }

    @Override
    public final Drawable getSupportDrawable(@DrawableRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportDrawable(resId);
    }

    @Override
    public final String getSupportString(@StringRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportString(resId);
    }

    @Override
    public final String getSupportString(@StringRes final int resId, final Object... formatArgs) {
        return BaseApplication.sResourceHelper.getSupportString(resId, formatArgs);
    }

    @Override
    public final String[] getSupportStringArray(@ArrayRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportStringArray(resId);
    }

    @Override
    public final int getSupportColor(@ColorRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportColor(resId);
    }

    @Override
    public final ColorStateList getSupportColorStateList(@ColorRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportColorStateList(resId);
    }

    @Override
    public final boolean getSupportBoolean(@BoolRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportBoolean(resId);
    }

    @Override
    public final int getSupportInteger(@IntegerRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportInteger(resId);
    }

    @Override
    public final int[] getSupportIntArray(@ArrayRes final int resId) {
        return BaseApplication.sResourceHelper.getSupportIntArray(resId);
    }
}
