/*
 * Fragment that lists ClassesBean items in a RecyclerView. createFragment puts the list into the
 * arguments Bundle under KEY_CLASS, and onDidCreateView reads it back and attaches the nested
 * adapter. mRecycler is filled by a ButterKnife binding before onDidCreateView uses it.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.baseadapter.BaseQuickAdapter;
import com.brareno.baseadapter.viewholder.BaseViewHolder;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends ButterKnifeFragment {

  private static final String KEY_CLASS = "new-class";
  /**
   * Static, so each createFragment call overwrites one value shared by all instances.
   */
  private static int mType;
  @BindView(R.id.recycler_view)
  RecyclerView mRecycler;

  public static CourseFragment createFragment(ArrayList<ClassesBean> classesBeans, int type) {
    CourseFragment fragment = new CourseFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(KEY_CLASS, classesBeans);
    fragment.setArguments(bundle);
    mType = type;
    return fragment;
  }

  @Override
  protected void onDidCreateView(View view, Bundle savedInstanceState) {
    super.onDidCreateView(view, savedInstanceState);
    // Reading the list from the arguments lets it come back when the system recreates the
    // fragment, since arguments are restored with it.
    ArrayList<ClassesBean> parcelableArrayList = getArguments().getParcelableArrayList(KEY_CLASS);
    mRecycler.setAdapter(new CourseMonthAdapter(parcelableArrayList));
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_course_p;
  }

  class CourseMonthAdapter extends BaseQuickAdapter<ClassesBean, BaseViewHolder> {

    public CourseMonthAdapter(List<ClassesBean> data) {
      super(R.layout.adapter_course_p, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassesBean item) {
    }
  }
}
