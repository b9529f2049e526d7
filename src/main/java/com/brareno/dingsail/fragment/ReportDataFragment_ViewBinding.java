/*
 * Generated ButterKnife binding for ReportDataFragment. The constructor looks up each of the
 * fragment's bound views in the given root and assigns them to its fields, and unbind releases
 * them. The binding holds the fragment until unbind, which may run only once.
 */
package com.brareno.dingsail.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class ReportDataFragment_ViewBinding implements Unbinder {
  private ReportDataFragment target;

  /**
   * Each lookup is required: ButterKnife raises an error naming the quoted field when an id is
   * missing or the view has the wrong type, so the layout must contain all eleven ids.
   */
  public ReportDataFragment_ViewBinding(ReportDataFragment target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.report_data_name, "field 'mName'", AppCompatTextView.class);
    target.mBarchart = Utils.findRequiredViewAsType(source, R.id.report_data_barchart, "field 'mBarchart'", BarChart.class);
    target.mPiechart = Utils.findRequiredViewAsType(source, R.id.report_data_piechart, "field 'mPiechart'", PieChart.class);
    target.mView = Utils.findRequiredView(source, R.id.course_room_layout, "field 'mView'");
    target.mBarchartVoice = Utils.findRequiredViewAsType(source, R.id.report_data_barchart_voice, "field 'mBarchartVoice'", BarChart.class);
    target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.barchart_voice_layout, "field 'mVoiceLayout'", ConstraintLayout.class);
    target.mBarchartTeach = Utils.findRequiredViewAsType(source, R.id.report_data_barchart_teach, "field 'mBarchartTeach'", BarChart.class);
    target.mTeachLayout = Utils.findRequiredViewAsType(source, R.id.barchart_teach_layout, "field 'mTeachLayout'", ConstraintLayout.class);
    target.mPerformanceLayout = Utils.findRequiredViewAsType(source, R.id.performance_layout, "field 'mPerformanceLayout'", ConstraintLayout.class);
    target.mPerformanceTips = Utils.findRequiredViewAsType(source, R.id.performance_tips, "field 'mPerformanceTips'", AppCompatTextView.class);
    target.mPiechartTips = Utils.findRequiredViewAsType(source, R.id.report_data_piechart_tips, "field 'mPiechartTips'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ReportDataFragment target = this.target;
    // A second call fails here because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on views that are being destroyed.
    target.mName = null;
    target.mBarchart = null;
    target.mPiechart = null;
    target.mView = null;
    target.mBarchartVoice = null;
    target.mVoiceLayout = null;
    target.mBarchartTeach = null;
    target.mTeachLayout = null;
    target.mPerformanceLayout = null;
    target.mPerformanceTips = null;
    target.mPiechartTips = null;
  }
}
