/*
 * Shows a parent how their child's grades changed month by month in each subject, and a detailed
 * report for a chosen month. Tabs are built from the logged-in user's subjects. Selecting a tab
 * resets the paging cursor and asks the presenter for the first page of month cards. The presenter
 * answers through analysis(), which fills the snapping top list, and scrolling to its end requests
 * the next page with the last card's ym as cursor. Clicking a card asks for that month's report,
 * which reportInfo() lays out in the bottom panel and cross-fades in; onItemBack() fades back to
 * the cards.
 */
package com.brareno.dingsail.patriarch.ui.activity.analysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.item.BarChartItem;
import com.brareno.dingsail.item.PlaceholderItem;
import com.brareno.dingsail.item.SeparatorItem;
import com.brareno.dingsail.item.analysis.ContentItem;
import com.brareno.dingsail.item.analysis.HeaderBItem;
import com.brareno.dingsail.item.analysis.HeaderTwoItem;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.PointState;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.TestReport;
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemAnalysisGrade;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.brareno.util.$;
import com.brareno.widget.corner.CornerLinearLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The top list of month cards uses mBaseNoItems/mBaseNoAdapter and the bottom report panel uses
 * mBaseItems/mBaseAdapter, all inherited. This class is also the presenter's view and the card and
 * header delegate.
 */
