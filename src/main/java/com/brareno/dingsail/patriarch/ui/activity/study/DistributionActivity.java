/*
 * Shows a monthly chart and a list of knowledge points for each subject, with the data fed by
 * AnalysisPresenter. The current user's subjects become tabs. Selecting a tab requests statistics
 * with no month, and the left and right arrows request data relative to the month shown. Results
 * arrive in pointStatistic, which rebuilds the shared item list and records the shown month in
 * mLastYmStr. The isFirst flag decides whether an empty result blanks the screen or only shows a
 * toast.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemDistribution;
import com.brareno.dingsail.patriarch.mvp.item.ItemDistributionChart;
import com.brareno.dingsail.patriarch.mvp.item.ItemDistributionHeader;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.brareno.util.DateUtils;
import com.brareno.widget.corner.CornerConstraintLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DistributionActivity extends ButterKnifeActivity implements TabLayout.BaseOnTabSelectedListener, AnalysisView {

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.distribution_left)
    TextView distributionLeft;
    @BindView(R.id.distribution_right)
    TextView distributionRight;
    @BindView(R.id.distribution_center_time)
    AppCompatTextView mCenterTime;
    @BindView(R.id.title_layout)
    CornerConstraintLayout titleLayout;
    AnalysisPresenter mAnalysisPresenter;
    /**
     * Id of the selected subject as a string; null until a tab has been selected.
     */
    private String mSubjectStr;
    /**
     * Month of the statistics on screen, as returned with the last non-null result. It is null
     * before the first load of a subject, and that null is what the presenter receives in that
     * case.
     */
    private String mLastYmStr;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DistributionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("易错知识点分布", this::onBackPressed));
        mAnalysisPresenter = new AnalysisPresenter(this);
        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        this.mLastYmStr = null;
        mIndicator.removeAllTabs();

        // The listener is registered before the tabs are added. Adding the first tab, which
        // TabLayout selects automatically, therefore triggers onTabSelected and loads the first
        // subject.
        mIndicator.addOnTabSelectedListener(this);

        mRecyclerView.setAdapter(mBaseAdapter);
        // With no subjects the loop below adds no tabs, so no request is made and the empty item
        // stays.
        if (subjects.isEmpty()) {
            titleLayout.setVisibility(View.GONE);
            mBaseItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
            mBaseAdapter.notifyDataSetChanged();
        }

        for (Subject subject : subjects) {
            TabLayout.Tab tab = mIndicator.newTab();
            tab.setCustomView(R.layout.tab_course_subject);
            tab.setText(subject.getName());
            tab.setTag(subject);
            mIndicator.addTab(tab);
        }
        // More than four tabs scroll. For example, five subjects give a scrollable bar, while four
        // keep fixed tabs.
        mIndicator.setTabMode(subjects.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_distribution;
    }

    @OnClick({R.id.distribution_left, R.id.distribution_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.distribution_left:
                //show indicator
                ResultIndicator.show(DistributionActivity.this);
                // Cleared so that an empty answer for the neighbouring month keeps the current
                // list and only shows a toast.
                isFirst = false;
                // Passes the shown month and a flag of "0" for the left arrow or "1" for the
                // right, handed unchanged to the presenter.
                mAnalysisPresenter.pointStatistic(mSubjectStr, mLastYmStr, "0");
                break;
            case R.id.distribution_right:
                //show indicator
                ResultIndicator.show(DistributionActivity.this);
                isFirst = false;
                mAnalysisPresenter.pointStatistic(mSubjectStr, mLastYmStr, "1");
                break;
            default:
                break;
        }
    }

    @Override
    public void knowledgeAtlas(GraphInfo graphInfo) {
    }

    @Override
    public void analysis(ArrayList<AnalysisBean> analysisList, boolean isFirst) {
    }

    @Override
    public void reportInfo(Report report, AnalysisBean bean) {
    }

    @Override
    public void classInfoByMonth(MonthInfo monthInfo) {

    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs built in onCreate always carry a Subject tag; a tab without one is ignored.
        Subject tag = (Subject) tab.getTag();
        if (tag == null) {
            return;
        }
        mSubjectStr = String.valueOf(tag.getId());
        this.mLastYmStr = null; //重新选择科目后将mLastYmStr置空
        // A new subject counts as a first load, so an empty result here replaces the list with the
        // empty notice.
        isFirst = true;
        mAnalysisPresenter.pointStatistic(mSubjectStr, null, null);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Set to true by tab selection and to false by arrow clicks before each request. It is read in
     * pointStatistic only when the result is null.
     */
    private boolean isFirst = true;

    @Override
    public void pointStatistic(DistributioInfo distributioInfo) {
        //hide indicator
        ResultIndicator.hide(DistributionActivity.this);
        // All list and view updates for the result happen inside the posted block, not directly in
        // the callback.
        post(() -> {
            if (distributioInfo == null) {
                if (isFirst) {
                    mBaseItems.clear();
                    this.mLastYmStr = null;
                    titleLayout.setVisibility(View.GONE);
                    mBaseItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
                    mBaseAdapter.notifyDataSetChanged();
                } else {
                    showToast("没有更多数据了");
                }
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                // The right arrow is hidden when the shown month equals the current one. INVISIBLE
                // keeps its space, so the title layout does not shift.
                if (distributioInfo.getYm().equals(DateUtils.currentYM())) {
                    distributionRight.setVisibility(View.INVISIBLE);
                } else {
                    distributionRight.setVisibility(View.VISIBLE);
                }
                mCenterTime.setText(distributioInfo.getYm() + "月");
                // Rows are rebuilt as the chart first, then the first point entry as a header and
                // the rest as plain rows. For example, three point entries give four items in all.
                mBaseItems.add(new ItemDistributionChart(distributioInfo.getStatistic()));

                for (int i = 0; i < distributioInfo.getPointStatss().size(); i++) {
                    if (i == 0)
                        mBaseItems.add(new ItemDistributionHeader(distributioInfo.getPointStatss().get(i)));
                    else
                        mBaseItems.add(new ItemDistribution(distributioInfo.getPointStatss().get(i)));
                }
                // Stored only after a non-null result, so the next arrow click is relative to the
                // month now shown.
                this.mLastYmStr = distributioInfo.getYm();
                mBaseAdapter.notifyDataSetChanged();
            }
        });
    }
}
