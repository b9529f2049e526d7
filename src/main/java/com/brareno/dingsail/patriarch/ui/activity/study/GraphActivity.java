/*
 * Shows a parent a month-by-month knowledge chart for each of the child's subjects, with one tab
 * per subject of the logged-in user. Selecting a tab resets the month, steps it back one and asks
 * AnalysisPresenter for that subject and month. The presenter answers through knowledgeAtlas,
 * which fills the labels, the empty-state panels and the line chart. The arrow views move the
 * shared mLastYmStr month back or forward through currentYmStr and then request again, so
 * currentYmStr must run before each request. Other clicks open a teacher chat, a sign-up screen or
 * a mini program, or collapse and expand the chart.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.activity.SignUpActivity;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.dingsail.patriarch.weight.GraphLineChart;
import com.brareno.util.$;
import com.brareno.util.DateUtils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both the presenter's view callback and the tab listener; of the AnalysisView
 * callbacks, only knowledgeAtlas does any work.
 */
public class GraphActivity extends ButterKnifeActivity implements AnalysisView, TabLayout.BaseOnTabSelectedListener {
    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.graph_name)
    AppCompatTextView graphName;
    @BindView(R.id.line_chart)
    GraphLineChart mLineChart;
    @BindView(R.id.graph_btn)
    AppCompatTextView mBtnTx;
    @BindView(R.id.graph_layout)
    ConstraintLayout mChartLayout;
    /**
     * True while the chart is collapsed, with touch off and 15dp side margins on the chart
     * container; graph_btn flips it.
     */
    boolean isHide = true;

    @BindView(R.id.bottom_one)
    AppCompatTextView bottomOne;
    @BindView(R.id.bottom_two)
    AppCompatTextView bottomTwo;
    @BindView(R.id.bottom_three)
    AppCompatTextView bottomThree;
    @BindView(R.id.bottom_four)
    AppCompatTextView bottomFour;
    @BindView(R.id.bottom_five)
    AppCompatTextView bottomFive;
    @BindView(R.id.empty_one_tips)
    AppCompatTextView mOneTips;
    @BindView(R.id.empty_one_layout)
    ConstraintLayout mOneLayout;
    @BindView(R.id.empty_one_customer)
    AppCompatTextView mOneCustomer;
    @BindView(R.id.graph_customer)
    AppCompatImageView mGraphCustomer;
    @BindView(R.id.bottom_layout)
    LinearLayoutCompat mBottomLayout;
    @BindView(R.id.empty_image)
    AppCompatImageView emptyImage;
    @BindView(R.id.empty_signup_tips)
    AppCompatTextView emptySignupTips;
    @BindView(R.id.empty_layout)
    ConstraintLayout emptyLayout;
    @BindView(R.id.graph_left)
    RelativeLayout graphLeft;
    @BindView(R.id.graph_right)
    RelativeLayout graphRight;

    /**
     * Created before any tab is added, because adding the first tab already triggers a request
     * through it.
     */
    AnalysisPresenter mAnalysisPresenter;

    /**
     * mSubjectStr holds the selected subject's id as text. mLastYmStr holds the shown month as
     * year-month with no zero padding, or null to mean start from today's month.
     */
    private String mSubjectStr, mLastYmStr;

    /**
     * Holds the last result from the presenter. It is null until one arrives, and the chat buttons
     * treat null as having no teacher.
     */
    GraphInfo mGraphInfo = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_graph;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("知识图谱", this::onBackPressed));
        mAnalysisPresenter = new AnalysisPresenter(this);

        // Assumes a logged-in user whose subject list is not null.
        List<Subject> lstSubject = UserManager.getInstance().getUser().getSubjects();
        mLastYmStr = null;

        mIndicator.removeAllTabs();
        // The listener is registered before the tabs are added. TabLayout selects the first tab
        // added to an empty layout, so onTabSelected fires for the first subject and loads its
        // chart without a separate call.
        mIndicator.addOnTabSelectedListener(this);

        // With no subjects, only the empty layout shows and no tab or request is made, so
        // mSubjectStr and mLastYmStr stay unset.
        if (lstSubject.isEmpty()) {
            mChartLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        for (Subject subject : lstSubject) {
            TabLayout.Tab newTab = mIndicator.newTab();
            newTab.setCustomView(R.layout.tab_course_subject);
            newTab.setText(subject.getName());
            newTab.setTag(subject);
            mIndicator.addTab(newTab);
        }
        // More than four subjects scroll; four or fewer share the width.
        mIndicator.setTabMode(lstSubject.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

        // The list is non-empty at this point, so this hides the empty layout.
        emptyLayout.setVisibility(lstSubject.isEmpty() ? View.VISIBLE : View.GONE);
        this.emptyImage.setImageResource(R.drawable.icon_empty_grapg_one);
        this.emptySignupTips.setTextColor(Color.parseColor("#999999"));

    }

    @Override
    public void analysis(ArrayList<AnalysisBean> analysisBeanArrayList, boolean bIsLast) {

    }

    @Override
    public void reportInfo(Report report, AnalysisBean analysisBean) {

    }

    /**
     * Fills the screen from one month's result. A null result is stored and otherwise ignored,
     * which leaves the previous display in place.
     */
    @Override
    public void knowledgeAtlas(GraphInfo graphInfo) {
        mGraphInfo = graphInfo;
        if (mGraphInfo == null) return;

        // The forward arrow is hidden when the shown month equals the value from
        // DateUtils.currentUpYM. This relies on currentYmStr having set mLastYmStr before the
        // request.
        String currentYMStr = DateUtils.currentUpYM();
        if (mLastYmStr.equals(currentYMStr)){
            graphRight.setVisibility(View.INVISIBLE);
        }else {
            graphRight.setVisibility(View.VISIBLE);
        }

        this.graphName.setText(mGraphInfo.getStatistic().getName());
        // Expects at least five learn standards, one for each bottom label; a shorter list throws
        // IndexOutOfBoundsException.
        this.bottomOne.setText(mGraphInfo.getLearnStandards().get(0).getValue());
        this.bottomTwo.setText(mGraphInfo.getLearnStandards().get(1).getValue());
        this.bottomThree.setText(mGraphInfo.getLearnStandards().get(2).getValue());
        this.bottomFour.setText(mGraphInfo.getLearnStandards().get(3).getValue());
        this.bottomFive.setText(mGraphInfo.getLearnStandards().get(4).getValue());
        // With no untaken test papers the plain prompt shows. Otherwise each paper type name is
        // listed on its own line above a prompt to contact the teacher.
        if (mGraphInfo.getNoTestPaperType().isEmpty()) {
            this.mOneTips.setBackgroundResource(R.drawable.icon_empty_grapg_one);
            this.mOneTips.setText("");
            this.mOneCustomer.setText("您的孩子当月未测评，\n和老师互动一下吧~");
        } else {
            this.mOneTips.setBackgroundResource(R.drawable.icon_empty_grapg_two);
            StringBuffer buffer = new StringBuffer();
            for (String name : mGraphInfo.getNoTestPaperType()) {
                buffer.append(name + "\n");
            }
            this.mOneTips.setText(buffer.toString());
            this.mOneCustomer.setText("您的孩子有测评未完成，\n和老师互动一下吧~");
        }
        // An empty x series means the month has no data, so the empty panel shows while the chat
        // icon and the bottom labels hide.
        this.mOneLayout.setVisibility(mGraphInfo.getStatistic().getxValues().isEmpty() ? View.VISIBLE : View.GONE);
        this.mGraphCustomer.setVisibility(mGraphInfo.getStatistic().getxValues().isEmpty() ? View.GONE : View.VISIBLE);
        this.mBottomLayout.setVisibility(mGraphInfo.getStatistic().getxValues().isEmpty() ? View.GONE : View.VISIBLE);
        mLineChart.setDescription(null);
        mLineChart.setActivated(false);//不激活
        // Follows the collapse state, so a collapsed chart ignores touches.
        mLineChart.setTouchEnabled(!isHide);//点击
        mLineChart.setLearnStandards(graphInfo.getLearnStandards());
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleXEnabled(true);
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setExtraLeftOffset(50);
        mLineChart.setExtraRightOffset(10);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        YAxis yAxis = mLineChart.getAxisLeft();
        // Y values are percentages, so the axis is fixed to 0..100, with its lines and labels
        // hidden.
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(100f);
        //设置Y轴左侧坐标线数目（第二个参数为是否均衡）
        yAxis.setLabelCount(10, false);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawLabels(false);
        yAxis.setDrawGridLines(false);

        YAxis rightAxis = mLineChart.getAxisRight();//获取右边的轴线
        rightAxis.setEnabled(false);

        List<ILineDataSet> sets = new ArrayList<>();

        List<Entry> entries = new ArrayList<Entry>();
        // Adds one point per x label at x = index. Each label needs a matching y value, because y
        // is read at the same index.
        for (int i = 0; i < mGraphInfo.getStatistic().getxValues().size(); i++) {
            entries.add(new Entry(i, mGraphInfo.getStatistic().getyValues().get(i)));
        }
        // Appends a copy of the last y value at x = size. For example, three labels give points at
        // x 0, 1 and 2, plus x 3 with the y of x 2.
        if (!mGraphInfo.getStatistic().getyValues().isEmpty()) {
            entries.add(new Entry(entries.size(), mGraphInfo.getStatistic().getyValues().get(mGraphInfo.getStatistic().getyValues().size() - 1)));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);//圆点
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setColor(Color.parseColor("#CFB0FC"));
        dataSet.setValueTextSize(11f);

        // Labels each point by its x position. The appended point, where x equals the label count,
        // gets the not-learned text; every other point shows its y value with a percent sign over
        // its label name.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                int index = (int) entry.getX();
                if (index == mGraphInfo.getStatistic().getxValues().size()) {
                    return "未学习";
                } else if (mGraphInfo.getStatistic().getxValues().isEmpty()) {
                    return "";
                } else {
                    return entry.getY() + "%\n" + mGraphInfo.getStatistic().getxValues().get(index);
                }
            }
        });
        mLineChart.getLegend().setEnabled(false);
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        mLineChart.setData(lineData);
        // Zooms the x axis threefold and leaves y unchanged. With dragging on and y scaling off,
        // the user pans sideways across the points.
        Matrix m = new Matrix();
        m.postScale(3, 1);//x 轴放大 3 倍，y 轴不缩放
        mLineChart.getViewPortHandler().refresh(m, mLineChart, false);
        mLineChart.fitScreen();
        mLineChart.getViewPortHandler().getMatrixTouch().postScale(3f, 1f);

    }

    @Override
    public void classInfoByMonth(MonthInfo data) {

    }

    @Override
    public void pointStatistic(DistributioInfo data) {

    }

    /**
     * The title is first set by stepping back from whatever month was shown. mLastYmStr is then
     * reset and stepped again, so the request always asks for the month before today's; on the
     * first selection both steps give the same month.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Subject data = (Subject) tab.getTag();
        this.graphName.setText(currentYmStr(true));
        // A tab without a subject tag makes no request.
        if (data != null) {
            mSubjectStr = "" + data.getId();
            mLastYmStr = null;
            currentYmStr(true);
            mAnalysisPresenter.knowledgeAtlas(mSubjectStr, mLastYmStr);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * A single handler for every bound click; the binding class routes all these ids here.
     */
    @OnClick({R.id.empty_signup_two, R.id.graph_customer, R.id.graph_left, R.id.graph_btn, R.id.graph_right, R.id.empty_one_customer, R.id.empty_signup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.empty_signup:
                gotoWXP();
                break;
            case R.id.empty_signup_two:
                SignUpActivity.start(this);
                break;
            case R.id.graph_customer:
            case R.id.empty_one_customer:
                // Both chat entry points need a loaded result with a teacher account; otherwise a
                // warning is shown instead.
                if (mGraphInfo == null || TextUtils.isEmpty(mGraphInfo.getTeacherIMAccount())) {
                    ResultIndicator.showWarning(this, "暂无授课老师~");
                } else {
                    ChatActivity.start(this, mGraphInfo.getTeacherIMAccount());
                }
                break;
            case R.id.graph_btn:
                // Expanding removes the side margins and enables touch; collapsing restores the
                // 15dp margins and disables touch.
                isHide = !isHide;
                mBtnTx.setText(isHide ? "展开" : "收起");
                mLineChart.setTouchEnabled(!isHide);//点击
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mChartLayout.getLayoutParams();
                params.leftMargin = $.dip2px(this, isHide ? 15f : 0f);
                params.rightMargin = $.dip2px(this, isHide ? 15f : 0f);
                mChartLayout.setLayoutParams(params);
                break;
            // The arrows move the shared month first and then request that month for the current
            // subject.
            case R.id.graph_left:
                currentYmStr(true);
                mAnalysisPresenter.knowledgeAtlas(mSubjectStr, mLastYmStr);
                break;
            case R.id.graph_right:
                currentYmStr(false);
                mAnalysisPresenter.knowledgeAtlas(mSubjectStr, mLastYmStr);
                break;
        }
    }

    /**
     * Moves mLastYmStr one month back (isLeft) or forward and returns it; a null or empty value
     * starts from the current calendar month. For example, month 1 going back gives the previous
     * year with month 12, month 12 going forward gives the next year with month 1, and month 5
     * going back gives month 4.
     */
    String currentYmStr(boolean isLeft) {
        int month;
        int year;
        if (TextUtils.isEmpty(mLastYmStr)) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1.
            month = calendar.get(Calendar.MONTH) + 1;
        } else {
            // Expects the year-dash-month form written below, with no zero padding.
            String[] ymArr = mLastYmStr.split("-");
            year = Integer.parseInt(ymArr[0]);
            month = Integer.parseInt(ymArr[1]);
        }
        if (month == 1) {
            if (isLeft) {
                mLastYmStr = (year - 1) + "-12";
            } else {
                mLastYmStr = year + "-" + (month + 1);
            }
        } else if (month == 12) {
            if (isLeft) {
                mLastYmStr = year + "-" + (month - 1);
            } else {
                mLastYmStr = (year + 1) + "-1";
            }
        } else {
            if (isLeft) {
                mLastYmStr = year + "-" + (month - 1);
            } else {
                mLastYmStr = year + "-" + (month + 1);
            }
        }
        return mLastYmStr;
    }

    /**
     * Opens the release build of a mini program through the WeChat Open SDK; the launch path is
     * filled in only when a user is present.
     */
    private void gotoWXP() {
        IWXAPI api = WXAPIFactory.createWXAPI(App.shared(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            req.path = String.format(Locale.getDefault(), "pages/index/index?un=%s&pw=%s&addressId=%d", "0" + user.getPhoneNumber(), user.getPassword(), 1);
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Starts the screen with no extras, since the subjects come from the logged-in user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GraphActivity.class));
    }
}
