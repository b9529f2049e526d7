/*
 * Draws a toggle row whose label, text colour and icon tint follow the stored expanded flag. The
 * item never flips its own state. A click only reports the tag and the opposite state to the
 * listener, so the row changes only when the caller rebuilds the list with a new item. Instances
 * are set up through create.
 */
package com.brareno.dingsail.item.problem;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class ExpandCollapseItem extends BaseItem {
    private OnExpandCollapseListener mListener;
    /**
     * An opaque value returned unchanged to the listener, so one listener can tell several toggles
     * apart.
     */
    private Object mTag;
    private boolean mExpand;

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        final TextView name = helper.findViewById(R.id.name);
        AppCompatImageView icon = helper.findViewById(R.id.icon);

        // The expanded state shows the collapse label, because the click will collapse. The
        // collapsed state shows the expand label.
        if (mExpand) {
            @ColorInt final int color = Color.parseColor("#ec896a");
            icon.setSupportImageTintList(ColorStateList.valueOf(color));
            name.setTextColor(color);
            name.setText(R.string.collapse);
        } else {
            @ColorInt final int color = Color.parseColor("#494949");
            icon.setSupportImageTintList(ColorStateList.valueOf(color));
            name.setTextColor(color);
            name.setText(R.string.expand);
        }

        // The listener is set again on every bind, so the view always reports this item's tag and
        // state.
        helper.findViewById(R.id.expand_collapse).setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        if (mListener != null) {
            // For example, an item built with isExpand false reports true. With no listener, a
            // click does nothing.
            mListener.onExpandCollapse(mTag, !mExpand);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_expand_collapse;
    }

    public static ExpandCollapseItem create(Object tag, boolean isExpand, OnExpandCollapseListener listener) {
        ExpandCollapseItem item = new ExpandCollapseItem();
        item.mTag = tag;
        item.mExpand = isExpand;
        item.mListener = listener;
        return item;
    }

    public interface OnExpandCollapseListener {
        void onExpandCollapse(Object tag, boolean isExpand);
    }
}
