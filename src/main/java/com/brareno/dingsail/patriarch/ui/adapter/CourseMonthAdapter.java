/*
 * Adapter for ClassesBean items that inflates adapter_course_p for each row. Its constructors take
 * a list or none.
 */
package com.brareno.dingsail.patriarch.ui.adapter;

import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;

import java.util.List;

public class CourseMonthAdapter extends BaseQuickAdapter<ClassesBean, BaseViewHolder> {

  public CourseMonthAdapter(List<ClassesBean> data) {
    super(R.layout.adapter_course_p, data);
  }

  public CourseMonthAdapter() {
    super(R.layout.adapter_course_p);
  }

  /**
   * Empty, so no field of the item reaches the row, and every row shows the layout as inflated.
   */
  @Override
  protected void convert(BaseViewHolder helper, ClassesBean item) {
  }
}
