/*
 * One entry in a list of recorded media parts. It shows the part's name, its place in the list and
 * its kind and duration, and it forwards taps on the content view to a listener that also reports
 * which position is playing.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.PartMedia;

import java.util.Locale;

public class RecordMediaItem extends BaseItem {

    private PartMedia partMedia;
    private RecordMediaItem.OnClickItemListener mListener;

    public RecordMediaItem(PartMedia partMedia, RecordMediaItem.OnClickItemListener listener) {
        this.partMedia = partMedia;
        mListener = listener;
    }

    public PartMedia getPartMedia() {
        return partMedia;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The page text is one-based over the adapter count, e.g. position 2 of 5 shows "3/5".
        // Type 0 is labelled "视频" and every other type "音频", and type 2 is passed true to setGone
        // for the time view.
        helper.setSelected(R.id.content, mListener != null && mListener.isPlaying(position))
                .setText(R.id.item_media_title, partMedia.getNameStr())
                .setText(R.id.item_media_page, String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount()))
                .setText(R.id.item_media_time, (partMedia.getType() == 0 ? "视频" : "音频") + getDurationString(partMedia.getDuration()))
                .setGone(R.id.item_media_time, partMedia.getType() == 2)
                .addOnClickListener(R.id.content, v -> {
                    // A null listener makes the tap do nothing. Unlike the video rows, a tap on
                    // the playing row is still passed on.
                    if (mListener != null) mListener.onClick(partMedia, position);
                });
    }

    private String getDurationString(int duration) {
        // Splits the duration by 60, e.g. 90 gives "时长：01:30". Minutes are not capped, so 3600
        // gives "60:00".
        return String.format(Locale.ENGLISH, "时长：%02d:%02d", duration / 60, duration % 60);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_recycler_media;
    }

    public interface OnClickItemListener {
        boolean isPlaying(int position);

        void onClick(PartMedia partMedia, int position);
    }
}
