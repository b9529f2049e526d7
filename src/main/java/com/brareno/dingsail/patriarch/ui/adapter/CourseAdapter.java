/*
 * Binds StudyHome items into item_adapter_course_p rows. Position decides which block and which
 * new-item badge a row shows. Every row shows two counts from its item and has a button that opens
 * CourseActivity.
 */
package com.brareno.dingsail.patriarch.ui.adapter;

import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.StudyHome;
import com.brareno.dingsail.patriarch.ui.activity.study.CourseActivity;
import com.brareno.util.$;

import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<StudyHome, BaseViewHolder> {

  @Override
  protected void convert(BaseViewHolder helper, StudyHome item) {

    // setGone with true hides the view, so home_one shows only at position 0. The class-new badge
    // can show only there and the point-new badge only at position 1.
    helper.setGone(R.id.home_one, helper.getAdapterPosition() != 0)
      .setVisible(R.id.icon_new_tips_one, helper.getAdapterPosition() == 0 && item.isClassNew())
      .setVisible(R.id.icon_new_tips_two, helper.getAdapterPosition() == 1 && item.isPointNew())
      .setText(R.id.course_tv_count_one, item.getClassCount())
      .setText(R.id.course_tv_count_two, item.getClassTimes())
      .setOnClickListener(R.id.course_btn_one, view -> {
        // CourseActivity gets null as its second argument, so nothing from the row's item is
        // passed on.
        if($.isFastClick()) CourseActivity.start(getContext(),null);
      });

  }

  public CourseAdapter(List<StudyHome> data) {
    super(R.layout.item_adapter_course_p, data);
  }
}
