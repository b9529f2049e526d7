/*
 * Binds one Lanlavo device into a list row. The row shows the device name, and a tap on the
 * connect view passes the device and the row position to the listener given at construction.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;

/**
 * Row for one Lanlavo device, shown by name. The connect button reports the device and its row
 * position.
 */
public class LanlavoItem extends BaseItem {

    private LanlavoDevice mLanlavo;
    private OnSelectListener mListener;

    public LanlavoItem(LanlavoDevice lanlavo, OnSelectListener listener) {
        mLanlavo = lanlavo;
        mListener = listener;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        helper.setText(R.id.item_lanlavo_name, mLanlavo.getName())
                .addOnClickListener(R.id.item_lanlavo_connect, v -> {
                    // A null listener makes the tap do nothing. The position is the one captured
                    // when the row was last bound.
                    if (mListener != null) mListener.onSelect(mLanlavo, position);
                });

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_lanlavo;
    }

    public interface OnSelectListener {
        void onSelect(LanlavoDevice lanlavo, int position);
    }
}
