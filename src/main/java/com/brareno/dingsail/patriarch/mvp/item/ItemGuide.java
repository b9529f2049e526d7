/*
 * Shows one video entry on a coloured timeline. The constructor stores the URL and picks the dot
 * colour from the type. onBind loads a thumbnail into the PrepareView and forwards taps to the
 * delegate, so the caller can start playback in the row's container. The same URL serves both as
 * the thumbnail source and as the id passed to onPlayVideo.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;

public class ItemGuide extends BaseItem {

    /**
     * Any type other than 0 or 1 keeps this default colour.
     */
    private String mColorStr = "#f095be";
    private String mUrlStr;
    private ItemDelegate mItemDelegate;

    public ItemGuide(String id, int type, ItemDelegate itemDelegate) {
        mUrlStr = id;
        mItemDelegate = itemDelegate;
        if (type == 0) {
            mColorStr = "#ff72b1";
        } else if (type == 1) {
            mColorStr = "#4cccf3";
        }

    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Connector lines are hidden on the first and last rows. The delegate is called without a
        // check, so it must be set for taps to work. It receives the row's content layout and
        // position so the caller can attach playback to this row.
        helper.setGone(R.id.timeline_line_top, position == 0)
                .setGone(R.id.timeline_line_bottom, position == adapter.getItemCount() - 1)
                .setBackgroundTint(R.id.message_dot, Color.parseColor(mColorStr))
                .setBackgroundTint(R.id.message_dot_two, Color.parseColor(mColorStr))
                .addOnClickListener(R.id.prepare_view, view ->
                        mItemDelegate.onPlayVideo(mUrlStr, (FrameLayout) helper.findViewById(R.id.content_layout), ((PrepareView) view), position));

        PrepareView prepareView = (PrepareView) helper.findViewById(R.id.prepare_view);
        // Glide loads the URL into the PrepareView's thumbnail view and shows cover_image until
        // the load finishes.
        Glide.with(prepareView).
                load(mUrlStr)
                .placeholder(R.drawable.cover_image)
                .into(prepareView.getThumb());
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_guide;
    }

    public interface ItemDelegate {
        void onPlayVideo(String id, FrameLayout v, PrepareView prepareView, int position);
    }
}
