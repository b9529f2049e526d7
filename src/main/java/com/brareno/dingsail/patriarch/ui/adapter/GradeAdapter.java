/*
 * Binds StudyHome items into item_adapter_grade_p rows, using adapter position to pick which of
 * two blocks and which new-item badge each row shows. Every row receives the max and min score and
 * four test counts. Its three buttons open AnalysisGradeActivity, AnalysisActivity and
 * AchievementActivity.
 */
package com.brareno.dingsail.patriarch.ui.adapter;

import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.achievement.AchievementActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisActivity;
import com.brareno.dingsail.patriarch.ui.activity.analysis.AnalysisGradeActivity;
import com.brareno.util.$;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<StudyHome, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder helper, StudyHome item) {

    // grade_one stays visible only at position 0 and grade_two only at position 1, so any later
    // row hides both blocks.
    helper.setGone(R.id.grade_one, helper.getAdapterPosition() != 0)
      .setGone(R.id.grade_two, helper.getAdapterPosition() != 1)
      .setText(R.id.grade_tv_count_one, item.getScoreMax())
      .setVisible(R.id.icon_new_tips_one, helper.getAdapterPosition() == 0 && item.isScoreNew())
      .setVisible(R.id.icon_new_tips_two, helper.getAdapterPosition() == 1 && item.isTestNew())
      .setText(R.id.grade_tv_count_two, item.getScoreMin())
      .setText(R.id.grade_tv_count_four, item.getTestCountAfterClass())
      .setText(R.id.grade_tv_count_five, item.getTestCountAfterWork())
      .setText(R.id.grade_tv_count_six, item.getTestCountCustom())
      .setText(R.id.grade_tv_count_seven, item.getTestCountOther())
      .setOnClickListener(R.id.grade_btn_one, view -> {
        // Each button starts its activity from the clicked view's context, and only when
        // $.isFastClick() returns true.
        if ($.isFastClick()) AnalysisGradeActivity.start(view.getContext());
      })
      .setOnClickListener(R.id.grade_btn_two, view -> {
        if ($.isFastClick()) AnalysisActivity.start(view.getContext());
      })
      .setOnClickListener(R.id.grade_btn_three, view -> {
        if ($.isFastClick()) AchievementActivity.start(view.getContext());
      });

  }

  public GradeAdapter(List<StudyHome> data) {
    super(R.layout.item_adapter_grade_p, data);
  }
}
