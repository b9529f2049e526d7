/*
 * Connects StudyStateFragment's bound fields and click handlers to its inflated views, and undoes
 * that on unbind. The constructor finds each view by id, and Utils throws when a required view is
 * missing or of the wrong type. It also attaches debounced listeners to the two date spinners and
 * the report button. It keeps those three views so that unbind can remove their listeners after
 * nulling the fragment's fields.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.widget.SpinnerView;

public class StudyStateFragment_ViewBinding implements Unbinder {
  private StudyStateFragment target;

  private View startDateView;

  private View endDateView;

  private View analysisReportView;

  /**
   * Each of start_date, end_date and view_analysis_report is both a field and a click target, so
   * one lookup feeds the field and the listener.
   */
  public StudyStateFragment_ViewBinding(final StudyStateFragment target, View source) {
    this.target = target;

    View view;
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", SpinnerView.class);
    target.mRecentThreeWeeks = Utils.findRequiredView(source, R.id.recent_three_weeks, "field 'mRecentThreeWeeks'");
    view = Utils.findRequiredView(source, R.id.start_date, "field 'mStartDate' and method 'onSettingStartDate'");
    target.mStartDate = Utils.castView(view, R.id.start_date, "field 'mStartDate'", SpinnerView.class);
    startDateView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a quick double tap opens
    // a single date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date, "field 'mEndDate' and method 'onSettingEndDate'");
    target.mEndDate = Utils.castView(view, R.id.end_date, "field 'mEndDate'", SpinnerView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingEndDate();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_analysis_report, "field 'mViewAnalysisReport' and method 'onAnalysisReport'");
    target.mViewAnalysisReport = view;
    analysisReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnalysisReport();
      }
    });
    target.mPageViewer = Utils.findRequiredViewAsType(source, R.id.page_viewer, "field 'mPageViewer'", PageViewer.class);
  }

  @Override
  public void unbind() {
    StudyStateFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mType = null;
    target.mRecentThreeWeeks = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mRecyclerView = null;
    target.mViewAnalysisReport = null;
    target.mPageViewer = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listeners, which capture target.
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
    analysisReportView.setOnClickListener(null);
    analysisReportView = null;
  }
}
