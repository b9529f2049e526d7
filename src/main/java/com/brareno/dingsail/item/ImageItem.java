/*
 * Shows one image file as a grid cell, loading it into the image view with Glide. On a tap it
 * hands the file to the hosting ImageSelectorActivity. The file is fixed at construction and is
 * also returned by getFile.
 */
package com.brareno.dingsail.item;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ImageSelectorActivity;
import com.brareno.util.$;

import java.io.File;

public class ImageItem extends BaseItem {
    private final File mFile;

    public ImageItem(File file) {
        this.mFile = file;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        ImageView imageView = (ImageView) helper.findViewById(R.id.image);
        Glide.with(imageView).load(mFile).into(imageView);

        helper.getItemView().setOnClickListener(v -> {
            ImageSelectorActivity activity = $.fromContextChain(v.getContext(),
                    ImageSelectorActivity.class);

            // Only a context that is itself an ImageSelectorActivity receives the tap; under any
            // other context the click does nothing.
            Context context = v.getContext();
            if (context instanceof ImageSelectorActivity) {
                ((ImageSelectorActivity) context)
                        .onClickImage(mFile);
            }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image_grid;
    }

    public File getFile() {
        return mFile;
    }
}
