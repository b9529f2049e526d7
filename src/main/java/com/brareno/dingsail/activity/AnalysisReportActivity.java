/*
 * Shows a subject's analysis screen, where two buttons each open a drop-down popup listing one
 * kind of point report and a third button opens the wrong-answer analysis screen. Each report kind
 * keeps its own cached item list, in-flight request flag and current popup reference. A button
 * click builds a new popup, then either shows the cached items or starts one presenter request and
 * shows a loading row. The presenter's success and failure callbacks rebuild the cache and push it
 * into the popup if one is still referenced. Tapping a report row hides the open popup and starts
 * the detail screen.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.brareno.app.BasePopup;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.PointReportItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.presenter.ReportPresenter;
import com.brareno.dingsail.mvp.view.ReportView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AnalysisReportActivity extends ButterKnifeActivity implements ReportView {
    /**
     * Intent extra keys, written by createIntent and read back in onCreate.
     */
    private static final String KEY_SUBJECT_ID = "key-subject-id";
    private static final String KEY_SUBJECT_NAME = "key-subject-name";

    private int mSubjectId;
    private String mSubjectName;
    private ReportPresenter mPresenter;

    /**
     * True from the moment a study request starts until its callback runs, so reopening the popup
     * meanwhile does not send a second request.
     */
    private boolean mStudyReportRequest;
    /**
     * The study popup currently shown, or null; it is set on click and cleared by the popup's
     * onHide, so callbacks only update a popup that is still open.
     */
    private ReportDetail mStudyReportDetail;
    /**
     * Cached study rows; once this is non-empty, later opens reuse it without a new request.
     */
    private List<PointReportItem> mStudyReportItems = new ArrayList<>();

    private boolean mKnowledgeReportRequest;
    private ReportDetail mKnowledgeReportDetail;
    private List<PointReportItem> mKnowledgeReportItems = new ArrayList<>();

    public static Intent createIntent(Context context, int subjectId, String subjectName) {
        Intent intent = new Intent(context, AnalysisReportActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.analysis_report, this::onBackPressed));

        // Falls back to -1 when the extra is absent.
        mSubjectId = getIntent().getIntExtra(KEY_SUBJECT_ID, -1);
        mSubjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);

        // The presenter is handed this activity as its view, and its results come back through the
        // response methods below.
        mPresenter = new ReportPresenter(this, mSubjectId);
    }

    @OnClick(R.id.report_knowledge_analysis)
    protected void onKnowledgeAnalysis(View anchor) {
        // A new popup, with its own empty adapter, is built on every click.
        mKnowledgeReportDetail = new KnowledgeReportDetail(anchor);
        mKnowledgeReportDetail.showAsDropDown();

        // An empty cache covers three cases: never loaded, loaded with no reports, or failed. All
        // three lead to a fetch.
        if (!mKnowledgeReportItems.isEmpty()) {
            mKnowledgeReportDetail.setData(mKnowledgeReportItems);
        } else {
            // If a request is already pending, only the loading row is shown; the pending response
            // fills this new popup through the field.
            if (!mKnowledgeReportRequest) {
                mKnowledgeReportRequest = true;
                mPresenter.getKnowledgeReport();
            }
            mKnowledgeReportDetail.loading();
        }
    }

    @OnClick(R.id.report_study_analysis)
    protected void onStudyAnalysis(View anchor) {
        mStudyReportDetail = new StudyReportDetail(anchor);
        mStudyReportDetail.showAsDropDown();

        if (!mStudyReportItems.isEmpty()) {
            mStudyReportDetail.setData(mStudyReportItems);
        } else {
            if (!mStudyReportRequest) {
                mStudyReportRequest = true;
                mPresenter.getStudyReport();
            }
            mStudyReportDetail.loading();
        }
    }

    @OnClick(R.id.report_wrong_analysis)
    protected void onWrongAnalysis() {
        startActivity(AnalysisPointActivity.createIntent(this, mSubjectId, mSubjectName));
    }

    /**
     * Called by every PointReportItem, for both kinds, so which popup field is set decides the
     * title type; the title becomes "<begin> ~ <end> <type>".
     */
    private void onPointReportClick(Report report) {
        // if report detail popup showing
        if (mStudyReportDetail != null || mKnowledgeReportDetail != null) {
            // get report type, then hide popup
            String type;
            // When both fields are set, the study popup wins.
            if (mStudyReportDetail != null) {
                type = getString(R.string.study_analysis_report);
                mStudyReportDetail.hide();
            } else {
                type = getString(R.string.knowledge_analysis_report);
                mKnowledgeReportDetail.hide();
            }

            // begin and report title
            String begin = report.getBeginDate() + " ~ " + report.getEndDate() + " " + type;

            // go to detail
            startActivity(AnalysisReportDetailActivity.createIntent(this, report.getStudentName(), type ,begin,
                    report.getSubject(), report.getId()));
        }
    }

    /**
     * Rebuilds the knowledge cache from scratch; each row carries the knowledge title and routes
     * taps to onPointReportClick.
     */
    @Override
    public void responseKnowledgeReports(List<Report> reports) {
        // clear old items
        mKnowledgeReportItems.clear();

        // add new items
        for (Report report : reports) {
            mKnowledgeReportItems.add(new PointReportItem(
                    report, getString(R.string.knowledge_analysis_report), this::onPointReportClick
            ));
        }

        // request complete
        mKnowledgeReportRequest = false;

        // update popup items if has been shown
        if (mKnowledgeReportDetail != null) {
            // An empty result reaches setData as an empty list, which shows the no-data row.
            mKnowledgeReportDetail.setData(mKnowledgeReportItems);
        }
    }

    @Override
    public void responseKnowledgeReportsFailure(Throwable throwable) {
        // login and token checked
        if (App.shared().checkLoginExpired(throwable)) {
            // App handles an expired login itself; the cache, flag and popup are left as they are.
            return;
        }
        // clear all items
        mKnowledgeReportItems.clear();

        // request complete, allow a retry
        mKnowledgeReportRequest = false;

        // update popup items if has been shown
        if (mKnowledgeReportDetail != null) {
            // The cache is now empty, so the popup shows the no-data row and the next button click
            // requests again.
            mKnowledgeReportDetail.setData(mKnowledgeReportItems);
        }
    }

    @Override
    public void responseStudyReports(List<Report> reports) {
        // clear old items
        mStudyReportItems.clear();

        // add new items
        for (Report report : reports) {
            // Mirrors the knowledge handling, using the study title.
            mStudyReportItems.add(new PointReportItem(report, getString(R.string.study_analysis_report), this::onPointReportClick));
        }

        // request complete
        mStudyReportRequest = false;

        // update popup if has been shown
        if (mStudyReportDetail != null) {
            mStudyReportDetail.setData(mStudyReportItems);
        }
    }

    @Override
    public void responseStudyReportsFailure(Throwable throwable) {
        // login and token checked
        if (App.shared().checkLoginExpired(throwable)) {
            // Same expired-login early return as for knowledge reports.
            return;
        }

        // clear all items
        mStudyReportItems.clear();

        // request complete, allow a retry
        mStudyReportRequest = false;

        // update popup items if has been shown
        if (mStudyReportDetail != null) {
            // An empty list here shows the no-data row, and the next click retries.
            mStudyReportDetail.setData(mStudyReportItems);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout that holds the three buttons the generated binding attaches to.
        return R.layout.activity_analysis_report;
    }

    /**
     * A drop-down popup wrapping a RecyclerView. Each instance owns its adapter, and subclasses
     * supply the layout and clear their activity field on hide.
     */
    private abstract class ReportDetail extends BasePopup {
        private final RecyclerAdapter mAdapter = new RecyclerAdapter();

        ReportDetail(View anchor) {
            super(anchor);
        }

        @Override
        protected void onDecorCreated(ViewGroup decor) {
            // Lets child views draw outside the decor's bounds.
            decor.setClipChildren(false);
        }

        @Override
        protected void onCreated(View content) {
            RecyclerView recyclerView = content.findViewById(R.id.recycler_view);
            recyclerView.setAdapter(mAdapter);
        }

        /**
         * Replaces whatever rows are shown with a single loading row.
         */
        public void loading() {
            mAdapter.getItems().clear();
            mAdapter.getItems().add(new LoadingItem(false));
            mAdapter.notifyDataSetChanged();
        }

        /**
         * An empty collection becomes one no-data row; otherwise the adapter holds the same item
         * objects as the activity's cache.
         */
        public void setData(Collection<? extends PointReportItem> items) {
            mAdapter.getItems().clear();
            if (items.isEmpty()) {
                mAdapter.getItems().add(new NoDataItem(R.string.no_report_data, true));
            }  else {
                mAdapter.getItems().addAll(items);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private class KnowledgeReportDetail extends ReportDetail {

        KnowledgeReportDetail(View anchor) {
            super(anchor);
        }

        @Override
        protected void onHide() {
            // Clearing the field marks this popup as gone, so later callbacks and
            // onPointReportClick skip it.
            mKnowledgeReportDetail = null;
        }

        @Override
        protected int getContentView() {
            return R.layout.popup_report_knowledge_analysis;
        }
    }

    private class StudyReportDetail extends ReportDetail {

        StudyReportDetail(View anchor) {
            super(anchor);
        }

        @Override
        protected void onHide() {
            // Same as the knowledge popup: clearing the field stops later callbacks from touching
            // a hidden popup.
            mStudyReportDetail = null;
        }

        @Override
        protected int getContentView() {
            return R.layout.popup_report_study_analysis;
        }
    }
}
