/*
 * Base RecyclerView adapter in which each item picks its own layout: the item's layout resource id
 * is used as the view type, and onCreateViewHolder inflates that same id. Items with the same
 * layout therefore share recycled holders. Binding takes the item at a position and calls its
 * onBind with the holder's reusable Helper, then calls the onBindItem hook. Threading and resource
 * calls are forwarded to BaseApplication.
 */
package com.brareno.app;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>
        implements BaseAdapter{

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType is always a layout resource id here, because getItemViewType returns
        // getItemLayout. An item whose layout id does not resolve makes inflation fail at this
        // point.
        return new ViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item binds itself first. onBindItem then runs for the same position, so
        // adapter-level tweaks applied there are not overwritten by the item.
        final BaseItem item = getItem(position);

        BaseItem.Helper helper = holder.getHelper();

        bindItem(item, this, helper, position);
        onBindItem(item, helper.getItemView(), position);
    }

    /**
     * Static and protected, so subclasses can pass binding to an item with any adapter type.
     */
    protected static <Adapter extends BaseRecyclerAdapter> void bindItem(BaseItem item, Adapter adapter, BaseItem.Helper h, int position) {
        item.onBind(adapter, h, position);
    }

    protected void onBindItem(BaseItem item, View itemView, int index) { }

    /**
     * Two items with different classes but the same layout id get the same view type, so either
     * one may be bound into the other's recycled holder.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemLayout();
    }

    @LayoutRes
    protected static int getItemViewType(BaseItem baseItem) {
        return baseItem.getItemLayout();
    }

    @Override
    public abstract BaseItem getItem(int position);

    @Override
    public abstract int getItemCount();

    /**
     * Creates one Helper per inflated view and keeps it across rebinds, so any state the helper
     * holds moves with the recycled view rather than with the item.
     */
    public final static class ViewHolder extends RecyclerView.ViewHolder {
        private final BaseItem.Helper mHelper;

        ViewHolder(View itemView) {
            super(itemView);
            mHelper = new BaseItem.Helper(itemView, this);
        }

        public BaseItem.Helper getHelper () {
            return mHelper;
        }
    }

    public BaseRecyclerAdapter() {
        super();
    }

    /**
     * Forwarded to BaseApplication like the resource getters below. Being final, these methods
     * give every adapter subclass the same main-thread handler and resources.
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
}
