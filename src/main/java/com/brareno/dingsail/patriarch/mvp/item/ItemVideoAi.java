/*
 * Binds one recorded video into an item_course_video_ai row, showing its title, duration,
 * recording time and its place in the list. A tap on the question view goes to
 * ItemDelegate.onShowQuestion, and a tap anywhere else on the row goes to onCourse, each with the
 * bean and the bound position. getVideosBean() and mVideosBean read the same field.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ItemVideoAi extends BaseItem {

    VideosBean mVideosBean;
    ItemDelegate mItemDelegate;

    public ItemVideoAi(VideosBean vb, ItemDelegate id) {
        mVideosBean = vb;
        mItemDelegate = id;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_video_ai;
    }

    public VideosBean getVideosBean() {
        return mVideosBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        // The page label is one-based over the adapter's item count at bind time: position 0 of 3
        // reads "1/3", and it changes only when the row is bound again. Duration uses the
        // minutes:seconds split of ItemVideo.
        helper.setText(R.id.course_video_title, getVideosBean().getName())
                .setText(R.id.course_video_dur, "录制时长：" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", getVideosBean().getDuration() / 60, getVideosBean().getDuration() % 60)))
                .setText(R.id.course_video_time, "录制时间：" + timeStampToDate(getVideosBean().getCreateAt()))
                .setText(R.id.course_video_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount())))
                .addOnClickListener(R.id.course_video_question, view -> {
                    mItemDelegate.onShowQuestion(getVideosBean(), position);
                }).getItemView()
                .setOnClickListener(view -> mItemDelegate.onCourse(mVideosBean, position));
    }

    /**
     * Reads tsp as epoch milliseconds and uses only the first format argument, falling back to
     * yyyy.MM.dd HH:mm:ss in the device locale.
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

        void onShowQuestion(VideosBean videosBean, int position);

        void onCourse(VideosBean videosBean, int position);
    }
}
