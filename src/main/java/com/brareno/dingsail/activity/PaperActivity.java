/*
 * Displays a paper's instruction and question pages as a list and opens a video dialog for a
 * chosen question. onCreate takes the Paper and Course from the Intent. It prefers the Paper held
 * by OtherManager when the ids match, and otherwise stores the incoming paper there. Every video
 * dialog gets a callback that saves its paper back to OtherManager. Each question URL becomes its
 * own PaperItem, and an instruction, if present, becomes a leading item marked with question
 * number -1.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.ToolImgBar;
import com.brareno.dingsail.dialog.ShareDialog;
import com.brareno.dingsail.dialog.VideoIndicator;
import com.brareno.dingsail.item.PaperItem;
import com.brareno.dingsail.manager.LikeManager;
import com.brareno.dingsail.manager.OtherManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.dingsail.mvp.modal.PaperQuestion;

public class PaperActivity extends ButterKnifeActivity implements PaperItem.PaperDelegate {
    private static final String KEY_INDEX = "key-index";
    private static final String KEY_PAPER = "key-paper";
    private static final String KEY_COURSE = "key-course";

    /**
     * A negative index means no video dialog opens on entry; zero or more opens it at that index.
     */
    public static void start(Context context, Paper paper, Course course, int index) {
        context.startActivity(new Intent(context, PaperActivity.class)
                .putExtra(KEY_COURSE, course)
                .putExtra(KEY_INDEX, index)
                .putExtra(KEY_PAPER, paper)
        );
    }

    @BindView(R.id.paper_title) AppCompatTextView mTitle;
    @BindView(R.id.paper_recycler) RecyclerView mRecycler;

    private Paper mPaper = null;
    private Course mCourse = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_paper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mPaper = getIntent().getParcelableExtra(KEY_PAPER);
        mCourse = getIntent().getParcelableExtra(KEY_COURSE);
        final com.brareno.dingsail.mvp.modal.Paper paper = OtherManager.getInstance().getPaper();
        // With a matching id, the cached Paper is used, so papers saved by earlier video dialogs
        // are kept; a different id replaces the cache with the incoming paper.
        if (paper != null && paper.getId().equals(mPaper.getId())) {
            mPaper = OtherManager.getInstance().getPaper();
        } else {
            OtherManager.getInstance().savePaper(mPaper);
        }
        int index = getIntent().getIntExtra(KEY_INDEX, -1);
        // Seeds LikeManager with the course's own flag only when it has no entry for this course,
        // so a state already stored there takes precedence.
        if (!LikeManager.getInstance().hasLike(mCourse)) {
            LikeManager.getInstance().setLike(mCourse, mCourse.isLike());
        }

        if (mPaper == null) {
            finish();
        }

        showBar(ToolImgBar.createBar(R.string.paper, R.drawable.bg_shape_share, this::onRight, this::onBackPressed));
        mTitle.setText(mPaper.getPaperName());
        // mBaseItems is inherited and is cleared before rebuilding, so rows are not added twice.
        mBaseItems.clear();
        if (!TextUtils.isEmpty(mPaper.getInstruction())) {
            PaperQuestion paperQuestion = new PaperQuestion();
            // -1 marks the instruction row; onShowVideo returns early for it.
            paperQuestion.setQuestionNo(-1);
            paperQuestion.setQuestionUrl(mPaper.getInstruction());
            mBaseItems.add(PaperItem.creatItem(paperQuestion, this));
        }
        // One item is added per URL, so a question with three URLs yields three rows.
        for (PaperQuestion paperQuestion : mPaper.getQuestions()) {
            for (String s : paperQuestion.getQuestionUrls()) {
                paperQuestion.setQuestionUrl(s);
                mBaseItems.add(PaperItem.creatItem(paperQuestion, this));
            }
        }
        mRecycler.setAdapter(mBaseAdapter);
        mBaseAdapter.notifyDataSetChanged();
        if (index > -1) {
            // Here the index is zero-based, the same form onShowVideo produces by subtracting one.
            VideoIndicator.create(mPaper, mCourse, index, paper1 -> OtherManager.getInstance().savePaper(paper1)).show(getSupportFragmentManager());
        }
    }

    public void onRight() {
        // Shares the paper's clip URL under the paper's name.
        ShareDialog.create(mPaper.getPaperClipUrl(), mPaper.getName()).show(getSupportFragmentManager());
    }

    @Override
    public void onShowVideo(PaperQuestion paperQuestion) {

        if (paperQuestion.getQuestionNo() == -1) {
            return;
        }
        // Question numbers start at 1 while VideoIndicator takes a zero-based index, so question 3
        // opens index 2.
        VideoIndicator.create(mPaper, mCourse, paperQuestion.getQuestionNo() - 1, paper -> OtherManager.getInstance().savePaper(paper)).show(getSupportFragmentManager());
    }


}
