/*
 * Looks up the eight views of AnalysisReportDetailActivity's layout by resource id and stores them
 * in the activity's fields, then nulls those fields again in unbind. It is the ButterKnife
 * Unbinder for that activity: construct it once the content view is in place, and call unbind
 * once, when the views are no longer needed.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class AnalysisReportDetailActivity_ViewBinding implements Unbinder {
  private AnalysisReportDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set on the
   * window.
   */
  public AnalysisReportDetailActivity_ViewBinding(AnalysisReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view is not of the given class; the quoted text
   * names the field in that error.
   */
  public AnalysisReportDetailActivity_ViewBinding(AnalysisReportDetailActivity target, View source) {
    this.target = target;

    target.mReportTitle = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'mReportTitle'", TextView.class);
    target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
    target.mStudentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'mStudentName'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mGradeLevel = Utils.findRequiredViewAsType(source, R.id.grade_level, "field 'mGradeLevel'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'mGrade'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AnalysisReportDetailActivity target = this.target;
    // A second unbind fails here instead of nulling fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportTitle = null;
    target.mSubject = null;
    target.mStudentName = null;
    target.mLocation = null;
    target.mGradeLevel = null;
    target.mGrade = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
  }
}
