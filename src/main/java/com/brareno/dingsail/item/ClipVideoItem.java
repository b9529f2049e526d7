/*
 * Binds one video clip into a list row showing its label, time range, class time and one-based
 * position in the adapter, and marks the row selected when the delegate reports that position as
 * playing. Clicks on the content area go to the delegate with this item, the row view and the
 * position.
 */
package com.brareno.dingsail.item;

import android.view.View;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ClipVideoItem extends BaseItem {

  private VideoModel mClipVideo;
  private final OnVideoItemDelegate mDelegate;
  private final SimpleDateFormat mDateFormat;

  public ClipVideoItem(VideoModel clipVideo, OnVideoItemDelegate delegate) {
    mClipVideo = clipVideo;
    mDelegate = delegate;
    mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  }

  public VideoModel getClipVideo() {
    return mClipVideo;
  }

  @Override
  protected void onBind(BaseAdapter adapter, Helper helper, int p) {
    // The page label counts over the adapter's whole item list: position 2 in a list of 10 shows
    // "3/10". The name view is hidden, so the name reaches the user only through the duration
    // label.
    helper.setGone(R.id.name, true)
          .setText(R.id.name, $.nonNullString(getClipVideo().getName()))
          .setSelected(R.id.content, mDelegate != null && mDelegate.isPlaying(p))
          .setText(R.id.duration_label, $.nonNullString(getClipVideo().getName()) + "：")
          .setText(R.id.duration, $.nonNullString(getClipVideo().getBeginTo()))
          .setText(R.id.teaching_datetime, getClipVideo().getAttendClassAt())
          .setText(R.id.item_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", p + 1, ((RecyclerAdapter)adapter).getItems().size())))
          .addOnClickListener(R.id.content, view -> {
            if (mDelegate != null) {
              mDelegate.onVideoItemClick(this, helper.getItemView(), p);
            }
          });
  }

  @Override
  protected int getItemLayout() {
    return R.layout.item_video;
  }

  public interface OnVideoItemDelegate {
    void onVideoItemClick(ClipVideoItem videoItem, View view, int p);
    boolean isPlaying(int p);
  }
}
