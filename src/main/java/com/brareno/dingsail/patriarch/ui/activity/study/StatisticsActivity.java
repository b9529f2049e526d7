/*
 * Shows a monthly class-statistics screen with one tab per subject of the current user, a calendar
 * that marks the days that had classes, and a list of the classes on the selected day. When a tab
 * is selected, the subject id goes into mSubjectStr and AnalysisPresenter is asked for that month.
 * The presenter answers through classInfoByMonth, which turns each returned day into a marked
 * Calendar carrying that day's class types. Selecting a marked day turns those class types into
 * list rows, and moving to another month re-queries with the stored subject. A null month result,
 * or a user with no subjects, shows the empty layout instead of the calendar.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.patriarch.mvp.item.ItemStatistics;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.util.DateUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsActivity
    extends ButterKnifeActivity
    implements TabLayout.BaseOnTabSelectedListener,
               CalendarView.OnViewChangeListener,
               CalendarView.OnCalendarSelectListener,
               CalendarView.OnMonthChangeListener,
               AnalysisView
{
    /**
     * Intent extra holding the time string, which onCreate and onTabSelected both pass through
     * DateUtils.timesToYM.
     */
    protected static final String KEY_TIME = "time";
    AnalysisPresenter        mAnalysisPresenter;
    @BindView(R.id.calendarView)
    CalendarView             mCalendarView;
    @BindView(R.id.course_recycler)
    RecyclerView             mRecycler;
    @BindView(R.id.indicator)
    TabLayout                mIndicator;
    @BindView(R.id.date_title)
    AppCompatTextView        dateTitle;
    @BindView(R.id.course_p_bg)
    ResizableImageView       mPBg;
    @BindView(R.id.empty_image)
    AppCompatImageView       emptyImage;
    @BindView(R.id.empty_customer)
    AppCompatTextView        emptyCustomer;
    @BindView(R.id.empty_signup_tips)
    AppCompatTextView        emptySignupTips;
    @BindView(R.id.empty_signup)
    AppCompatButton          emptySignup;
    @BindView(R.id.empty_signup_two)
    AppCompatButton          emptySignupTwo;
    @BindView(R.id.empty_signup_layout)
    ConstraintLayout         emptySignupLayout;
    @BindView(R.id.empty_layout)
    ConstraintLayout         emptyLayout;
    @BindView(R.id.course_bg)
    ResizableImageView       mPBgTwo;
    @BindView(R.id.course_head)
    RelativeLayout           courseHead;
    @BindView(R.id.calendarLayout)
    CalendarLayout           mCalendarLayout;

    /**
     * Id of the selected tab's Subject as a string, and null until a tab is selected;
     * onMonthChange sends it as it stands.
     */
    private String mSubjectStr = null;
    /**
     * Month sent to the presenter: taken from the intent in onCreate, then replaced in
     * onMonthChange by an unpadded "year-month" text such as "2021-3".
     */
    private String mTimeStr    = null;

    public static void start(Context context, String time)
    {
        context.startActivity(new Intent(context, StatisticsActivity.class).putExtra(KEY_TIME, time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("课堂统计", this::onBackPressed));
        // The presenter is created before the empty check, but with no subjects no query is ever
        // sent.
        mAnalysisPresenter = new AnalysisPresenter(this);
        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        // With no subjects the method returns before any listener is registered, so the screen
        // stays in its empty state and nothing is loaded.
        if (subjects.isEmpty()) {
            mPBg.setVisibility(View.GONE);
            mPBgTwo.setVisibility(View.VISIBLE);
            mPBgTwo.setBackgroundResource(R.drawable.bg_p_one);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_a);
            courseHead.setVisibility(View.GONE);
            emptySignup.setVisibility(View.GONE);
            emptySignupTips.setVisibility(View.GONE);
            mCalendarLayout.setVisibility(View.GONE);
            return;
        }
        mIndicator.removeAllTabs();
        // The listener is attached before the tabs are added, and mTimeStr is set just below, so
        // that the first addTab, which selects that tab, triggers onTabSelected and the first
        // query with the intent's month.
        mIndicator.addOnTabSelectedListener(this);
        mTimeStr = DateUtils.timesToYM(getIntent().getStringExtra(KEY_TIME));
        for (Subject subject : subjects) {
            TabLayout.Tab tab = mIndicator.newTab();
            tab.setCustomView(R.layout.tab_course_subject);
            tab.setText(subject.getName());
            // The Subject is stored as the tag so onTabSelected can read its id back.
            tab.setTag(subject);
            mIndicator.addTab(tab);
        }
        // Up to four subjects share the width as fixed tabs, while five or more give a scrollable
        // strip.
        mIndicator.setTabMode(subjects.size() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        mRecycler.setAdapter(mBaseAdapter);
        new LinearSnapHelper().attachToRecyclerView(mRecycler);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        dateTitle.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        // Paging is limited to 1 January 2000 up to today, so the calendar cannot move into future
        // months.
        mCalendarView.setRange(2000, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
    }

    @Override
    public void classInfoByMonth(MonthInfo monthInfo)
    {
        // Keys are each marked Calendar's toString, and the map replaces the calendar's marks as a
        // whole, so an empty map clears them.
        Map<String, Calendar> map = new HashMap<>();
        map.clear();
        // A null result clears the list and the marks and shows the "not started" message with its
        // drawables removed.
        if (monthInfo == null) {
            mBaseItems.clear();
            mBaseAdapter.notifyDataSetChanged();
            mCalendarView.setSchemeDate(map);

            mPBg.setVisibility(View.GONE);
            mPBgTwo.setVisibility(View.VISIBLE);
            mPBgTwo.setBackgroundResource(R.drawable.bg_p_one);
            emptyLayout.setVisibility(View.VISIBLE);
            mCalendarLayout.setVisibility(View.GONE);
            courseHead.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_a);
            emptyCustomer.setVisibility(View.VISIBLE);
            emptyCustomer.setCompoundDrawables(null, null, null, null);
            emptyCustomer.setText("您的孩子还未开始上课喔~\n赶快督促孩子去上课");
            emptySignupLayout.setVisibility(View.GONE);
            return;
        }
        mPBgTwo.setVisibility(View.GONE);
        mPBg.setVisibility(View.VISIBLE);
        mPBg.setBackgroundResource(R.drawable.bg_course_a);
        courseHead.setVisibility(View.VISIBLE);
        mCalendarLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        mPBg.setBackgroundResource(R.drawable.bg_course_a);
        // The date of each day is read from the first class of its first class type, and the whole
        // classTypes list is attached to that day's mark.
        for (MonthInfo.DaysBean daysBean : monthInfo.getDays()) {
            ClassesBean classesBean = daysBean.getClassTypes().get(0).getClasses().get(0);
            map.put(getSchemeCalendar(classesBean.getYear(), classesBean.getMonth(), classesBean.getDay(), daysBean.getClassTypes()).toString(),
                    getSchemeCalendar(classesBean.getYear(), classesBean.getMonth(), classesBean.getDay(), daysBean.getClassTypes()));
        }
        // Year, month and day of the last entry in the days list, which the calendar is scrolled
        // to after the marks are set.
        int year = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getYear();
        int month = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getMonth();
        int day = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getDay();
        mCalendarView.setSchemeDate(map);
        mCalendarView.scrollToCalendar(year, month, day);
    }

    @Override
    public void onMonthChange(int year, int month)
    {
        // Runs through post, then records the new month, updates the title and re-queries with the
        // current subject, e.g. year 2021 and month 3 send "2021-3".
        post(() -> {
            mTimeStr = year + "-" + month;
            dateTitle.setText(year + "年" + month + "月");
            mAnalysisPresenter.classAnalysisByMonth(mSubjectStr, mTimeStr);
        });
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar)
    {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick)
    {
        // The list is cleared on every selection, so an unmarked day leaves it empty.
        dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mBaseItems.clear();
        if (calendar.getSchemes().isEmpty()) {
            mBaseAdapter.notifyDataSetChanged();
            return;
        }
        // The scheme's object is the classTypes list stored by getSchemeCalendar; each class of
        // each type becomes one row, e.g. two types with 3 and 1 classes give 4 rows.
        ArrayList<ClassTypesBean> classTypesBeans = (ArrayList<ClassTypesBean>) calendar.getSchemes().get(0).getObj();
        for (ClassTypesBean classTypesBean : classTypesBeans) {
            for (ClassesBean classesBean : classTypesBean.getClasses()) {
                mBaseItems.add(new ItemStatistics(classesBean));
            }
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewChange(boolean isMonthView)
    {
        // Month view uses a 10px top margin for the list and month backgrounds; week view uses
        // 60px and week backgrounds.
        if (isMonthView) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecycler.getLayoutParams();
            layoutParams.setMargins(0, 10, 0, 0);
            mRecycler.setLayoutParams(layoutParams);
            mPBg.setBackgroundResource(R.drawable.bg_month_top);
            mCalendarView.setWeekBarRes(R.drawable.bg_month_bar);
        }
        else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecycler.getLayoutParams();
            layoutParams.setMargins(0, 60, 0, 0);
            mRecycler.setLayoutParams(layoutParams);
            mPBg.setBackgroundResource(R.drawable.bg_week_top);
            mCalendarView.setWeekBarRes(R.drawable.bg_week_bar);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        Subject subject = (Subject) tab.getTag();
        if (subject != null) {
            // The intent time is re-derived on every tab change; only when it comes out empty is
            // mTimeStr reset to null, otherwise the current month is kept.
            String times = DateUtils.timesToYM(getIntent().getStringExtra(KEY_TIME)); // 根据时间获取
            if (TextUtils.isEmpty(times)) {
                mTimeStr = null;
            }
            mSubjectStr = String.valueOf(subject.getId()); // 根据科目获取
            mAnalysisPresenter.classAnalysisByMonth(mSubjectStr, mTimeStr);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.activity_statistics;
    }

    /**
     * The arrow buttons page the calendar back or forward, chosen by the clicked view's id.
     */
    @OnClick({R.id.date_left, R.id.date_right})
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.date_left: {
                mCalendarView.scrollToPre();
                break;
            }
            case R.id.date_right: {
                mCalendarView.scrollToNext();
                break;
            }
        }
    }

    @OnClick(R.id.empty_customer)
    public void onViewClicked()
    {
    }

    /**
     * Builds a marked Calendar for one date whose added scheme carries classTypes as its object,
     * which onCalendarSelect casts back to ArrayList<ClassTypesBean>.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, ArrayList<ClassTypesBean> classTypes)
    {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("记");
        calendar.setSchemeColor(0xFF4CCCF3);
        calendar.addScheme(0xFFFF72B1, "记", classTypes);
        return calendar;
    }

    /**
     * The remaining AnalysisView callbacks have no effect on this screen.
     */
    @Override
    public void analysis(ArrayList<AnalysisBean> analysisList, boolean isFirst)
    {
    }

    @Override
    public void pointStatistic(DistributioInfo distributioInfo)
    {
    }

    @Override
    public void knowledgeAtlas(GraphInfo graphInfo)
    {
    }

    @Override
    public void reportInfo(Report report, AnalysisBean analysisBean)
    {
    }
}
