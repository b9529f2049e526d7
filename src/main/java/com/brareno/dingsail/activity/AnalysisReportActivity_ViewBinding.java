/*
 * Connects the report screen's three buttons to its click handlers and detaches them again. The
 * constructor finds each required view in the source, keeps a reference to it and sets a
 * debouncing listener that forwards the click to the activity. unbind removes the listeners and
 * drops the references; it may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class AnalysisReportActivity_ViewBinding implements Unbinder {
  private AnalysisReportActivity target;

  private View knowledgeAnalysisView;
  private View studyAnalysisView;
  private View wrongAnalysisView;

  public AnalysisReportActivity_ViewBinding(AnalysisReportActivity target) {
    // For an activity, the window's decor view serves as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AnalysisReportActivity_ViewBinding(final AnalysisReportActivity target, View source) {
    this.target = target;

    View view;
    // The last argument names the handler in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.report_knowledge_analysis, "method 'onKnowledgeAnalysis'");
    knowledgeAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on as the popup anchor.
        target.onKnowledgeAnalysis(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_study_analysis, "method 'onStudyAnalysis'");
    studyAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStudyAnalysis(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_wrong_analysis, "method 'onWrongAnalysis'");
    wrongAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no view, so the argument is dropped.
        target.onWrongAnalysis();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    knowledgeAnalysisView.setOnClickListener(null);
    knowledgeAnalysisView = null;
    studyAnalysisView.setOnClickListener(null);
    studyAnalysisView = null;
    wrongAnalysisView.setOnClickListener(null);
    wrongAnalysisView = null;
  }
}
