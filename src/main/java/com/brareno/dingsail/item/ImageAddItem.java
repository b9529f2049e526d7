/*
 * A fixed add-image tile whose button calls the listener's onImageAdd, or does nothing when the
 * listener is null.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class ImageAddItem extends BaseItem {

    private final OnImageAddListener mImageDeleteListener;

    public ImageAddItem(OnImageAddListener listener) {
        mImageDeleteListener = listener;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image_add;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        // The listener is set again on every bind, so a reused view always calls this item.
        helper.findViewById(R.id.add).setOnClickListener(v -> onAdd());
    }

    private void onAdd() {
        if (mImageDeleteListener != null) {
            mImageDeleteListener.onImageAdd();
        }
    }

    public interface OnImageAddListener {

        void onImageAdd();
    }
}
