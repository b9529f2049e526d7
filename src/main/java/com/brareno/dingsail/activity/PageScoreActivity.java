/*
 * Lists a student's PaperScore records and, on request, fetches one exam result and opens it.
 * createIntent packs the scores into an Intent, and onCreate unpacks them into PaperScoreItem
 * rows, sets the title from the first record's student and creates the presenter. onShowExam shows
 * the progress indicator and asks the presenter for the result. The presenter answers through
 * responseExam, which hides the indicator and starts ExamsActivity, or through responseFailure,
 * which hides it with an error message.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.dialog.ResultIndicator;
import com.brareno.dingsail.item.PaperScoreItem;
import com.brareno.dingsail.mvp.modal.ExamResult;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.PagerScorePresenter;
import com.brareno.dingsail.mvp.view.PagerScoreView;

import java.util.ArrayList;
import java.util.List;

public class PageScoreActivity extends ButterKnifeActivity implements PagerScoreView {

    private static final String KEY_PAPER_SCORES = "key-paper-scores";

    /**
     * Returns the Intent instead of starting it, so the caller chooses how to launch; a null list
     * is stored as null.
     */
    public static Intent createIntent(Context context, List<PaperScore> paperScores) {
        return new Intent(context, PageScoreActivity.class)
                .putExtra(KEY_PAPER_SCORES, paperScores == null ? null : new ArrayList<>(paperScores));
    }

    @BindView(R.id.scores) RecyclerView mRecyclerView;

    private final ArrayList<PaperScoreItem> mPaperScoreItems = new ArrayList<>();

    private BaseRecyclerAdapter mAdapter = new BaseRecyclerAdapter() {
        @Override
        public int getItemCount() {
            return mPaperScoreItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            return mPaperScoreItems.get(position);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_page_score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<PaperScore> paperScores = getIntent().getParcelableArrayListExtra(KEY_PAPER_SCORES);
        // An absent or empty list leaves the student blank, so only the fixed title suffix shows.
        String student = (paperScores == null || paperScores.isEmpty()) ? "" : paperScores.get(0).getStudent();

        showBar(BackBar.create(student + "测评成绩", this::onBackPressed));

        if (paperScores != null) {
            for (PaperScore score : paperScores) {
                mPaperScoreItems.add(PaperScoreItem.createItem(score));
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        // Created after the rows and adapter are set up; onShowExam depends on this field, so it
        // must not run before onCreate.
        mPagerScorePresenter = new PagerScorePresenter<>(this);
    }
    PagerScorePresenter mPagerScorePresenter;
    /**
     * The indicator stays visible until responseExam or responseFailure hides it.
     */
    public void onShowExam(String testReocrdId) {
        ResultIndicator.show(this);
        mPagerScorePresenter.getPaperResult(testReocrdId);
    }

    @Override
    public void responseExam(ExamResult result) {
        ResultIndicator.hide(this);
        startActivity(ExamsActivity.createIntent(this, result, 1));
    }

    @Override
    public void responseFailure(Throwable error) {
        // An ApiError carries a message to show; any other failure shows the generic server_error
        // text.
        if (error instanceof ApiError) {
            ResultIndicator.hide(this, false, error.getMessage());
        } else {
            ResultIndicator.hide(this, false, getSupportString(R.string.server_error));
        }
    }

}
