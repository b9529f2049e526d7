/*
 * Binds one recorded video into an item_course_video_paper row, with its title, duration, like
 * state, recording time and page position. Each of five child views sends its tap to its own
 * ItemDelegate callback, and a tap on the row itself goes to onCourse. Every callback gets the
 * bean and the position of this bind, so the delegate has to find the row again by that pair.
 */
package com.brareno.dingsail.patriarch.mvp.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ItemVideoPaper extends BaseItem {

    VideosBean mVideosBean;
    ItemDelegate mItemDelegate;

    public ItemVideoPaper(VideosBean vb, ItemDelegate id) {
        mVideosBean = vb;
        mItemDelegate = id;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_course_video_paper;
    }

    public VideosBean getVideosBean() {
        return mVideosBean;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {

        // The like icon is chosen from isLiked at bind time only, so after onLike the row has to
        // be bound again to show the other drawable. The page label reads position+1 over the item
        // count, e.g. "2/5".
        helper.setText(R.id.course_video_title, getVideosBean().getName())
                .setText(R.id.course_video_dur, "录制时长：" + $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", getVideosBean().getDuration() / 60, getVideosBean().getDuration() % 60)))
                .setImageResource(R.id.course_video_like_img, getVideosBean().isLiked() ? R.drawable.icon_zan_select : R.drawable.icon_like)
                .setText(R.id.course_video_time, "录制时间：" + timeStampToDate(getVideosBean().getCreateAt()))
                .setText(R.id.course_video_page, $.nonNullString(String.format(Locale.getDefault(), "%d/%d", position + 1, adapter.getItemCount())))
                .addOnClickListener(R.id.course_video_question, view -> {
                    mItemDelegate.onShowQuestion(getVideosBean(), position);
                }).addOnClickListener(R.id.course_video_comment, view -> {
            mItemDelegate.onComment(getVideosBean(), position);
        }).addOnClickListener(R.id.course_video_chat, view -> {
            mItemDelegate.onChat(getVideosBean(), position);
        }).addOnClickListener(R.id.course_video_like_img, view -> {
            mItemDelegate.onLike(getVideosBean(), position);
        }).addOnClickListener(R.id.course_video_page, view -> {
            mItemDelegate.onShare(getVideosBean(), position);
        }).getItemView()
                .setOnClickListener(view -> mItemDelegate.onCourse(mVideosBean, position));
    }

    /**
     * Reads tsp as epoch milliseconds and uses only format[0], defaulting to yyyy.MM.dd HH:mm:ss
     * in the device locale. A fresh formatter is made per call.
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

        void onComment(VideosBean videosBean, int position);

        void onChat(VideosBean videosBean, int position);

        void onLike(VideosBean videosBean, int position);

        void onShare(VideosBean videosBean, int position);

        void onCourse(VideosBean videosBean, int position);
    }
}
