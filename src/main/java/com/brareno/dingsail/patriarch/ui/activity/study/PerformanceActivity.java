/*
 * Shows a child's classroom performance per subject as a calendar of class days, with the selected
 * day's classes listed below it. onCreate turns each of the user's subjects into a tab. Selecting
 * a tab stores the subject id and asks AnalysisPresenter for that subject's month data, and moving
 * the calendar to another month asks again with a year-month string. The presenter answers through
 * classInfoByMonth, which either switches to the empty layout or marks each class day on the
 * calendar with a scheme carrying that day's class types. Selecting a day reads that scheme back
 * and fills the item list with one ItemPerformance per class.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemPerformance;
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
import com.brareno.dingsail.patriarch.weight.calender.Scheme;
import com.brareno.dingsail.widget.ResizableImageView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own tab, calendar and presenter-view listener, so all callbacks work on the same
 * fields below.
 */
public class PerformanceActivity extends ButterKnifeActivity
        implements TabLayout.BaseOnTabSelectedListener, CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, AnalysisView {

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.course_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.date_title)
    AppCompatTextView dateTitle;
    @BindView(R.id.course_p_bg)
    ResizableImageView mPBg;
    @BindView(R.id.empty_image)
    AppCompatImageView emptyImage;
    @BindView(R.id.empty_customer)
    AppCompatTextView emptyCustomer;
    @BindView(R.id.empty_signup_tips)
    AppCompatTextView emptySignupTips;
    @BindView(R.id.empty_signup)
    AppCompatButton emptySignup;
    @BindView(R.id.empty_signup_two)
    AppCompatButton emptySignupTwo;
    @BindView(R.id.empty_signup_layout)
    ConstraintLayout emptySignupLayout;
    @BindView(R.id.empty_layout)
    ConstraintLayout emptyLayout;
    @BindView(R.id.course_bg)
    ResizableImageView mPBgTwo;
    @BindView(R.id.course_head)
    RelativeLayout courseHead;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    /**
     * Id of the selected subject as a string; it stays null until a tab is selected, so a month
     * change before that sends a null subject to the presenter.
     */
    private String mSubjectStr = null;

    AnalysisPresenter mAnalysisPresenter;

    /**
     * Header background for the current calendar mode, remembered so it can be reapplied when
     * month data arrives; it starts with the month-view image.
     */
    int bgRes = R.drawable.bg_month_top;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PerformanceActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_performance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("课堂表现", this::onBackPressed));
        mAnalysisPresenter = new AnalysisPresenter(this);

        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();
        mIndicator.removeAllTabs();
        // The listener is registered before any tab is added, because TabLayout selects the first
        // tab added to an empty layout, and that selection is what triggers the first data load.
        mIndicator.addOnTabSelectedListener(this);
        mRecycler.setAdapter(mBaseAdapter);
        // Snapping makes the list settle on the nearest item after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRecycler);
        // With no subjects there are no tabs and no load, so the list shows the placeholder item
        // instead.
        if (subjects.isEmpty()) {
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

        // More than four subjects make the tabs scroll; for example five tabs scroll, while four
        // share the width as fixed tabs.
        mIndicator.setTabMode(subjects.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnViewChangeListener(this);
        dateTitle.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
        // Limits the calendar to the range from the fixed lower bound up to today, so it cannot
        // page into later days.
        mCalendarView.setRange(2000, 1, 1, mCalendarView.getCurYear(),
                mCalendarView.getCurMonth(),
                mCalendarView.getCurDay());
    }

    @Override
    public void onMonthChange(int year, int month) {
        // The month is not zero-padded, so month 3 sends a request string ending in "-3".
        post(() -> {
            dateTitle.setText(year + "年" + month + "月");
            mAnalysisPresenter.classInfoByMonth(mSubjectStr, year + "-" + month);
        });
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mBaseItems.clear();
        if (calendar.getSchemes().isEmpty()) {
            mBaseItems.add(EmptyItem.createItem("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~"));
            mBaseAdapter.notifyDataSetChanged();
            return;
        }
        Scheme scheme = calendar.getSchemes().get(0);
        // The cast relies on getSchemeCalendar, the only place here that adds schemes, attaching
        // an ArrayList of ClassTypesBean.
        ArrayList<ClassTypesBean> classTypesBeans = (ArrayList<ClassTypesBean>) scheme.getObj();
        for (ClassTypesBean classTypesBean : classTypesBeans) {
            List<ClassesBean> classes = classTypesBean.getClasses();
            // Classes of all types are flattened into one list, one item per class.
            for (ClassesBean aClass : classes) {
                mBaseItems.add(new ItemPerformance(aClass));
            }
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        if (isMonthView) {
            bgRes = R.drawable.bg_month_top;
            mCalendarView.setWeekBarRes(R.drawable.bg_month_bar);
        } else {
            bgRes = R.drawable.bg_week_top;
            mCalendarView.setWeekBarRes(R.drawable.bg_week_bar);
        }
        mPBg.setBackgroundResource(bgRes);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is the Subject set when the tab was built; a tab without one is ignored.
        Subject subject = (Subject) tab.getTag();
        if (subject != null) {
            mSubjectStr = String.valueOf(subject.getId());
            // A null month is passed here, unlike onMonthChange, which always sends an explicit
            // year-month string.
            mAnalysisPresenter.classInfoByMonth(mSubjectStr, null);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void classInfoByMonth(MonthInfo monthInfo) {
        Map<String, Calendar> schemeDate = new HashMap<>();
        schemeDate.clear();
        if (monthInfo == null) {
            mBaseItems.clear();
            mBaseAdapter.notifyDataSetChanged();
            mCalendarView.setSchemeDate(schemeDate);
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
        mPBg.setBackgroundResource(bgRes);
        courseHead.setVisibility(View.VISIBLE);
        mCalendarLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        mPBg.setBackgroundResource(R.drawable.bg_course_a);
        for (MonthInfo.DaysBean daysBean : monthInfo.getDays()) {
            // A day's date is read from the first class of its first class type, while all of that
            // day's class types go into the marker.
            ClassesBean classesBean = daysBean.getClassTypes().get(0).getClasses().get(0);
            // Keys are the marker's string form, so two entries for the same date leave only the
            // later one in the map.
            schemeDate.put(getSchemeCalendar(classesBean.getYear(), classesBean.getMonth(), classesBean.getDay(),
                    daysBean.getClassTypes()).toString(),
                    getSchemeCalendar(classesBean.getYear(), classesBean.getMonth(), classesBean.getDay(),
                            daysBean.getClassTypes()));
        }
        // With no class days the marks are cleared and the calendar is not scrolled.
        if (monthInfo.getDays().isEmpty()) {
            mCalendarView.setSchemeDate(schemeDate);
            return;
        }
        // The calendar jumps to the date of the last entry in days.
        int year = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getYear();
        int month = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getMonth();
        int day = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getDay();
        mCalendarView.setSchemeDate(schemeDate);
        mCalendarView.scrollToCalendar(year, month, day);
    }

    @Override
    public void knowledgeAtlas(GraphInfo infoBean) {

    }

    @Override
    public void analysis(ArrayList<AnalysisBean> analysisBean, boolean isFirst) {


    }

    @Override
    public void reportInfo(Report report, AnalysisBean analysisBean) {

    }

    @Override
    public void pointStatistic(DistributioInfo distributioInfo) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }


    /**
     * The arrows page the calendar backwards or forwards, one page per click.
     */
    @OnClick({R.id.date_left, R.id.date_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_left:
                mCalendarView.scrollToPre();
                break;
            case R.id.date_right:
                mCalendarView.scrollToNext();
                break;
        }
    }

    /**
     * Builds the marker for one class day: the date, the "记" label and colour, and a scheme
     * carrying classTypesBeans as its object, which onCalendarSelect reads back.
     */
    private com.brareno.dingsail.patriarch.weight.calender.Calendar getSchemeCalendar(int year, int month, int day, ArrayList<ClassTypesBean> classTypesBeans) {
        com.brareno.dingsail.patriarch.weight.calender.Calendar calendar = new com.brareno.dingsail.patriarch.weight.calender.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("记");
        calendar.setSchemeColor(0xFF4CCCF3);
        calendar.addScheme(0xFFFF72B1, "记", classTypesBeans);
        return calendar;
    }
}
