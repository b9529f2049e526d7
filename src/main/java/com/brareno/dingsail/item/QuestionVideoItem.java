/*
 * Binds one question video into a row and sends its taps to an OnVideoDelegate. Each bind sets the
 * two views passed to setGone, the highlight from the delegate's isPlaying, the like state from
 * the model, the duration label, the description, and the play and like counts.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.media.video.VideoModel;
import com.brareno.util.$;

import java.util.Locale;

public class QuestionVideoItem extends BaseItem {
    private VideoModel mVideoModel;
    private final OnVideoDelegate mDelegate;

    public QuestionVideoItem(VideoModel videoModel, OnVideoDelegate delegate) {
        this.mVideoModel = videoModel;
        mDelegate = delegate;
    }

    public VideoModel getVideoModel() {
        return mVideoModel;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Only the highlight checks mDelegate for null; the click lambdas need a non-null
        // delegate. The duration label keeps its prefix even when seconds are zero, and 75 seconds
        // shows "视频时长：01:15". Counts of 3 plays and 2 likes show "播放3次  点赞2次".
        helper.setGone(R.id.leave_word_layout, true)
                .setGone(R.id.question_des, false)
                .setSelected(R.id.content, mDelegate != null && mDelegate.isPlaying(position))
                .setSelected(R.id.like, getVideoModel().isLiked())
                .setText(R.id.duration_label, "视频时长：" + (getVideoModel().getSecond() != 0 ? $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d",
                        getVideoModel().getSecond() / 60, getVideoModel().getSecond() % 60)) : ""))
                .setText(R.id.name, getVideoModel().getDesc())
                .setText(R.id.question_des, "播放" + getVideoModel().getPlayCount() + "次  " + "点赞" + getVideoModel().getLikedCount() + "次")
                .addOnClickListener(R.id.like, v -> mDelegate.onLike(position, getVideoModel()))
                .addOnClickListener(R.id.comment, v -> mDelegate.onComment(getVideoModel()))
                .addOnClickListener(R.id.leave_word, v -> mDelegate.onChat())
                .addOnClickListener(R.id.share, v -> mDelegate.onShare(getVideoModel()))
                .addOnClickListener(R.id.content, v -> {
                    // A tap on the row that is already playing does nothing. Any other row asks
                    // the delegate to switch to it.
                    if (mDelegate.isPlaying(position)) return;
                    mDelegate.onChapterClick(position);
                });
    }


    public static QuestionVideoItem creatItem(VideoModel videoModel, OnVideoDelegate delegate) {
        return new QuestionVideoItem(videoModel, delegate);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_video_question;
    }

    /**
     * Host callbacks. isPlaying is read on every bind and on every content tap, so it must answer
     * for any bound position.
     */
    public interface OnVideoDelegate {
        void onChat();

        void onLike(int position, VideoModel videoModel);

        void onComment(VideoModel videoModel);

        void onShare(VideoModel videoModel);

        void onChapterClick(int position);

        boolean isPlaying(int position);
    }

}
