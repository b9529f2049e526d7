/*
 * Shows one test score as a numbered row with the score, a title, a timestamp and a tap that opens
 * the exam for that record. The constructor is private, so items are built through createItem.
 * Each bind fills four text views and sets the click handler again.
 */
package com.brareno.dingsail.item;

import android.widget.TextView;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.PageScoreActivity;
import com.brareno.dingsail.mvp.modal.PaperScore;
import com.brareno.util.$;

public class PaperScoreItem extends BaseItem {

    private final PaperScore mPaperScore;

    private PaperScoreItem(PaperScore paperScore) {
        mPaperScore = paperScore;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        TextView score = (TextView) helper.findViewById(R.id.score), number = (TextView) helper.findViewById(R.id.number),
                createAt = (TextView) helper.findViewById(R.id.create_at), title = (TextView) helper.findViewById(R.id.title);

        score.setText(getSupportString(R.string.fmt_test_result_score, mPaperScore.getScore()));
        String paper = $.nonNullString(mPaperScore.getPaper());
        // Without a paper name, the title is the subject and the type with four spaces between
        // them. With one, e.g. subject "Math", paper "A" and type "Final", it reads "Math《A 》
        // Final".
        if (paper.isEmpty()) {
            title.setText(String.format("%s    %s", $.nonNullString(mPaperScore.getSubject()),
                    $.nonNullString(mPaperScore.getType())));
        } else {
            title.setText(String.format("%s《%s 》 %s", $.nonNullString(mPaperScore.getSubject()),
                    paper, $.nonNullString(mPaperScore.getType())));
        }
        // Row numbers are one-based, so position 0 shows "1".
        number.setText(String.valueOf(position + 1));
        createAt.setText(mPaperScore.getAt());


        // The click passes the view's context and PageScoreActivity.class to $.fromContextChain,
        // then calls onShowExam on the result with this record's test record id.
        helper.findViewById(R.id.item_layout).setOnClickListener(v -> $.fromContextChain(v.getContext(), PageScoreActivity.class)
                .onShowExam(mPaperScore.getTestRecordId()));
    }

    public static PaperScoreItem createItem(PaperScore paperScore) {
        return new PaperScoreItem(paperScore);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_paper_score;
    }
}
