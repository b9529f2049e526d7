/*
 * Shows one image from a path or URL in a photo view with a loading view, and forwards taps on the
 * photo to an optional no-argument listener.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

public class ImageViewerItem extends BaseItem {
    private String mPathUrl;
    private onClickListener mClickListener;

    public ImageViewerItem(String pathUrl, onClickListener listener) {
        this.mPathUrl = pathUrl;
        mClickListener = listener;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The loading view goes to the helper's Glide call together with the path, and the chained
        // call attaches the tap handler to the same photo view.
        helper.setGlideImageRes(R.id.photo_view, mPathUrl, helper.findViewById(R.id.photo_loading))
                .addOnClickListener(R.id.photo_view, v -> {
                    if (mClickListener != null) {
                        mClickListener.onClick();
                    }
                });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image_viewer;
    }

    public interface onClickListener {
        void onClick();
    }
}
