/*
 * Shows a child's classes for each subject: subject tabs on top, a month/week calendar that marks
 * days with classes, and the selected day's classes split into three type lists, with entry points
 * into chat. Selecting a tab stores the subject id in subjectStr and asks CoursePresenter for that
 * month; the classByMonth callback turns the reply into calendar schemes and scrolls to a day, and
 * the calendar's select callback then fills the three lists from that day's scheme. Turning the
 * month reloads through the presenter with the same subjectStr, and the three lists persist
 * between clicks so the type buttons can swap the shown list without reloading.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.patriarch.dialog.ResultIndicator;
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemCourseP;
import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.mvp.model.ClassesBean;
import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.dingsail.patriarch.mvp.model.CustomMessage;
import com.brareno.dingsail.patriarch.mvp.model.ImAccount;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.CoursePresenter;
import com.brareno.dingsail.patriarch.mvp.presenter.ImPresenter;
import com.brareno.dingsail.patriarch.mvp.view.CourseView;
import com.brareno.dingsail.patriarch.mvp.view.ImAccountView;
import com.brareno.dingsail.patriarch.ui.activity.chat.ChatActivity;
import com.brareno.dingsail.patriarch.ui.adapter.CourseMonthAdapter;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.brareno.dingsail.patriarch.weight.calender.custom.CalendarConstraintLayout;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.util.DateUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseActivity extends ButterKnifeActivity implements TabLayout.BaseOnTabSelectedListener
        , CalendarView.OnViewChangeListener, CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener
        , CourseView, ImAccountView, ItemCourseP.ItemDelegate {
    /**
     * Extra holding a time string that DateUtils.timesToYMD turns into "year-month-day"; it is
     * read once by classByMonth and then removed from the intent.
     */
    protected static final String KEY_TIME = "time";

    /**
     * Launches the screen; a null or empty time leaves the calendar to pick the last day with
     * classes.
     */
    public static void start(Context context
            , String time) {
        context.startActivity(new Intent(context, CourseActivity.class)
                .putExtra(KEY_TIME, time));
    }

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.course_recycler)
    RecyclerView mCourseRecycler;
    @BindView(R.id.course_head)
    RelativeLayout courseHead;
    @BindView(R.id.course_head_tab)
    CalendarConstraintLayout courseHeadTab;
    @BindView(R.id.date_title)
    AppCompatTextView dateTitle;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.course_bg)
    ResizableImageView courseBg;
    @BindView(R.id.course_count_one)
    AppCompatTextView courseCountOne;
    @BindView(R.id.course_separator_one)
    View mSeparatorOne;
    @BindView(R.id.course_count_two)
    AppCompatTextView courseCountTwo;
    @BindView(R.id.course_separator_two)
    View mSeparatorTwo;
    @BindView(R.id.course_count_three)
    AppCompatTextView courseCountThree;
    @BindView(R.id.course_separator_three)
    View mSeparatorThree;
    @BindView(R.id.empty_layout)
    ConstraintLayout emptyLayout;
    @BindView(R.id.empty_image)
    AppCompatImageView emptyImage;
    @BindView(R.id.empty_customer)
    AppCompatTextView emptyCustomer;
    @BindView(R.id.empty_signup_tips)
    AppCompatTextView emptySignupTips;
    @BindView(R.id.empty_signup)
    AppCompatButton emptySignup;
    @BindView(R.id.empty_one_layout)
    RelativeLayout emptyOneLayout;
    @BindView(R.id.empty_tv_one)
    AppCompatTextView emptyTvOne;
    @BindView(R.id.course_p_bg)
    ResizableImageView mPBg;
    @BindView(R.id.top_tab_layout)
    LinearLayoutCompat topTabLayout;
    @BindView(R.id.empty_signup_layout)
    ConstraintLayout emptySignupLayout;
    /**
     * Per-type item lists for the selected day (type 1, type 0, and any other type); each gets an
     * EmptyItem when it has no classes, and one of them is copied into mBaseItems for display.
     */
    private ArrayList<BaseItem> mAiList = new ArrayList<>();
    private ArrayList<BaseItem> mClassList = new ArrayList<>();
    private ArrayList<BaseItem> mPaperList = new ArrayList<>();
    /**
     * Id of the selected subject as text; stays empty until a tab is chosen, which also blocks the
     * customer-service chat request.
     */
    private String subjectStr = "";
    private CourseMonthAdapter mCourseMonthAdapter;
    private CoursePresenter mCoursePresenter;
    ImPresenter mImPresenter;
    MonthInfo.DaysBean mDaysBean;
    /**
     * Header background for the current calendar mode; kept so a later month load restores the
     * same image instead of the month default.
     */
    int bgRes = R.drawable.bg_month_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create("课程详情", this::onBackPressed));
        mCourseMonthAdapter = new CourseMonthAdapter();
        mCoursePresenter = new CoursePresenter(this);
        mImPresenter = new ImPresenter(this);
        // Without subjects the empty layout is shown and no tabs, adapter or calendar listeners
        // are set up, so no class data is ever requested.
        List<Subject> list = UserManager.getInstance().getUser().getSubjects();
        if (list.isEmpty()) {
            courseBg.setBackgroundResource(R.drawable.bg_news);
            courseBg.setVisibility(View.VISIBLE);
            mPBg.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            courseHead.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_a);
            emptySignup.setVisibility(View.GONE);
            emptySignupTips.setVisibility(View.GONE);
            mCalendarLayout.setVisibility(View.GONE);
        } else {
            courseBg.setVisibility(View.INVISIBLE);
            mPBg.setVisibility(View.VISIBLE);
            // Clears any tabs present before one tab per subject is added, in list order.
            mIndicator.removeAllTabs();
            // Registered before the tabs are added because TabLayout selects the first tab it
            // receives, which fires onTabSelected and starts the first load.
            mIndicator.addOnTabSelectedListener(this);
            for (Subject subject : list) {
                TabLayout.Tab tab = mIndicator.newTab();
                tab.setCustomView(R.layout.tab_course_subject);

                tab.setText(subject.getName());
                // The Subject is kept as the tab tag so onTabSelected can read its id back.
                tab.setTag(subject);
                mIndicator.addTab(tab);
            }
            // Up to four subjects share the width as fixed tabs; five or more switch to a
            // scrollable strip.
            mIndicator.setTabMode(list.size() <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
            // mBaseAdapter comes from the base activity and shows whatever is in mBaseItems.
            mCourseRecycler.setAdapter(mBaseAdapter);
            mCalendarView.setOnCalendarSelectListener(this);
            mCalendarView.setOnMonthChangeListener(this);
            mCalendarView.setOnViewChangeListener(this);
            dateTitle.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
            // Limits the calendar from 1 January 2000 up to the calendar's current day.
            mCalendarView.setRange(2000, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Subject subject = (Subject) tab.getTag();
        if (subject != null) {
            subjectStr = String.valueOf(subject.getId());
            // A null month is passed for the first load of a subject; later loads from
            // onMonthChange pass "year-month".
            mCoursePresenter.classByMonth(subjectStr, null);
        }
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_course_p;
    }

    @Override
    public void onViewChange(boolean isMonthView) {
        if (isMonthView) {
            // Month mode uses a 10 px top margin and week mode 45 px; setMargins takes pixels, not
            // dp.
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) courseHeadTab.getLayoutParams();
            params3.setMargins(0, 10, 0, 0);
            courseHeadTab.setLayoutParams(params3);
            bgRes = R.drawable.bg_month_top;
            mCalendarView.setWeekBarRes(R.drawable.bg_month_bar);
        } else {
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) courseHeadTab.getLayoutParams();
            params3.setMargins(0, 45, 0, 0);
            courseHeadTab.setLayoutParams(params3);
            bgRes = R.drawable.bg_week_top;
            mCalendarView.setWeekBarRes(R.drawable.bg_week_bar);
        }
        // Applied at once and also stored in bgRes for classByMonth to reuse.
        mPBg.setBackgroundResource(bgRes);
    }

    @Override
    public void classByMonth(MonthInfo monthInfo) {
        // A null reply replaces the calendar and header with a message that the child has not
        // started classes, and shows the customer-service text whose click opens a chat.
        if (monthInfo == null) {
            post(() -> {
                courseBg.setBackgroundResource(R.drawable.bg_p_one);
                courseBg.setVisibility(View.VISIBLE);
                mPBg.setVisibility(View.INVISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                mCalendarLayout.setVisibility(View.GONE);
                courseHead.setVisibility(View.GONE);
                emptyImage.setImageResource(R.drawable.empty_a);
                emptyCustomer.setVisibility(View.VISIBLE);
                emptyCustomer.setCompoundDrawables(null, null, null, null);
                emptyCustomer.setText("您的孩子还未开始上课喔~\n赶快督促孩子去上课~~");
                emptySignupLayout.setVisibility(View.GONE);
            });
        } else {
            courseBg.setVisibility(View.INVISIBLE);
            mPBg.setVisibility(View.VISIBLE);
            mPBg.setBackgroundResource(bgRes);
            courseHead.setVisibility(View.VISIBLE);
            mCalendarLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            Map<String, Calendar> map = new HashMap<>();
            map.clear();
            // Each day's date is read from its first class type's first class, so every day in the
            // reply needs at least one class type holding at least one class.
            for (MonthInfo.DaysBean daysBean : monthInfo.getDays()) {
                ClassesBean c = daysBean.getClassTypes().get(0).getClasses().get(0);
                // The key is the toString of a Calendar built from the same date, while the value
                // is a second Calendar with identical fields carrying the day's class types.
                map.put(getSchemeCalendar(c.getYear(), c.getMonth(), c.getDay(), daysBean.getClassTypes()).toString(),
                        getSchemeCalendar(c.getYear(), c.getMonth(), c.getDay(), daysBean.getClassTypes()));
            }
            int year = 0;
            int month = 0;
            int day = 0;
            // A date from the intent selects that day after the first load. Otherwise year, month
            // and day stay 0.
            if (!TextUtils.isEmpty(DateUtils.timesToYMD(getIntent().getStringExtra(KEY_TIME)))) {
                String[] stringBag = DateUtils.timesToYMD(getIntent().getStringExtra(KEY_TIME)).split("-");
                year = Integer.parseInt(stringBag[0]);
                month = Integer.parseInt(stringBag[1]);
                day = Integer.parseInt(stringBag[2]);
                // Removing the extra makes the passed-in date apply only to the first month
                // loaded.
                getIntent().removeExtra(KEY_TIME);
            }

            // No date passed in: fall back to the last day that has classes (a month without
            // classes keeps the day the calendar turned to)
            if (year == month && !monthInfo.getDays().isEmpty()) {
                year = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getYear();
                month = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getMonth();
                day = monthInfo.getDays().get(monthInfo.getDays().size() - 1).getClassTypes().get(0).getClasses().get(0).getDay();
            }

            // The marks must be set before scrolling so that the day selected by the scroll
            // already carries its classes when onCalendarSelect reads them.
            mCalendarView.setSchemeDate(map);
            mCalendarView.scrollToCalendar(year, month, day);
        }
    }

    /**
     * Builds a marked day whose added scheme stores the day's class types as its object;
     * onCalendarSelect casts that object back to ArrayList<ClassTypesBean>.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, ArrayList<ClassTypesBean> classTypes) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("记");
        calendar.setSchemeColor(0xff4cccf3);
        calendar.addScheme(0xffff72b1, "记", classTypes);
        return calendar;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The title follows the selected day, so a selection in another month also updates the
        // year and month shown.
        dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        mAiList.clear();
        mClassList.clear();
        mPaperList.clear();
        // All four lists are cleared first so classes from the previously selected day never mix
        // in.
        mBaseItems.clear();
        emptyOneLayout.setVisibility(View.GONE);
        mCourseRecycler.setVisibility(View.VISIBLE);
        topTabLayout.setVisibility(View.VISIBLE);
        // A day without schemes shows the "child had no class that day" text, hides the list and
        // type bar, and refreshes the adapter so the emptied list is drawn.
        if (calendar.getSchemes().isEmpty()) {
            emptyOneLayout.setVisibility(View.VISIBLE);
            emptyTvOne.setText("您的孩子当天未上课喔~");
            mCourseRecycler.setVisibility(View.GONE);
            topTabLayout.setVisibility(View.GONE);
            mSeparatorOne.setVisibility(View.VISIBLE);
            mSeparatorTwo.setVisibility(View.GONE);
            mSeparatorThree.setVisibility(View.GONE);
            mBaseAdapter.notifyDataSetChanged();
        } else {
            // Only the first scheme is read; it is the one added in getSchemeCalendar.
            ArrayList<ClassTypesBean> list = (ArrayList<ClassTypesBean>) calendar.getSchemes().get(0).getObj();
            for (ClassTypesBean bean : list) {
                for (ClassesBean bean1 : bean.getClasses()) {
                    // Type 0 goes to mClassList, type 1 to mAiList, and every other value to
                    // mPaperList.
                    if (bean.getClassType() == 0) {
                        mClassList.add(new ItemCourseP(bean1, bean.getClassType(), this));
                    } else if (bean.getClassType() == 1) {
                        mAiList.add(new ItemCourseP(bean1, bean.getClassType(), this));
                    } else {
                        mPaperList.add(new ItemCourseP(bean1, bean.getClassType(), this));
                    }
                }
            }
            // Counts are set before the placeholders are added, so an empty type shows 0: two type
            // 0 classes and one type 2 class show 2, 0 and 1, while mAiList still receives one
            // EmptyItem.
            courseCountOne.setText("" + mClassList.size());
            courseCountTwo.setText("" + mAiList.size());
            courseCountThree.setText("" + mPaperList.size());
            // The day always opens on the type 0 list, matching the items added to mBaseItems
            // below.
            mSeparatorOne.setVisibility(View.VISIBLE);
            mSeparatorTwo.setVisibility(View.GONE);
            mSeparatorThree.setVisibility(View.GONE);
            if (mClassList.isEmpty()) {
                mClassList.add(EmptyItem.createItem());
            }
            if (mAiList.isEmpty()) {
                mAiList.add(EmptyItem.createItem());
            }
            if (mPaperList.isEmpty()) {
                mPaperList.add(EmptyItem.createItem());
            }
            mBaseItems.addAll(mClassList);
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void classQues(CourseInfo classInfo) {

    }

    /**
     * All separators are hidden first and the clicked type button shows only its own; the date
     * arrows and the customer text leave all three hidden.
     */
    @OnClick({R.id.course_one, R.id.course_two, R.id.course_three, R.id.date_left, R.id.date_right, R.id.empty_customer})
    public void onViewClicked(View view) {
        mSeparatorOne.setVisibility(View.GONE);
        mSeparatorTwo.setVisibility(View.GONE);
        mSeparatorThree.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.course_one:
                mSeparatorOne.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                // Copies from the stored list, so switching types needs no reload and shows the
                // EmptyItem placeholder for a type without classes.
                mBaseItems.addAll(mClassList);
                mBaseAdapter.notifyDataSetChanged();
                break;
            case R.id.course_two:
                mSeparatorTwo.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                mBaseItems.addAll(mAiList);
                mBaseAdapter.notifyDataSetChanged();
                break;
            case R.id.course_three:
                mSeparatorThree.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                mBaseItems.addAll(mPaperList);
                mBaseAdapter.notifyDataSetChanged();
                break;
            case R.id.date_left:
                // Only scrolls the calendar; data for the new month is loaded in onMonthChange.
                mCalendarView.scrollToPre();
                break;
            case R.id.date_right:
                mCalendarView.scrollToNext();
                break;
            case R.id.empty_customer:
                if (!TextUtils.isEmpty(subjectStr)) {
                    // The indicator stays up until imAccount hides it when the presenter returns
                    // the account.
                    ResultIndicator.show(this);
                    mImPresenter.imAccount(subjectStr);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        post(() -> {
            dateTitle.setText(year + "年" + month + "月");
            // The month goes to the presenter without zero padding, for example year 2020 and
            // month 3 give "2020-3".
            mCoursePresenter.classByMonth(subjectStr, year + "-" + month);
        });
    }

    @Override
    public void imAccount(ImAccount imAccount) {
        ResultIndicator.hide(this);
        // An empty account only hides the indicator and opens no chat.
        if (!TextUtils.isEmpty(imAccount.getImAccount())) {
            ChatActivity.start(this, imAccount.getImAccount());
        }
    }

    @Override
    public void onChat(ClassesBean classesBean, int classType) {
        // A class with a group opens the group chat by its id; otherwise the class's IM account
        // opens a one-to-one chat with a message carrying the class name, type, time, count,
        // subject id and class id.
        if (classesBean.getGroup() != null) {
            ChatActivity.start(this, Long.valueOf(classesBean.getGroup().getGrougId()).longValue());
        } else {
            if (!TextUtils.isEmpty(classesBean.getImAccount())) {
                CustomMessage customMessage = new CustomMessage(0, classesBean.getClassName(), classesBean.getClassType() + "",
                        classesBean.getClassAt(), classesBean.getClassTimes() + "", subjectStr, classesBean.getClassId() + "");
                ChatActivity.start(this, classesBean.getImAccount(), customMessage);
            } else {
                // Types 0 and 1 report that the group does not exist, any other type that the user
                // does not exist.
                ResultIndicator.showWarning(this, classType == 0 || classType == 1 ? "群组不存在" : "用户不存在");
            }
        }
    }
}
