/*
 * Shows a list of StudentSearch records handed over by the caller. start copies the list into the
 * launching Intent, and onCreate reads it back, builds the title from the first record's user name
 * and wraps each record in a PaperQuestionsItem in mPaperScoreItems. The anonymous adapter serves
 * that list by position. The list is filled once in onCreate before the adapter is attached, so no
 * change notification is needed.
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
import com.brareno.dingsail.item.PaperQuestionsItem;
import com.brareno.dingsail.mvp.modal.StudentSearch;

import java.util.ArrayList;
import java.util.List;

public class PageQuestionActivity extends ButterKnifeActivity {

    private static final String KEY_PAPER_SCORES = "key-paper-scores";

    /**
     * The list is copied into a new ArrayList so the extra holds a list type that onCreate can
     * read with getParcelableArrayListExtra; a null list is stored as null.
     */
    public static void start(Context context, List<StudentSearch> paperScores) {
        context.startActivity(new Intent(context, PageQuestionActivity.class)
                .putExtra(KEY_PAPER_SCORES, paperScores == null ? null : new ArrayList<>(paperScores)));
    }

    @BindView(R.id.scores) RecyclerView mRecyclerView;

    /**
     * Backing list for mAdapter, filled only in onCreate.
     */
    private final ArrayList<PaperQuestionsItem> mPaperScoreItems = new ArrayList<>();

    /**
     * Reads mPaperScoreItems directly, so count and items match that list whenever rows are bound.
     */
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

        ArrayList<StudentSearch> paperScores = getIntent().getParcelableArrayListExtra(KEY_PAPER_SCORES);
        // A missing or empty list gives an empty name, so the title is only the fixed suffix.
        String userName = (paperScores == null || paperScores.isEmpty()) ? "" : paperScores.get(0).getUserName();

        showBar(BackBar.create(userName + "上课记录", this::onBackPressed));

        // A null extra leaves the list empty; the adapter is still attached and shows no rows.
        if (paperScores != null) {
            for (StudentSearch score : paperScores) {
                mPaperScoreItems.add(PaperQuestionsItem.createItem(score));
            }
        }
        mRecyclerView.setAdapter(mAdapter);
    }
}
