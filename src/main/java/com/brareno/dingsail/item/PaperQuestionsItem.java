/*
 * Shows one student search result as a numbered row in the item_paper_score layout, with the score
 * section always hidden.
 */
package com.brareno.dingsail.item;

import com.brareno.app.BaseAdapter;
import com.brareno.app.BaseItem;
import com.brareno.dingsail.R;
import com.brareno.dingsail.mvp.modal.StudentSearch;

public class PaperQuestionsItem extends BaseItem {

    private final StudentSearch mStudentSearch;

    private PaperQuestionsItem(StudentSearch studentSearch) {
        mStudentSearch = studentSearch;
    }

    public static PaperQuestionsItem createItem(StudentSearch studentSearch) {
        return new PaperQuestionsItem(studentSearch);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_paper_score;
    }

    @Override
    protected void onBind(BaseAdapter adapter, Helper helper, int position) {
        // The number counts from 1 using the adapter position, so position 0 shows 1; the title
        // joins the user name, content and result with single spaces.
        helper.setGone(R.id.score_layout, true)
                .setText(R.id.number, "" + (position + 1))
                .setText(R.id.title, mStudentSearch.getUserName() + " " + mStudentSearch.getContent() + " " + mStudentSearch.getResult())
                .setText(R.id.create_at, "上传时间：" + mStudentSearch.getCreateAt());
    }
}
