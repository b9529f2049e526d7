/*
 * Shows a paper as a scrolling list of question images built from a CourseInfo extra. An optional
 * rule image comes first with question number -1, followed by one row per image URL of each video.
 * Tapping a row calls onShowVideo, which opens a PaperVideoIndicator for that question; a
 * non-negative index extra opens it once at launch.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.item.PaperItem;
import com.brareno.dingsail.mvp.modal.PaperQuestion;
import com.brareno.dingsail.patriarch.dialog.PaperVideoIndicator;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.media.video.VideosBean;

public class PaperActivity extends ButterKnifeActivity implements PaperItem.PaperDelegate {

    /**
     * KEY_TYPE carries the Parcelable CourseInfo, not a type value.
     */
    private static final String KEY_TYPE = "key-video";
    private static final String KEY_INDEX = "key-index";
    @BindView(R.id.paper_title)
    AppCompatTextView mTitle;

    @BindView(R.id.paper_recycler)
    RecyclerView mRecycler;

    /**
     * A selectIndex of -1 opens no video dialog at launch; any other value is passed to
     * PaperVideoIndicator as given.
     */
    public static void start(Context context, CourseInfo courseInfo, int selectIndex) {
        context.startActivity(new Intent(context, PaperActivity.class)
            .putExtra(KEY_TYPE, courseInfo)
            .putExtra(KEY_INDEX, selectIndex));
    }

    private CourseInfo mCourseInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_paper_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCourseInfo = getIntent().getParcelableExtra(KEY_TYPE);
        mTitle.setText(mCourseInfo.getPaperName());
        // Cleared before rebuilding, so the adapter shows only items built from this CourseInfo.
        mBaseItems.clear();
        if (!TextUtils.isEmpty(mCourseInfo.getPaperRuleImgUrl())) {
            PaperQuestion question = new PaperQuestion();
            // The value -1 marks the rule image, which onShowVideo ignores.
            question.setQuestionNo(-1);
            question.setQuestionUrl(mCourseInfo.getPaperRuleImgUrl());
            mBaseItems.add(PaperItem.creatItem(question, this));
        }
        for (VideosBean bean : mCourseInfo.getVideos()) {
            PaperQuestion question = new PaperQuestion();
            question.setQuestionNo(bean.getQuestionNo());
            // Adds one row per image URL of the video, each tagged with that video's question
            // number.
            for (String url : bean.getQueImgUrl()) {
                question.setQuestionUrl(url);
                mBaseItems.add(PaperItem.creatItem(question, this));
            }
        }
        mRecycler.setAdapter(mBaseAdapter);
        mBaseAdapter.notifyDataSetChanged();
        // -1 is both the default and the value meaning "no dialog", so an intent without the extra
        // opens nothing.
        int index = getIntent().getIntExtra(KEY_INDEX, -1);
        if (index != -1) PaperVideoIndicator.create(mCourseInfo, index).show(getSupportFragmentManager());
    }

    @OnClick(R.id.back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onShowVideo(PaperQuestion question) {
        // Taps on the rule image do nothing.
        if (question.getQuestionNo() == -1) return;
        // Question numbers are shifted down by one before being used as an index, for example
        // question 3 opens index 2.
        PaperVideoIndicator.create(mCourseInfo, question.getQuestionNo() - 1).show(getSupportFragmentManager());
    }

}
