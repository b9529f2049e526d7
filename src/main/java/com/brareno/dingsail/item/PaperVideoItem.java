/*
 * Binds one exam question's video into a row and sends every tap to an OnPaperDelegate. The row is
 * highlighted when the delegate reports that this position is playing. The like view's selection
 * comes from the question. The row also shows the question number, the video date and the
 * duration.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.PaperQuestion;
import com.brareno.util.$;

import java.util.Locale;

public class PaperVideoItem extends BaseItem {
    private PaperQuestion mPaperQuestion;
    private Course mCourse;
    private boolean isLike = false;
    private final OnPaperDelegate mDelegate;

    public PaperVideoItem(PaperQuestion paperQuestion, Course course, OnPaperDelegate delegate) {
        this.mPaperQuestion = paperQuestion;
        this.mCourse = course;
        mDelegate = delegate;
    }

    public PaperQuestion getPaperQuestion() {
        return mPaperQuestion;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // Only the highlight checks mDelegate for null; each click lambda calls it directly, so
        // taps need a non-null delegate. The duration splits the video time by 60, e.g. 125 gives
        // "02:05", and a value of zero leaves the field empty.
        helper.setSelected(R.id.content, mDelegate != null && mDelegate.isPlaying(position))
                .setSelected(R.id.like, getPaperQuestion().isZam())
                .setText(R.id.name, "试题" + getPaperQuestion().getQuestionNo())
                .setText(R.id.teaching_datetime, $.stampToYMD(getPaperQuestion().getVideoAt()))
                .setText(R.id.duration, getPaperQuestion().getVideoTime() != 0 ? $.nonNullString(String.format(Locale.ENGLISH, "%02d:%02d", getPaperQuestion().getVideoTime() / 60, getPaperQuestion().getVideoTime() % 60)) : "")
                .addOnClickListener(R.id.show_question, v -> mDelegate.onShowQuestion(getPaperQuestion()))
                .addOnClickListener(R.id.like, v -> mDelegate.onLike(position, getPaperQuestion()))
                .addOnClickListener(R.id.comment, v -> mDelegate.onComment(getPaperQuestion()))
                .addOnClickListener(R.id.leave_word, v -> mDelegate.onChat())
                .addOnClickListener(R.id.share, v -> mDelegate.onShare(getPaperQuestion()))
                .addOnClickListener(R.id.content, v -> {
                    // A tap on the row that is already playing does nothing. A tap on any other
                    // row asks the delegate to switch to that position.
                    if (mDelegate.isPlaying(position)) return;
                    mDelegate.onChapterClick(position);
                });
    }


    public static PaperVideoItem creatItem(PaperQuestion paperQuestion, Course course, OnPaperDelegate delegate) {
        return new PaperVideoItem(paperQuestion, course, delegate);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_video_paper;
    }

    /**
     * Callbacks the host implements to handle taps and to report which position is playing.
     * isPlaying is consulted on every bind and on each content tap, so it must answer for any
     * bound position.
     */
    public interface OnPaperDelegate {
        void onChat();

        void onLike(int position, PaperQuestion paperQuestion);

        void onComment(PaperQuestion paperQuestion);

        void onShare(PaperQuestion paperQuestion);

        void onShowQuestion(PaperQuestion paperQuestion);

        void onChapterClick(int position);

        boolean isPlaying(int position);
    }

}
