/*
 * Row for one selectable reason. The selected state decides which of two title views is visible
 * and whether the hook view shows.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Reason;

public class ReasonItem extends BaseItem {

    private Reason mReason;
    private OnSelectListener mListener;

    public ReasonItem(Reason reason, OnSelectListener listener) {
        mReason = reason;
        mListener = listener;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Both title views get the same name, so a change of selection only changes which one is
        // visible. The line is hidden on the last row, e.g. position 4 when there are 5 items.
        helper.setVisible(R.id.reson_line, position != adapter.getItemCount() - 1)
                .setVisible(R.id.reson_hook, mReason.isSelected())
                .setVisible(R.id.reson_title, mReason.isSelected())
                .setVisible(R.id.reson_title_two, !mReason.isSelected())
                .setText(R.id.reson_title, mReason.getName())
                .setText(R.id.reson_title_two, mReason.getName())
                .getItemView().setOnClickListener(v -> {
            // The listener gets the reason and its bound position. This item never changes
            // isSelected itself, so the listener must update it and rebind for the row to change.
            if (mListener != null) mListener.onSelect(mReason, position);
        });

    }

    public static ReasonItem createItem(Reason reason, OnSelectListener listener) {
        return new ReasonItem(reason, listener);

    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_reason;
    }


    public interface  OnSelectListener {
        void onSelect(Reason reason, int position);
    }

}
