/*
 * Shows one analysis report for a student. The header fields come from Intent extras set by
 * createIntent and from the current user. The body is a RecyclerView list that is rebuilt from
 * scratch on each load. onRefreshData swaps in a single loading row and asks the presenter for the
 * report. The result then arrives through the ReportDetailView callbacks: the report's type picks
 * either the knowledge layout or the study layout, and a failure is reported as a toast. The
 * activity's title decides which analytics page is opened in onResume and closed in onPause.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.BarChartItem;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.PlaceholderItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.item.SeparatorItem;
import com.brareno.dingsail.item.analysis.ContentItem;
import com.brareno.dingsail.item.analysis.HeaderItem;
import com.brareno.dingsail.item.analysis.PointItem;
import com.brareno.dingsail.item.analysis.PointTitleItem;
import com.brareno.dingsail.item.analysis.TitleItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.PointState;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.ReportState;
import com.brareno.dingsail.mvp.modal.TestReport;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.ReportDetailPresenter;
import com.brareno.dingsail.mvp.view.ReportDetailView;
import com.brareno.util.$;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements ReportDetailView so the presenter built in onCreate can hand back either a Report or
 * a Throwable.
 */
public class AnalysisReportDetailActivity extends ButterKnifeActivity implements ReportDetailView {
    /**
     * Extra keys shared by createIntent and onCreate; a key changed in one place but not the other
     * makes onCreate read null, which nonNullString then replaces.
     */
    private static final String KEY_STUDENT_NAME = "key-student-name";
    private static final String KEY_TITLE = "key-title";
    private static final String KEY_REPORT_TITLE = "key-report-title";
    private static final String KEY_SUBJECT_NAME = "key-subject-name";
    private static final String KEY_REPORT_ID = "key-report-id";

    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.student_name)
    protected TextView mStudentName;
    @BindView(R.id.report_title)
    protected TextView mReportTitle;
    @BindView(R.id.subject)
    protected TextView mSubject;
    @BindView(R.id.location)
    protected TextView mLocation;
    @BindView(R.id.grade_level)
    protected TextView mGradeLevel;
    @BindView(R.id.grade)
    protected TextView mGrade;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * True only when the title extra equals the study_analysis_report string; it picks the
     * analytics page and has no effect on which list layout is built.
     */
    private boolean mStudyReport;
    /**
     * Holds every row of the report body; the show methods clear its item list and refill it, then
     * call notifyDataSetChanged once at the end.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Created in onCreate with the report id and this view; onRefreshData needs it, so it must
     * exist before the first refresh.
     */
    private ReportDetailPresenter mPresenter;

    /**
     * Every extra is written under the key that onCreate reads back; reportId becomes 0 in
     * onCreate if this extra is missing.
     */
    public static Intent createIntent(Context context, String studentName, String title, String reportTitle, String subjectName, int reportId) {
        Intent intent = new Intent(context, AnalysisReportDetailActivity.class);
        intent.putExtra(KEY_STUDENT_NAME, studentName);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_REPORT_TITLE, reportTitle);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_REPORT_ID, reportId);
        return intent;
    }

    /**
     * Shared by the first load and by swipe-to-refresh: the old rows are dropped and only a
     * LoadingItem is shown until a callback replaces the list.
     */
    private void onRefreshData() {
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new LoadingItem());
        mAdapter.notifyDataSetChanged();
        // The request runs after the adapter is notified, so the loading row is already in place
        // when the fetch starts.
        mPresenter.getReportDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing title extra gives an empty bar title rather than null.
        showBar(BackBar.create($.nonNullString(getIntent().getStringExtra(KEY_TITLE)), this::onBackPressed));

        User user = UserManager.getInstance().getUser();

        // A null title extra compares as false here, so that screen counts as a knowledge report
        // for analytics.
        mStudyReport = getSupportString(R.string.study_analysis_report).equals(getIntent().getStringExtra(KEY_TITLE));

        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#f8c76c"), Color.parseColor("#ec896a"));
        // The spinner starts on by hand; only responseReportDetail and responseReportDetailFailure
        // turn it off again.
        mSwipeRefresh.setRefreshing(true);
        mSwipeRefresh.setOnRefreshListener(this::onRefreshData);

        mStudentName.setText($.nonNullString(getIntent().getStringExtra(KEY_STUDENT_NAME)));
        mReportTitle.setText($.nonNullString(getIntent().getStringExtra(KEY_REPORT_TITLE)));
        mSubject.setText($.nonNullString(getIntent().getStringExtra(KEY_SUBJECT_NAME)));

        mLocation.setText($.nonNullString(user.getLocation()));
        mGradeLevel.setText($.nonNullString(user.getGradeLevel()));
        mGrade.setText($.nonNullString(user.getGrade()));

        mAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The id defaults to 0 when the extra is absent; the presenter must be built before
        // onRefreshData below runs.
        mPresenter = new ReportDetailPresenter(this, getIntent().getIntExtra(KEY_REPORT_ID, 0));
        onRefreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is chosen the same way as in onPause, so every begin here is matched by an end
        // for the same page.
        AnalysisManager.getInstance().begin(mStudyReport ? AnalysisManager.Page.STUDY_REPORT : AnalysisManager.Page.KNOWLEDGE_REPORT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(mStudyReport ? AnalysisManager.Page.STUDY_REPORT : AnalysisManager.Page.KNOWLEDGE_REPORT);
    }

    /**
     * Rebuilds the list for non-zero report types as a sequence of sections. Each section is a
     * separator, spacers, a HeaderItem and its content rows. The sections are: study info, teacher
     * remark, score outline, point details with mastery counts, a right-rate bar chart, question
     * statistics with per-test lines, and a test-count bar chart.
     */
    private void showStudyReport(Report report) {
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_study, R.string.analysis_study_title));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        // A null standard info or remark is shown as the no_str text instead of being left blank.
        mAdapter.getItems().add(new ContentItem($.nonNullString(report.getStandardInfo(), getString(R.string.no_str))));

        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_teacher_eval, R.string.analysis_teacher_eval));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new ContentItem($.nonNullString(report.getRemark(), getString(R.string.no_str))));

        mAdapter.getItems().add(PlaceholderItem.create(16));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_study_score, R.string.analysis_study_score_outline));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        // This old-score line always uses the history fields of the report itself; the
        // current-score line below picks its format string.
        mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_score_outline_old_fmt,
                report.getStudentName(), report.getOldRightRate(), report.getOldScore()), true));

        mAdapter.getItems().add(PlaceholderItem.create(16));
        // With no standard info the shorter format is used, which takes three arguments; otherwise
        // the standard info is passed as a fourth.
        if (report.getStandardInfo() == null) {
            mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_score_outline_2_fmt,
                    report.getStudentName(), report.getRightRateStr(), report.getScore()), true));
        } else {
            mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_score_outline_fmt,
                    report.getStudentName(), report.getRightRateStr(), report.getScore(), report.getStandardInfo()), true));
        }

        mAdapter.getItems().add(PlaceholderItem.create(16));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_study_detail, R.string.analysis_study_detail));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        // The point total falls back to 0 when the list is null, so this line is built even when
        // the point section below is skipped.
        mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_detail_point_fmt,
                report.getStudentName(),
                report.getBeginDate() + " ~ " + report.getEndDate(),
                report.getPointStates() == null ? 0 : report.getPointStates().size()), true));

        mAdapter.getItems().add(PlaceholderItem.create(8));
        List<PointState> pointStates = report.getPointStates();
        // counts[k] holds how many points carry levelNames[k]; the two arrays share their index
        // and both have length 5.
        int[] counts = new int[5];
        String[] levelNames = {"全面掌握", "良好", "较好", "一般", "继续努力"};
        if (pointStates != null && !pointStates.isEmpty()) {
            for (int i = 0; i < pointStates.size(); i++) {
                PointState pointState = pointStates.get(i);
                mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_detail_point_item_fmt,
                        i + 1,
                        pointState.getPointName(),
                        pointState.getRightRate())));

                mAdapter.getItems().add(PlaceholderItem.create(4));

                // The level is matched against the five labels in order, and the loop stops at the
                // first hit. A level that matches no label adds to no count, so the counts can sum
                // to less than the number of points.
                for (int k = 0; k < 5; k++) {
                    if (levelNames[k].equals(pointState.getLevel())) {
                        counts[k]++;
                        break;
                    }
                }
            }

            mAdapter.getItems().add(PlaceholderItem.create(4));
            // The point-change and mastery-outline lines are only added when there is at least one
            // point.
            mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_detail_point_change_fmt,
                    report.getHistoryReport().getPointCount(),
                    report.getPointCount()), true));
            mAdapter.getItems().add(PlaceholderItem.create(8));
            mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_detail_mastery_outline_fmt,
                    report.getHistoryReport().getRightRateStr(),
                    report.getRightRateStr()), true));
        }

        mAdapter.getItems().add(PlaceholderItem.create(4));
        // All five mastery lines are added even with no points, in which case each shows a count
        // of 0.
        for (int k = 0; k < 5; k++) {
            mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_study_detail_mastery_fmt,
                    levelNames[k], counts[k]), true));
            mAdapter.getItems().add(PlaceholderItem.create(4));
        }

        mAdapter.getItems().add(PlaceholderItem.create(12));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_right_table, R.string.analysis_right_table));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        // The chart compares the history period, given first, with the current period, given
        // second. The two lambdas turn numeric values into text by appending a percent sign.
        mAdapter.getItems().add(BarChartItem.create(
                report.getHistoryReport().getRightRateStr(),
                report.getHistoryReport().getBeginDate() + " ~ " + report.getHistoryReport().getEndDate(),
                Color.parseColor("#4df4ca8a"),
                report.getRightRateStr(),
                report.getBeginDate() + " ~ " + report.getEndDate(),
                Color.parseColor("#4d3dbdc3"),
                (value, entry, axisIndex, viewPortHandler) -> String.valueOf(value) + "%",
                (value, axisBase) -> String.valueOf(value) + "%"));
        mAdapter.getItems().add(PlaceholderItem.create(12));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_question_statistic, R.string.analysis_question_statistic));
        mAdapter.getItems().add(PlaceholderItem.create(16));
        // The closing phrase is chosen from the two raw right rates: a current rate greater than
        // the history rate gives the rising phrase, a smaller one the falling phrase, and equal
        // rates the not-improved phrase.
        mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_question_statistic_fmt,
                report.getBeginDate() + " ~ " + report.getEndDate(),
                report.getTestCount(),
                report.getRightRateStr(),
                report.getRightCount(),
                report.getRightRateStr(),
                report.getHistoryReport().getBeginDate(),
                report.getHistoryReport().getEndDate(),
                $.fixFloatNumber(String.valueOf(report.getHistoryReport().getRightRateStr())),
                (report.getRightRate() > report.getHistoryReport().getRightRate() ? "上升，继续加油噢~" :
                        (report.getRightRate() < report.getHistoryReport().getRightRate()) ? "下滑，需要你更认真些噢~" : "没有提高，继续加油噢~")), true));
        mAdapter.getItems().add(PlaceholderItem.create(16));
        // The summary uses the nickname of the logged-in user, not the student name shown in the
        // header.
        mAdapter.getItems().add(new ContentItem(getString(R.string.analysis_collect_fmt,
                report.getEndDate(),
                UserManager.getInstance().getUser().getNickname(),
                report.getAllTestCount(),
                report.getAllRightCount(),
                $.fixFloatNumber(String.valueOf(report.getAllRightRate()))), true));
        if (report.getTestReports() != null && !report.getTestReports().isEmpty()) {
            mAdapter.getItems().add(PlaceholderItem.create(8));
            for (TestReport testReport : report.getTestReports()) {
                mAdapter.getItems().add(PlaceholderItem.create(8));
                // One line is added per test report, formatted with the default locale. The %% in
                // the format string prints a literal percent sign after the fixed rate.
                mAdapter.getItems().add(new ContentItem(String.format(Locale.getDefault(), "%1$s练习习题%2$d道：正确%3$d道，正确率为%4$s%%，错误%5$d道，其中%6$d道为历史错误习题，%7$d道为新错题；",
                        testReport.getAt(),
                        testReport.getCount(),
                        testReport.getRightCount(),
                        $.fixFloatNumber(String.valueOf(testReport.getRightRate())),
                        testReport.getErrorCount(),
                        testReport.getOldErrorCount(),
                        testReport.getNewErrorCount())));
            }
        }

        mAdapter.getItems().add(PlaceholderItem.create(16));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_history_chart, R.string.analysis_history_chart));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        // The counts are cast to int before the text is made. For example, a value of 12.0 shows
        // as 12 followed by the unit suffix on the bars, and as plain 12 on the second formatter.
        mAdapter.getItems().add(BarChartItem.create(report.getHistoryReport().getTestCount(),
                report.getHistoryReport().getBeginDate() + " ~ " + report.getHistoryReport().getEndDate(),
                Color.parseColor("#4da2e736"),
                report.getTestCount(),
                report.getBeginDate() + " ~ " + report.getEndDate(),
                Color.parseColor("#4d9d72f5"),
                (value, entry, axisIndex, viewPortHandler) -> String.valueOf((int) value) + "道",
                (value, axisBase) -> String.valueOf((int) value)));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list for report type 0. It shows the study info and the teacher remark, then
     * the point list read from both ends as the highest and lowest ten, then the three-level
     * report-state tree. The point ranking sections are skipped when there are no points, and the
     * tree is skipped when there are no report states.
     */
    private void showKnowledgeReport(Report report) {
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_study, R.string.analysis_study_title));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new ContentItem($.nonNullString(report.getStandardInfo(), getString(R.string.no_str))));

        mAdapter.getItems().add(PlaceholderItem.create(16));
        mAdapter.getItems().add(SeparatorItem.create());
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new HeaderItem(R.drawable.ic_analysis_teacher_eval, R.string.analysis_teacher_eval));
        mAdapter.getItems().add(PlaceholderItem.create(8));
        mAdapter.getItems().add(new ContentItem($.nonNullString(report.getRemark(), getString(R.string.no_str))));

        mAdapter.getItems().add(PlaceholderItem.create(16));
        List<PointState> pointStates = report.getPointStates();
        // The points are read from the front for the highest section and from the back for the
        // lowest. With ten or fewer points, both sections list the same points in opposite order.
        if (pointStates != null && !pointStates.isEmpty()) {
            int count = pointStates.size();
            mAdapter.getItems().add(SeparatorItem.create());
            mAdapter.getItems().add(PlaceholderItem.create(8));
            mAdapter.getItems().add(new HeaderItem(R.drawable.ic_right_rate_high_top_10, R.string.right_rate_high_top_10));
            mAdapter.getItems().add(PlaceholderItem.create(8));
            // Shows at most the first ten points, ranked 1 upward by their list position.
            for (int i = 0; i < Math.min(count, 10); i++) {
                PointState pointState = pointStates.get(i);
                mAdapter.getItems().add(PointTitleItem.create(false));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(PointItem.create(typeFromPointState(pointState), i + 1, pointState.getName(), pointState.getRightRate(), pointState.getStateValue()));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(TitleItem.create("所属二级知识点（小节）"));
                mAdapter.getItems().add(PlaceholderItem.create(4));
                mAdapter.getItems().add(ContentItem.create(pointState.getPartName()));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(TitleItem.create("所属三级知识点（节）"));
                mAdapter.getItems().add(PlaceholderItem.create(4));
                mAdapter.getItems().add(ContentItem.create(pointState.getPointName()));
                mAdapter.getItems().add(PlaceholderItem.create(24));
            }

            mAdapter.getItems().add(SeparatorItem.create());
            mAdapter.getItems().add(PlaceholderItem.create(8));
            mAdapter.getItems().add(new HeaderItem(R.drawable.ic_right_rate_low_top_10, R.string.right_rate_low_top_10));
            mAdapter.getItems().add(PlaceholderItem.create(8));
            // Walks backward from the last point down to index count - 10, or down to 0 if that is
            // smaller, while top counts 1 upward. For example, with count = 13, i runs from 12
            // down to 3, which gives ten rows ranked 1 to 10; with count = 4, i runs from 3 down
            // to 0.
            for (int i = (count - 1), top = 0; i >= 0 && i >= (count - 10); i--) {
                PointState pointState = pointStates.get(i);
                mAdapter.getItems().add(PointTitleItem.create(false));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(PointItem.create(typeFromPointState(pointState), ++top, pointState.getName(), pointState.getRightRate(), pointState.getStateValue()));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(TitleItem.create("所属二级知识点（小节）"));
                mAdapter.getItems().add(PlaceholderItem.create(4));
                mAdapter.getItems().add(ContentItem.create(pointState.getPartName()));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(TitleItem.create("所属三级知识点（节）"));
                mAdapter.getItems().add(PlaceholderItem.create(4));
                mAdapter.getItems().add(ContentItem.create(pointState.getPointName()));
                mAdapter.getItems().add(PlaceholderItem.create(24));
            }
        }

        List<ReportState> reportStates = report.getReportStates();
        if (reportStates != null && !reportStates.isEmpty()) {
            int count = reportStates.size();

            mAdapter.getItems().add(SeparatorItem.create());
            mAdapter.getItems().add(PlaceholderItem.create(8));
            mAdapter.getItems().add(new HeaderItem(R.drawable.ic_high_grade_statistic, R.string.high_grade_statistic));

            mAdapter.getItems().add(PlaceholderItem.create(8));
            // Only first-level states get a rank through ++top, starting at 1. The second- and
            // third-level rows below use the PointItem.create overload that takes no rank.
            for (int i = 0, top = 0; i < count; i++) {
                ReportState rs = reportStates.get(i);
                mAdapter.getItems().add(PointTitleItem.create("一级知识点（节）", false));
                mAdapter.getItems().add(PlaceholderItem.create(8));
                mAdapter.getItems().add(PointItem.create(typeFromReportState(rs), ++top, rs.getName(), rs.getRightRate(), rs.getStateValue()));
                mAdapter.getItems().add(PlaceholderItem.create(8));

                // A null child list is treated as empty, so a first-level state with no children
                // shows only its own row.
                for (ReportState childReportState : rs.getReportStates() == null ? Collections.<ReportState>emptyList() : rs.getReportStates()) {
                    mAdapter.getItems().add(PointTitleItem.create("二级知识点（小节）", false));
                    mAdapter.getItems().add(PlaceholderItem.create(8));
                    mAdapter.getItems().add(PointItem.create(typeFromReportState(childReportState), childReportState.getName(), childReportState.getRightRate(), childReportState.getStateValue()));
                    mAdapter.getItems().add(PlaceholderItem.create(8));

                    List<ReportState> lastReportStates = childReportState.getReportStates();
                    // The third-level title is added only when at least one leaf exists, so no
                    // empty heading appears.
                    if (lastReportStates != null && !lastReportStates.isEmpty()) {
                        mAdapter.getItems().add(PointTitleItem.create("三级知识点（钉点）", false));
                        mAdapter.getItems().add(PlaceholderItem.create(8));

                        for (ReportState lastReportState : lastReportStates) {
                            mAdapter.getItems().add(PointItem.create(typeFromReportState(lastReportState), lastReportState.getName(), lastReportState.getRightRate(), lastReportState.getStateValue()));
                            mAdapter.getItems().add(PlaceholderItem.create(8));
                        }
                    }
                }

                mAdapter.getItems().add(PlaceholderItem.create(24));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the numeric state as follows: 0 is DOWN, 1 is UP, 2 is NO_CHANGE, and any other value,
     * including a negative one, is NONE.
     */
    private static PointItem.Type typeFromPointState(PointState pointState) {
        switch (pointState.getState()) {
            case 0:
                return PointItem.Type.DOWN;

            case 1:
                return PointItem.Type.UP;

            case 2:
                return PointItem.Type.NO_CHANGE;

            default:
                return PointItem.Type.NONE;
        }
    }

    /**
     * Uses the same 0/1/2 mapping as typeFromPointState, applied to report-tree nodes.
     */
    private static PointItem.Type typeFromReportState(ReportState reportState) {
        switch (reportState.getState()) {
            case 0:
                return PointItem.Type.DOWN;

            case 1:
                return PointItem.Type.UP;

            case 2:
                return PointItem.Type.NO_CHANGE;

            default:
                return PointItem.Type.NONE;
        }
    }

    @Override
    public void responseReportDetail(Report report) {
        // The spinner is stopped before the list is built, whichever layout follows.
        mSwipeRefresh.setRefreshing(false);

        // Only type 0 gets the knowledge layout; every other value, whatever it is, falls through
        // to the study layout.
        if (report.getType() == 0) {
            showKnowledgeReport(report);
        } else {
            showStudyReport(report);
        }
    }

    @Override
    public void responseReportDetailFailure(Throwable throwable) {
        mSwipeRefresh.setRefreshing(false);
        // When checkLoginExpired returns true, no toast is shown and the method stops here.
        if (App.shared().checkLoginExpired(throwable)) {
            return;
        }

        // An ApiError shows its own message; any other Throwable shows the generic server_error
        // string.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain every id bound by the @BindView fields above.
        return R.layout.activity_analysis_report_detail;
    }
}
