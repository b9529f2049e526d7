/*
 * Binds the course detail screen's five view fields from a root view and sends avatar clicks to
 * the activity's no-argument onViewClicked(). unbind() clears the fields and the avatar listener,
 * and throws if called a second time.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.brareno.dingsail.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  /**
   * Kept so unbind() can remove the avatar's click listener.
   */
  private View detailHeadView;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mDetailName = Utils.findRequiredViewAsType(source, R.id.course_detail_name, "field 'mDetailName'", AppCompatTextView.class);
    target.mDetailTime = Utils.findRequiredViewAsType(source, R.id.course_detail_time, "field 'mDetailTime'", AppCompatTextView.class);
    // The avatar needs both a field and a click handler, so it is found once as a plain View and
    // then cast to CircleImageView.
    view = Utils.findRequiredView(source, R.id.course_detail_head, "field 'mDetailHead' and method 'onViewClicked'");
    target.mDetailHead = Utils.castView(view, R.id.course_detail_head, "field 'mDetailHead'", CircleImageView.class);
    detailHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mHeadMsg = Utils.findRequiredViewAsType(source, R.id.course_detail_head_msg, "field 'mHeadMsg'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // target becomes null on the first unbind(), so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailName = null;
    target.mDetailTime = null;
    target.mDetailHead = null;
    target.mRecycler = null;
    target.mHeadMsg = null;

    // Removing the listener drops the captured reference to the activity.
    detailHeadView.setOnClickListener(null);
    detailHeadView = null;
  }
}
