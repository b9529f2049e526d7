/*
 * Shows score statistics as a horizontally snapping list of cards, either from a query without
 * dates (week mode) or for a month range picked with two date spinners. Picking a type entry or a
 * date updates mWeekMode and calls onRefreshData, which puts a loading item in the adapter and
 * asks ScoreStatisticsPresenter for data. The presenter answers through responseScoreStatistics or
 * responseScoreStatisticsFailure, and each replaces the adapter items. A scroll listener moves
 * cards vertically by their distance from the center and keeps PageViewer on the snapped card. The
 * report button opens AnalysisReportActivity for that card's subject.
 */
package com.brareno.dingsail.fragment;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.AnalysisReportActivity;
import com.brareno.dingsail.activity.NewsActivity;
import com.brareno.dingsail.dialog.DateSelector;
import com.brareno.dingsail.dialog.GuideDialog;
import com.brareno.dingsail.item.LoadingItem;
import com.brareno.dingsail.item.NoDataItem;
import com.brareno.dingsail.item.RecyclerAdapter;
import com.brareno.dingsail.item.ScoreStatisticsItem;
import com.brareno.dingsail.item.SpinnerItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.ScoreStatistic;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.presenter.ScoreStatisticsPresenter;
import com.brareno.dingsail.mvp.view.ScoreStatisticsView;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.util.$;
import com.brareno.widget.SpinnerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class StudyStateFragment extends Fragment implements ScoreStatisticsView {

    private static final String TAG = "StudyStateFragment";

    @BindView(R.id.type)
    protected SpinnerView mType;

    @BindView(R.id.recent_three_weeks)
    protected View mRecentThreeWeeks;

    @BindView(R.id.start_date)
    protected SpinnerView mStartDate;

    @BindView(R.id.end_date)
    protected SpinnerView mEndDate;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.view_analysis_report)
    protected View mViewAnalysisReport;

    @BindView(R.id.page_viewer)
    protected PageViewer mPageViewer;

    private ScoreStatisticsPresenter mPresenter;

    ArrayList<SpinnerItem> mTypeItems;

    private RecyclerAdapter mAdapter;

    private LinearSnapHelper mSnapHelper;

    /**
     * True when the presenter is queried without dates; false when both month spinners hold a
     * value and the range query is used.
     */
    private boolean mWeekMode;

    @Override
    protected int getLayoutResource() {
        // A user whose type is 1 gets the parent layout; a null user or any other type gets the
        // default layout.
        User user = UserManager.getInstance().getUser();
        if (user != null && user.getType() == 1) {
            return R.layout.fragment_study_state_parent;
        }
        return R.layout.fragment_study_state;
    }

    private TextView mUnreadNumberView;
    private View mNewsBtn;

    private void updateReadCount() {
        // The badge view may be absent and NewsManager may not exist yet, so the refresh is
        // skipped in either case.
        if (mUnreadNumberView == null || NewsManager.getInstance() == null) return;


        int count = NewsManager.getInstance().getUnreadCount();
        mUnreadNumberView.setText($.numberToString(count, 99));
    }

    @Override
    protected void onDidCreateView(View rootView, Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);

        // These two views are looked up without binding, so either result may be null;
        // updateReadCount and the click setup below both check for that.
        mUnreadNumberView = (TextView) findViewById(R.id.news_un_read_number);
        mNewsBtn = findViewById(R.id.thumb_view_btn);

        if (mNewsBtn != null) {
            mNewsBtn.setOnClickListener(v -> {
                Intent intent = NewsActivity.createIntent(getContext());
                startActivity(intent);
            });
        }

        updateReadCount();

        mTypeItems = new ArrayList<>();
        mTypeItems.add(new SpinnerItem(R.string.statistics_week));
        mTypeItems.add(new SpinnerItem(R.string.statistics_month));

        // The tag holds the string resource of the selected type, and onSpinnerItemClick reads it
        // to skip relabeling when the same entry is picked again.
        mType.setTag(R.id.tagIndex, R.string.statistics_week);

        // The popup lists the two type entries; a tap passes the entry to onSpinnerItemClick and
        // then closes the popup.
        mType.setSpinnerAdapter(new DefaultSpinnerAdapter((spinnerView, recyclerView) -> {
            recyclerView.setAdapter(new BaseRecyclerAdapter() {
                @Override
                public int getItemCount() {
                    return mTypeItems.size();
                }

                @Override
                public BaseItem getItem(int position) {
                    return mTypeItems.get(position);
                }

                @Override
                protected void onBindItem(BaseItem item, View itemView, int position) {
                    super.onBindItem(item, itemView, position);
                    itemView.setOnClickListener(v -> {
                        onSpinnerItemClick((SpinnerItem) item);
                        spinnerView.hidePopup();
                    });
                }
            });
        }));

        mPresenter = new ScoreStatisticsPresenter(this);

        mAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final RectF mChildBounds = new RectF();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Each visible card is pushed down by up to 20dp in proportion to its distance
                // from the center. In a 1000px wide list, a card centred at 750px has offset
                // 250/500 = 0.5, which gives 10dp, or 20px at density 2, while the centred card
                // stays at 0.
                float centerX = recyclerView.getMeasuredWidth() * .5f;
                for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
                    View view = recyclerView.getChildAt(i);
                    mChildBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    float offset = Math.abs(mChildBounds.centerX() - centerX) / centerX;
                    float elevation = 20 * offset;
                    float px = recyclerView.getResources().getDisplayMetrics().density * elevation;
                    view.setTranslationY(px);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int dx) {
                super.onScrollStateChanged(recyclerView, dx);
                // Once scrolling stops, the adapter position of the snapped card becomes the
                // PageViewer's current page.
                if (dx == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
                    int position = mRecyclerView.getLayoutManager().getPosition(view);
                    mPageViewer.setCurrentPage(position);
                }
            }
        });

        // Snaps the card nearest the center into place; the scroll listener and onAnalysisReport
        // both ask it for the current card.
        mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(mRecyclerView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with end in onPause, so the SCORE page is tracked only while the fragment is
        // resumed.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.SCORE);
        if (isVisible()) {
            updateReadCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.SCORE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            GuideDialog.hide(getChildFragmentManager());
        } else {
            // The guide pointing at the type spinner appears only the first time the fragment is
            // shown, because guide(TAG) records it right after.
            if (!App.shared().getGuide().isGuide(TAG)) {
                GuideDialog.newBuilder()
                        .add(mType, "按周/月\n统计学习成绩~")
                        .show(getChildFragmentManager());
                App.shared().getGuide().guide(TAG);
            }
            updateReadCount();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load always runs in week mode, and onRefreshData clears both date spinners for
        // it.
        mWeekMode = true;
        onRefreshData();
    }

    private void onRefreshData() {

        // Until a response arrives, the list holds only a loading item, and the report button and
        // page indicator stay hidden.
        mAdapter.getItems().clear();
        mAdapter.getItems().add(new LoadingItem());
        mAdapter.notifyDataSetChanged();

        mViewAnalysisReport.setVisibility(View.GONE);
        mPageViewer.setVisibility(View.GONE);
        // Week mode sends a request without dates and empties both date spinners; month mode sends
        // the two yyyy-MM texts.
        if (mWeekMode) {
            mPresenter.getScoreStatistics();
            mStartDate.setText("");
            mEndDate.setText("");
        } else {
            mPresenter.getScoreStatistics(mStartDate.getText(), mEndDate.getText());
        }
    }

    public void onSpinnerItemClick(SpinnerItem item) {

        // A spinner with no tag counts as showing the week entry.
        @StringRes int current = mType.getTag(R.id.tagIndex) == null ? R.string.statistics_week : (int) mType.getTag(R.id.tagIndex);
        if (current != item.getItemString()) {
            mType.setText(item.getItemString());
            mType.setTag(R.id.tagIndex, item.getItemString());
        }

        // The recent-three-weeks view is visible only while the week entry is selected.
        mRecentThreeWeeks.setVisibility(item.getItemString() == R.string.statistics_week ? View.VISIBLE : View.GONE);
        mType.setTag(R.id.tagIndex, item.getItemString());

        // If month is picked while either date is empty, week mode stays. The list reloads only
        // when the mode actually changes, so picking month with no dates just relabels the
        // spinner.
        boolean weekMode = item.getItemString() == R.string.statistics_week;
        if (!weekMode) {
            String start = mStartDate.getText();
            String end = mEndDate.getText();
            weekMode = (start.isEmpty() || end.isEmpty());
        }

        if (weekMode != mWeekMode) {
            mWeekMode = weekMode;
            onRefreshData();
        }

    }

    @OnClick(R.id.start_date)
    protected void onSettingStartDate() {
        // The start picker works by month and limits the maximum date. When an end month exists,
        // it is also bounded to the end month and the two months before it.
        DateSelector.Builder builder = DateSelector.newBuilder();
        builder.hideDay().limitMaxDate().setOnDateSelectListener(this::onStartDate);

        if (!mStartDate.getText().isEmpty()) {
            builder.setDefaultDate("yyyy-MM", mStartDate.getText());
        }

        if (!mEndDate.getText().isEmpty()) {
            builder.setMaxDate("yyyy-MM", mEndDate.getText());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(formatter.parse(mEndDate.getText()));
                // Calendar.MONTH is zero based. An end month of 05 parses to index 4; minus 2
                // gives 2, and +1 formats 03. An end of 01 gives index -2, which the default
                // lenient Calendar rolls to November of the previous year.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 2);

                builder.setMinDate("yyyy-MM", String.format(Locale.getDefault(), "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }

        builder.show(getChildFragmentManager());
    }

    @OnClick(R.id.end_date)
    protected void onSettingEndDate() {
        DateSelector.Builder builder = DateSelector.newBuilder();

        builder.hideDay().limitMaxDate().setOnDateSelectListener(this::onEndDate);

        if (!mEndDate.getText().isEmpty()) {
            builder.setDefaultDate("yyyy-MM", mEndDate.getText());
        }

        if (!mStartDate.getText().isEmpty()) {

            builder.setMinDate("yyyy-MM", mStartDate.getText());

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(formatter.parse(mStartDate.getText()));
                // This mirrors the start picker. A start of 11 is index 10, plus 2 gives 12, which
                // rolls to January of the next year and is formatted 01, so the range spans at
                // most three months.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 2);

                builder.setMaxDate("yyyy-MM", String.format(Locale.getDefault(), "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));

            } catch (ParseException exception) {
                exception.printStackTrace();
            }
        }

        builder.show(getChildFragmentManager());
    }

    private void onStartDate(int year, int month, int day) {
        // The pick is stored as yyyy-MM; the day argument is dropped because the picker hides
        // days.
        mStartDate.setText(String.format(Locale.getDefault(), "%1$04d-%2$02d", year, month));
        checkMode();
    }

    private void onEndDate(int year, int month, int day) {
        mEndDate.setText(String.format(Locale.getDefault(), "%1$04d-%2$02d", year, month));
        checkMode();
    }

    /**
     * Every time both dates are set, the list reloads in month mode, even if it is already in
     * month mode, so changing either end refreshes it. With one side empty, nothing happens.
     */
    private void checkMode() {
        String start = mStartDate.getText();
        String end = mEndDate.getText();
        if (!start.isEmpty() && !end.isEmpty()) {
            mWeekMode = false;
            onRefreshData();
        }
    }

    @OnClick(R.id.view_analysis_report)
    protected void onAnalysisReport() {

        // Acts only while the list is at rest, so the snapped card matches the highlighted page.
        if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {

            View snapView = mSnapHelper.findSnapView(mRecyclerView.getLayoutManager());
            if (snapView != null) {
                int position = mRecyclerView.getLayoutManager().getPosition(snapView);
                // The subject id and name of the snapped card pick the report to open.
                ScoreStatisticsItem item = (ScoreStatisticsItem) mAdapter.getItems().get(position);

                Intent intent = AnalysisReportActivity.createIntent(getActivity(), item.getScoreStatistics().getSubject(), item.getScoreStatistics().getSubjectName());
                startActivity(intent);
            }
        }

    }

    @Override
    public void responseScoreStatistics(List<ScoreStatistic> list) {

        // Replaces the loading item. An empty list gives a single NoDataItem and zero pages, and
        // the report button and indicator stay hidden. A list of n statistics gives n cards and n
        // pages, with page 0 selected.
        mAdapter.getItems().clear();

        int nCount = 0;
        if (list.isEmpty()) {
            mAdapter.getItems().add(new NoDataItem());
        } else {
            for (ScoreStatistic statistic : list) {
                mAdapter.getItems().add(new ScoreStatisticsItem(statistic));
            }
            mViewAnalysisReport.setVisibility(View.VISIBLE);
            mPageViewer.setVisibility(View.VISIBLE);
            nCount = list.size();
        }
        mPageViewer.setPage(nCount);
        mPageViewer.setCurrentPage(0);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseScoreStatisticsFailure(Throwable throwable) {
        // When App treats the error as an expired login, the list is left as it is.
        if (App.shared().checkLoginExpired(throwable)) return;

        mAdapter.getItems().clear();
        mAdapter.getItems().add(new NoDataItem());
        mAdapter.notifyDataSetChanged();

        // An ApiError shows its own message; any other failure shows the generic server error
        // string.
        if (throwable instanceof ApiError) {
            showToast(throwable.getMessage());
        } else {
            showToast(R.string.server_error);
        }
    }
}
