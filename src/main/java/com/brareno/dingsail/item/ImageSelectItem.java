/*
 * Shows one chosen image, given as a path string, with a delete button that reports the item and
 * its position to an optional listener. The path is turned into a File only at bind time, for
 * Glide.
 */
package com.brareno.dingsail.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;

import java.io.File;

public class ImageSelectItem extends BaseItem {
    private final String mFile;
    private final OnImageDeleteListener mImageDeleteListener;

    public ImageSelectItem(String file, OnImageDeleteListener imageDeleteListener) {
        this.mFile = file;
        mImageDeleteListener = imageDeleteListener;
    }

    public String getFile() {
        return mFile;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The position captured here is the one passed to this bind, so the listener receives the
        // position from the row's most recent bind.
        helper.findViewById(R.id.delete).setOnClickListener(v -> {
            onDelete(position);
        });

        ImageView imageView = (ImageView) helper.findViewById(R.id.image);
        Glide.with(imageView).load(new File(mFile)).into(imageView);
    }

    private void onDelete(int position) {
        // Without a listener the delete button does nothing.
        if (mImageDeleteListener != null) {
            mImageDeleteListener.onImageDelete(this, position);
        }
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image_select;
    }

    public interface OnImageDeleteListener {
        void onImageDelete(ImageSelectItem item, int position);
    }
}