public class AnalysisGradeActivity extends ButterKnifeActivity
        implements TabLayout.BaseOnTabSelectedListener,
        ItemAnalysisGrade.ItemDelegate, HeaderBItem.ItemDelegate, AnalysisView {
    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.bottom_layout)
    CornerLinearLayout mBottomLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mBottomRecycler;

    AnalysisPresenter mAnalysisPresenter;

    /**
     * ym of the last month card received, used as the cursor for the next page; null means no page
     * has arrived for the current subject, which makes analysis() replace the list instead of
     * appending.
     */
    private String mLastYmStr;
    /**
     * Cursor of the most recent page request, so one cursor is requested only once.
     */
    private String mRequestedYmStr;
    /**
     * Id of the selected subject as a string, sent with every page and report request.
     */
    private String mSubjectStr;

    /**
     * Starts the screen with no extras; everything it shows comes from the current user and the
     * presenter.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AnalysisGradeActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_analysis_grade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("成绩变化分析", this::onBackPressed));

        // The presenter is given this activity as its view, so its results come back through
        // analysis() and reportInfo().
        mAnalysisPresenter = new AnalysisPresenter(this);

        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        mRecycler.setAdapter(mBaseNoAdapter);
        // Snaps a card to rest after a fling; together with mFixChild this keeps the centered card
        // at full size.
        new LinearSnapHelper().attachToRecyclerView(mRecycler);
        mBottomRecycler.setAdapter(mBaseAdapter);

        // State is reset and the listener is registered before any tab is added, so the automatic
        // selection of the first added tab runs onTabSelected() and starts the first load.
        mLastYmStr = null;
        mIndicator.removeAllTabs();
        mIndicator.addOnTabSelectedListener(this);
        mBottomLayout.setVisibility(View.GONE);
        // With no subjects, no tabs are added and no request is made, so only this placeholder
        // message is shown.
        if (subjects.isEmpty()) {
            mBaseNoItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
            mBaseNoAdapter.notifyDataSetChanged();
        }
        for (Subject subject : subjects) {
            TabLayout.Tab tab = mIndicator.newTab();
            tab.setCustomView(R.layout.tab_course_subject);
            tab.setText(subject.getName());
            tab.setTag(subject);
            mIndicator.addTab(tab);
        }
        // More than four subjects scroll (e.g. five), four or fewer share the width in fixed mode.
        mIndicator.setTabMode(subjects.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Rescales the cards after every scroll step so the size follows the position
                // continuously.
                post(mFixChild);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page once the last item is fully visible
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && !TextUtils.equals(mRequestedYmStr, mLastYmStr)) {
                    mRequestedYmStr = mLastYmStr;
                    mAnalysisPresenter.scoreByMonth(mSubjectStr, mLastYmStr, false);
                }
            }
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag holds the Subject set in onCreate(); a tab without one is ignored.
        Subject subject = (Subject) tab.getTag();
        if (null != subject) {
            mSubjectStr = String.valueOf(subject.getId());
            // Clearing both cursors makes the next analysis() call replace the previous subject's
            // cards and re-enables end-of-list paging.
            mLastYmStr = null;
            mRequestedYmStr = null;
            // Any open report belongs to the old subject, so the panel is hidden and the card list
            // shown again.
            mBottomLayout.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mAnalysisPresenter.scoreByMonth(mSubjectStr, mLastYmStr, true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void analysis(ArrayList<AnalysisBean> beans, boolean clear) {
        if (beans.isEmpty()) {
            if (TextUtils.isEmpty(mLastYmStr) && TextUtils.isEmpty(mLastYmStr)) {
                mBaseNoItems.clear();
            }
        } else {
            if (TextUtils.isEmpty(mLastYmStr)) {
                mBaseNoItems.clear();
            }
            if (!beans.isEmpty()) {
                // The last bean's ym becomes the cursor, so beans are taken to be in paging order.
                mLastYmStr = beans.get(beans.size() - 1).getYm();
            }
            for (AnalysisBean bean : beans) {
                mBaseNoItems.add(new ItemAnalysisGrade(bean, this));
            }
        }
        if (mBaseNoItems.isEmpty()) {
            mBaseNoItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
        }
        mBaseNoAdapter.notifyDataSetChanged();
    }

    // scales the children down the farther they are from the horizontal center
    private final Runnable mFixChild = () -> {
        // The runnable is posted, so it returns early if the bound view field is null.
        if (mRecycler == null) return;
        final float contentWidth = mRecycler.getMeasuredWidth();
        final float center = contentWidth * 0.5f;
        final float innerRadius = (float) (contentWidth * 0.9);

        for (int i = 0, count = mRecycler.getChildCount(); i < count; i++) {
            View child = mRecycler.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) * 0.5f;
            float offSet = Math.abs(childCenter - center) / innerRadius;
            float scale = offSet >= 1 ? 0.85f : 1f - offSet * 0.15f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    };

    @Override
    public void reportInfo(Report report, AnalysisBean bean) {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBaseItems.clear();
        mBaseItems.add(new HeaderBItem(bean, this));

        // 学习（错题情况）点评
        mBaseItems.add(new HeaderTwoItem(
                R.drawable.icon_analysis_grade_comment,
                R.string.analysis_study_title));
        mBaseItems.add(PlaceholderItem.create(8));
        mBaseItems.add(new ContentItem($.nonNullString(report.getStandardInfo(), getString(R.string.no_str))));

        mBaseItems.add(PlaceholderItem.create(8));
        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 老师评价
        mBaseItems.add(new HeaderTwoItem(
                R.drawable.icon_analysis_grade_teacher,
                R.string.analysis_teacher_eval));
        mBaseItems.add(PlaceholderItem.create(8));
        mBaseItems.add(new ContentItem($.nonNullString(report.getRemark(), getString(R.string.no_str))));

        mBaseItems.add(PlaceholderItem.create(16));
        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 成绩概述（文字）
        mBaseItems.add(new HeaderTwoItem(R.drawable.icon_analysis_grade_grade, R.string.analysis_study_score_outline));
        mBaseItems.add(PlaceholderItem.create(8));
        mBaseItems.add(new ContentItem(getString(R.string.analysis_study_score_outline_old_fmt, report.getStudentName(), report.getOldRightRate(), report.getOldScore()),
                true));

        mBaseItems.add(PlaceholderItem.create(16));
        // Without standard info the report uses a format that has no slot for it, instead of
        // printing an empty value.
        if (null == report.getStandardInfo()) {
            mBaseItems.add(new ContentItem(getString(R.string.analysis_study_score_outline_2_fmt, report.getStudentName(),
                    report.getRightRateStr(), report.getScore()), true));
        } else {
            mBaseItems.add(new ContentItem(getString(R.string.analysis_study_score_outline_fmt, report.getStudentName(),
                    report.getRightRateStr(), report.getScore(), report.getStandardInfo()), true));
        }
        mBaseItems.add(PlaceholderItem.create(16));
        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 学习（知识点）详情
        mBaseItems.add(new HeaderTwoItem(R.drawable.icon_analysis_grade_detail, R.string.analysis_study_detail));
        mBaseItems.add(PlaceholderItem.create(8));
        mBaseItems.add(new ContentItem(getString(R.string.analysis_study_detail_point_fmt, report.getStudentName(),
                report.getBeginDate() + " ~ " + report.getEndDate(),
                report.getPointStates() == null ? 0 : report.getPointStates().size()), true));
        mBaseItems.add(PlaceholderItem.create(8));

        List<PointState> states = report.getPointStates();

        // Counts points per mastery level by exact string match with levelNames. Levels "良好",
        // "良好", "一般" give {0, 2, 0, 1, 0}; a level matching no name is not counted.
        int[] levels = new int[]{0, 0, 0, 0, 0};
        final String[] levelNames = new String[]{"全面掌握", "良好", "较好", "一般", "继续努力"};
        if (null != states && !states.isEmpty()) {
            for (int i = 0; i < states.size(); i++) {
                PointState state = states.get(i);
                mBaseItems.add(new ContentItem(getString(R.string.analysis_study_detail_point_item_fmt, (i + 1), state.getPointName(), state.getRightRate())));

                mBaseItems.add(PlaceholderItem.create(4));

                for (int j = 0; j < levelNames.length; j++) {
                    if (levelNames[j].equals(state.getLevel())) {
                        levels[j]++;
                        break;
                    }
                }
            }

            mBaseItems.add(PlaceholderItem.create(4));

            // The history comparison lines appear only when the report has point states.
            mBaseItems.add(new ContentItem(getString(R.string.analysis_study_detail_point_change_fmt, report.getHistoryReport().getPointCount(), report.getPointCount()), true));

            mBaseItems.add(PlaceholderItem.create(8));

            mBaseItems.add(new ContentItem(getString(R.string.analysis_study_detail_mastery_outline_fmt, report.getHistoryReport().getRightRateStr(), report.getRightRateStr()), true));
        }
        mBaseItems.add(PlaceholderItem.create(4));

        // All five level rows are always shown, with zero counts when there are no point states.
        for (int i = 0; i < levels.length; i++) {
            mBaseItems.add(new ContentItem(getString(R.string.analysis_study_detail_mastery_fmt, levelNames[i], levels[i]), true));
            mBaseItems.add(PlaceholderItem.create(4));
        }

        mBaseItems.add(PlaceholderItem.create(12));
        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 正确率统计表
        mBaseItems.add(new HeaderTwoItem(R.drawable.icon_analysis_grade_sx, R.string.analysis_right_table));
        mBaseItems.add(PlaceholderItem.create(8));
        // Compares the history period's correct rate with the current one; both the bar labels and
        // the axis labels get a "%" suffix.
        mBaseItems.add(BarChartItem.create(
                report.getHistoryReport().getRightRateStr(),
                report.getHistoryReport().getBeginDate() + " ~ " + report.getHistoryReport().getEndDate(), Color.parseColor("#4df4ca8a"),
                report.getRightRateStr(),
                report.getBeginDate() + " ~ " + report.getEndDate(), Color.parseColor("#4d3dbdc3"),
                (value, entry, dataSetIndex, viewPortHandler) -> value + "%",
                (value, axis) -> value + "%"));
        mBaseItems.add(PlaceholderItem.create(12));
        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 习题统计
        mBaseItems.add(new HeaderTwoItem(R.drawable.icon_analysis_grade_question, R.string.analysis_question_statistic));
        mBaseItems.add(PlaceholderItem.create(16));

        mBaseItems.add(new ContentItem(getString(R.string.analysis_question_statistic_fmt,
                report.getBeginDate() + " ~ " + report.getEndDate(),
                report.getTestCount(),
                report.getRightRateStr(),
                report.getRightCount(),
                report.getRightRateStr(),
                report.getHistoryReport().getBeginDate(),
                report.getHistoryReport().getEndDate(),
                $.fixFloatNumber(String.valueOf(report.getHistoryReport().getRightRateStr())),
                report.getRightRate() > report.getHistoryReport().getRightRate()
                        ? "上升，继续加油噢~"
                        : report.getRightRate() < report.getHistoryReport().getRightRate()
                        ? "下滑，需要你更认真些噢~"
                        : "没有提高，继续加油噢~"), true));

        mBaseItems.add(PlaceholderItem.create(16));
        mBaseItems.add(new ContentItem(getString(R.string.analysis_collect_fmt,
                report.getEndDate(),
                UserManager.getInstance().getUser().getNickname(),
                report.getAllTestCount(),
                report.getAllRightCount(),
                $.fixFloatNumber(String.valueOf(report.getAllRightRate()))), true));

        // One line is added per test report, only when the list is present and non-empty; "%%" in
        // the format prints a literal percent sign.
        if (null != report.getTestReports() && !report.getTestReports().isEmpty()) {
            mBaseItems.add(PlaceholderItem.create(8));
            for (TestReport testReport : report.getTestReports()) {
                mBaseItems.add(PlaceholderItem.create(8));
                mBaseItems.add(new ContentItem(String.format(Locale.getDefault(),
                        "%1$s练习习题%2$d道：正确%3$d道，正确率为%4$s%%，错误%5$d道，其中%6$d道为历史错误习题，%7$d道为新错题；",
                        testReport.getAt(),
                        testReport.getCount(),
                        testReport.getRightCount(),
                        $.fixFloatNumber(String.valueOf(testReport.getRightRate())),
                        testReport.getErrorCount(),
                        testReport.getOldErrorCount(),
                        testReport.getNewErrorCount())));
            }
        }
        mBaseItems.add(PlaceholderItem.create(16));

        mBaseItems.add(SeparatorItem.create());
        mBaseItems.add(PlaceholderItem.create(8));

        // 本期习题历史对比表
        mBaseItems.add(new HeaderTwoItem(R.drawable.icon_analysis_grade_quar,
                R.string.analysis_history_chart));
        mBaseItems.add(PlaceholderItem.create(8));
        // Compares question counts of the two periods. Bar labels are truncated to int with a unit
        // suffix and axis labels are plain ints.
        mBaseItems.add(BarChartItem.create(
                report.getHistoryReport().getTestCount(),
                report.getHistoryReport().getBeginDate() + " ~ " + report.getHistoryReport().getEndDate(), Color.parseColor("#4da2e736"),
                report.getTestCount(),
                report.getBeginDate() + " ~ " + report.getEndDate(), Color.parseColor("#4d9d72f5"),
                (value, entry, dataSetIndex, viewPortHandler) -> (int) value + "道",
                (value, axis) -> String.valueOf((int) value)));

        mBaseAdapter.notifyDataSetChanged();
        Animation translate0 = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        Animation translate1 = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);

        mBottomLayout.startAnimation(translate0);
        mRecycler.startAnimation(translate1);
        // INVISIBLE rather than GONE keeps the card list's space in the layout while the panel
        // covers it.
        mRecycler.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(AnalysisBean bean, int position) {
        // The report comes back through reportInfo() for the selected subject and this card's
        // month.
        mAnalysisPresenter.reportByMonth(mSubjectStr, bean);
    }

    @Override
    public void pointStatistic(DistributioInfo distributioInfo) {

    }

    @Override
    public void knowledgeAtlas(GraphInfo graphInfo) {

    }

    @Override
    public void classInfoByMonth(MonthInfo monthInfo) {

    }

    @Override
    public void onItemLeft(int lastPosition) {
        // Scrolls to the previous card; at the first card (0 gives -1) nothing happens.
        int position = lastPosition - 1;
        if (position >= 0) {
            mRecycler.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onItemRight(int lastPosition) {
        // Scrolls to the next card, but only while the position is within the adapter's item
        // count.
        int position = lastPosition + 1;
        if (position < mRecycler.getAdapter().getItemCount()) {
            mRecycler.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onItemBack() {
        // Reverses reportInfo(): the list is made visible first so its fade-in can be seen, and
        // the panel is set GONE after its fade-out starts.
        mRecycler.setVisibility(View.VISIBLE);
        Animation translate0 = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        Animation translate1 = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        mBottomLayout.startAnimation(translate0);
        mRecycler.startAnimation(translate1);
        mBottomLayout.setVisibility(View.GONE);
    }
}
