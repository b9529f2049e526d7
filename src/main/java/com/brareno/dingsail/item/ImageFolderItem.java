/*
 * Shows one folder in an image picker: its name, how many files it holds, the first file as a
 * cover loaded with Glide, and a mark when it is selected. Callers fill the file list through
 * getFiles and empty it with clear. setSelected only stores a flag, so the mark changes on the
 * next bind. A row click reaches onClickFolder only when the view's context is an
 * ImageSelectorActivity.
 */
package com.brareno.dingsail.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ImageFolderItem extends BaseItem {

    private final String mName;
    private final ArrayList<File> mFiles;
    private boolean mSelected;

    public ImageFolderItem(String name) {
        mName = name;
        // Starts empty; it is filled only through the list that getFiles returns.
        mFiles = new ArrayList<>();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_image_folder;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        ((TextView)helper.findViewById(R.id.folder_name)).setText(mName);
        // The divider is hidden on the adapter's last position, worked out as size - 1.
        helper.findViewById(R.id.line).setVisibility(
                ((RecyclerAdapter) adapter).getItems().size() - 1 == position ? View.GONE : View.VISIBLE
        );
        ((TextView)helper.findViewById(R.id.image_count)).setText(String.format(Locale.getDefault(), "共%d张", mFiles.size()));
        final ImageView albumView = helper.findViewById(R.id.album);
        // The cover is the first file in the list; with no files, no load is started.
        final File albumImage = mFiles.isEmpty() ? null : mFiles.get(0);
        if (albumImage != null) {
            Glide.with(albumView).load(albumImage).into(albumView);
        }
        // INVISIBLE keeps the mark's space, so the row layout does not shift when the selection
        // changes.
        helper.findViewById(R.id.folder_selected).setVisibility(mSelected ? View.VISIBLE : View.INVISIBLE);
        helper.getItemView().setOnClickListener(v -> {
            Context context = v.getContext();
            // If the context is any other type, such as a wrapped context, the click does nothing.
            if (context instanceof ImageSelectorActivity) {
                ((ImageSelectorActivity) context).onClickFolder(this);
            }
        });
    }

    public String getFolderName() {
        return mName;
    }

    public void clear() {
        mFiles.clear();
    }

    /**
     * Returns the field itself, not a copy, so callers' additions change the count and cover shown
     * on the next bind.
     */
    public ArrayList<File> getFiles() {
        return mFiles;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
