/*
 * Binds one video record into a list row. onBind copies the bean's name, duration, creation time
 * and flags into the item_course_video views, then tints and sizes the row by its selected state
 * and sends a tap on the row to the ItemDelegate. The bean and the delegate are fixed at
 * construction and read on every bind, so a bean changed before a rebind shows its new values.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ItemVideo extends BaseItem {

    VideosBean mVideosBean;
    ItemDelegate mItemDelegate;

    public ItemVideo(VideosBean videosBean, ItemDelegate itemDelegate) {
        mVideosBean = videosBean;
        mItemDelegate = itemDelegate;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_video;
    }

    public VideosBean getVideosBean() {
        return mVideosBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        // Duration is whole seconds split into minutes and seconds, so 125 gives "02:05" and 6000
        // gives "100:00", because %02d only sets a minimum width. The important marker is shown
        // only for an important video that is not a question, and the error marker only for an
        // important question. The click lambda keeps the position of this bind.
        helper.setText(R.id.item_video_title, mVideosBean.getName())
                .setText(R.id.item_video_dur, "时长：" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", mVideosBean.getDuration() / 60, mVideosBean.getDuration() % 60)))
                .setText(R.id.item_video_time, timeStampToDate(mVideosBean.getCreateAt()))
                .setGone(R.id.item_video_important, !mVideosBean.isImportant() || mVideosBean.isQuestion())
                .setGone(R.id.item_video_error, !mVideosBean.isImportant() || !mVideosBean.isQuestion())
                .setBackgroundTint(R.id.item_video_layout, Color.parseColor(mVideosBean.isSelected() ? "#ff8294" : "#ffe3e3"))
                .getItemView()
                .setOnClickListener(view -> mItemDelegate.onCourse(mVideosBean, position));

        ConstraintLayout layout = helper.findViewById(R.id.item_video_layout);

        // Selected items are drawn taller
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.height = $.dip2px(helper.getContext(), mVideosBean.isSelected() ? 130 : 100);
        // Writing the params back is what applies the new height; editing the params object alone
        // does not request a layout.
        layout.setLayoutParams(layoutParams);
    }

    /**
     * A long given to format is boxed and read as epoch milliseconds. Only format[0] is used, and
     * the default pattern is yyyy.MM.dd HH:mm:ss in the device locale. A new formatter is built on
     * each call.
     */
    public String timeStampToDate(long tsp, String... format) {
        SimpleDateFormat sdf;
        if (format.length < 1) {
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat(format[0], Locale.getDefault());
        }

        return sdf.format(tsp);
    }

    public interface ItemDelegate {
        void onCourse(VideosBean videosBean, int position);
    }
}
