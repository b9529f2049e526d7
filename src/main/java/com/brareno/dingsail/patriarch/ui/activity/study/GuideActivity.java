/*
 * Shows a calendar of guide or encouragement videos for each of the user's subjects, and plays
 * them inline in a list. When the user has subjects, onCreate builds one tab per subject.
 * Selecting a tab asks AnalysisPresenter for that month's data, and classInfoByMonth marks the
 * returned days on the calendar and scrolls to the first one. Selecting a day splits its video
 * URLs into a regular list and an AI list, and the two header buttons swap between them in
 * mBaseItems. A single VideoView is moved into whichever row's container onPlayVideo receives, and
 * mCurPos tracks which row owns it.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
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
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.dingsail.helper.videocontroller.component.CompleteView;
import com.brareno.dingsail.helper.videocontroller.component.ErrorView;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.helper.videocontroller.component.VodControlView;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Report;
import com.brareno.dingsail.mvp.modal.Subject;
import com.brareno.dingsail.patriarch.mvp.item.EmptyItem;
import com.brareno.dingsail.patriarch.mvp.item.ItemGuide;
import com.brareno.dingsail.patriarch.mvp.model.AnalysisBean;
import com.brareno.dingsail.patriarch.mvp.model.ClassTypesBean;
import com.brareno.dingsail.patriarch.mvp.model.DistributioInfo;
import com.brareno.dingsail.patriarch.mvp.model.GraphInfo;
import com.brareno.dingsail.patriarch.mvp.model.MonthInfo;
import com.brareno.dingsail.patriarch.mvp.presenter.AnalysisPresenter;
import com.brareno.dingsail.patriarch.mvp.view.AnalysisView;
import com.brareno.dingsail.patriarch.weight.calender.Calendar;
import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.brareno.dingsail.patriarch.weight.calender.Scheme;
import com.brareno.dingsail.patriarch.weight.calender.custom.CalendarConstraintLayout;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.dingsail.widget.SeparatorView;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.media.player.dk.player.VideoViewManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One activity acts as the tab listener, calendar listener, presenter view and item delegate, so
 * every callback lands here and shares the fields below.
 */
public class GuideActivity extends ButterKnifeActivity implements TabLayout.BaseOnTabSelectedListener,
        CalendarView.OnViewChangeListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, AnalysisView, ItemGuide.ItemDelegate {

    @BindView(R.id.indicator)
    TabLayout mIndicator;
    @BindView(R.id.course_p_bg)
    ResizableImageView mPBg;
    @BindView(R.id.course_bg)
    ResizableImageView mPBgTwo;

    @BindView(R.id.course_count_one)
    AppCompatTextView courseCountOne;
    @BindView(R.id.course_count_two)
    AppCompatTextView courseCountTwo;

    @BindView(R.id.course_head)
    RelativeLayout courseHead;

    @BindView(R.id.course_head_tab)
    CalendarConstraintLayout courseHeadTab;

    @BindView(R.id.date_title)
    AppCompatTextView dateTitle;
    @BindView(R.id.course_recycler)
    RecyclerView mCourseRecycler;

    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.empty_layout)
    ConstraintLayout emptyLayout;

    @BindView(R.id.empty_one_layout)
    RelativeLayout emptyOneLayout;

    @BindView(R.id.empty_signup_layout)
    ConstraintLayout emptySignupLayout;

    @BindView(R.id.top_tab_layout)
    LinearLayoutCompat topTabLayout;

    @BindView(R.id.empty_tv_one)
    AppCompatTextView emptyTvOne;

    /**
     * Items for the selected day whose class type is not 0. After a day with schemes is selected,
     * each of the two lists holds at least one item, because an EmptyItem is added when it would
     * otherwise be empty.
     */
    private ArrayList<BaseItem> mAiList = new ArrayList<>();
    private ArrayList<BaseItem> mClassList = new ArrayList<>();

    @BindView(R.id.empty_image)
    AppCompatImageView emptyImage;

    @BindView(R.id.empty_customer)
    AppCompatTextView emptyCustomer;
    @BindView(R.id.empty_signup)
    AppCompatButton emptySignup;

    @BindView(R.id.course_separator_one)
    SeparatorView mSeparatorOne;

    @BindView(R.id.course_separator_two)
    SeparatorView mSeparatorTwo;

    @BindView(R.id.empty_signup_tips)
    AppCompatTextView emptySignupTips;

    /**
     * Built once in onCreate, whether or not the user has subjects; requests are only issued from
     * tab and month callbacks.
     */
    private AnalysisPresenter mAnalysisPresenter;
    /**
     * Holds the selected subject's id as text and stays empty until a tab is selected;
     * onMonthChange sends whatever value it holds.
     */
    private String mSubjectStr = "";

    /**
     * A single player shared by all rows; it is detached from one container before being added to
     * another.
     */
    protected VideoView mVideoView;
    protected ErrorView mErrorView;
    protected StandardVideoController mController;
    protected CompleteView mCompleteView;
    protected VodControlView mControlView;

    /**
     * Position of the row currently playing, or -1 when none; onPlayVideo ignores a request for
     * this same position.
     */
    protected int mCurPos = -1;
    /**
     * Set to the playing position when playback returns to idle; nothing else in this class reads
     * it.
     */
    protected int mLastPos = -1;

    protected static final String KEY_TYPE = "type";

    private static final String[] REQUIRE_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    /**
     * The type is stored under KEY_TYPE and read back by getVideoType, which defaults to 0 when it
     * is absent.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, GuideActivity.class).putExtra(KEY_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int videoType = getVideoType();
        // Type 1 gets the encouragement-video title, and any other value gets the guide-video
        // title.
        if (videoType == 1) {
            showBar(BackBar.create("鼓励视频", this::onBackPressed));
        } else {
            showBar(BackBar.create("引导视频", this::onBackPressed));
        }

        mAnalysisPresenter = new AnalysisPresenter(this);
        // Assumes a logged-in user with a non-null subject list; the whole screen layout branches
        // on whether that list is empty.
        List<Subject> subjects = UserManager.getInstance().getUser().getSubjects();

        // With no subjects the empty state is shown and no tabs are created, so no presenter
        // request is ever made and the player is never built.
        if (subjects.isEmpty()) {
            mPBg.setVisibility(View.GONE);
            mPBgTwo.setVisibility(View.VISIBLE);
            mPBgTwo.setBackgroundResource(R.drawable.bg_p_one);

            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_a);
            emptySignup.setVisibility(View.GONE);
            courseHead.setVisibility(View.GONE);
            emptySignupTips.setVisibility(View.GONE);
            mCalendarLayout.setVisibility(View.GONE);
        } else {

            mIndicator.removeAllTabs();

            // The listener is attached before the tabs are added because TabLayout selects the
            // first tab added, which fires onTabSelected and triggers the first month request.
            mIndicator.addOnTabSelectedListener(this);

            // Building the player and then releasing it straight away leaves it detached with
            // mCurPos at -1, the state onPlayVideo expects.
            initVideoView();
            releaseVideoView();

            for (Subject subject : subjects) {
                TabLayout.Tab tab = mIndicator.newTab();
                tab.setCustomView(R.layout.tab_course_subject);
                tab.setText(subject.getName());
                tab.setTag(subject);
                mIndicator.addTab(tab);
            }

            // Five or more subjects scroll horizontally, while up to four share the width, e.g. 4
            // tabs are fixed and 5 scroll.
            mIndicator.setTabMode(subjects.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

            mCourseRecycler.setAdapter(mBaseAdapter);

            mCalendarView.setOnCalendarSelectListener(this);
            mCalendarView.setOnMonthChangeListener(this);
            mCalendarView.setOnViewChangeListener(this);


            dateTitle.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
            // Limits the calendar to the span from the start of 2000 up to today, so later days
            // cannot be selected; onCalendarOutOfRange does nothing for them.
            mCalendarView.setRange(2000, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay());
        }


    }

    /**
     * Creates the player and its controller once. The error, complete and playback control
     * components are attached here, while each row's prepare view is added later in onPlayVideo.
     */
    protected void initVideoView() {

        mVideoView = new VideoView(this);
        mVideoView.setPlayerBackgroundColor(Color.WHITE);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // When playback goes idle the player leaves its row, and mCurPos is cleared so a
                // later tap on the same row starts playback again.
                if (playState == VideoView.STATE_IDLE) {
                    removePlayerFormParent();
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(this);
        mControlView = new VodControlView(this);

        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(this);
        mController.addControlComponent(mCompleteView);
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);

        mController.addControlComponent(mControlView);

    }

    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();
        // Only a FrameLayout parent is handled, which matches the container type onPlayVideo adds
        // the player to.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
    }


    /**
     * Does nothing if the player was never built. Otherwise it stops playback, leaves fullscreen,
     * and turns any non-portrait requested orientation back to unspecified so a landscape
     * fullscreen session does not stay locked.
     */
    private void releaseVideoView() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Detaching here lets onPlayVideo add the player to a new container without it still
        // having a parent.
        removePlayerFormParent();
        mCurPos = -1;
    }


    @Override
    public void onPlayVideo(String videoUrl, FrameLayout container, PrepareView prepareView, int position) {
        // A repeat request for the row already playing is dropped, so playback does not restart.
        if (mCurPos == position) return;
        releaseVideoView();
        mVideoView.setUrl(videoUrl);
        mController.addControlComponent(prepareView, true);
        // Index 0 puts the player beneath the container's existing children, such as the row's
        // prepare view.
        container.addView(mVideoView, 0);
        // Registers the player with the shared manager under the "LIST" tag.
        VideoViewManager.instance().add(mVideoView, "LIST");
        mVideoView.start();
        mCurPos = position;
    }


    @Override
    public void classInfoByMonth(MonthInfo monthInfo) {
        post(() -> {
            // A null result means the child has no lessons for this subject and month. The
            // calendar and header are hidden, and a prompt to attend class is shown instead.
            if (monthInfo == null) {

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
            } else {

                mPBgTwo.setVisibility(View.GONE);
                mPBg.setVisibility(View.VISIBLE);
                mPBg.setBackgroundResource(R.drawable.bg_course_a);

                courseHead.setVisibility(View.VISIBLE);
                mCalendarLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // Each marked day is keyed by its Calendar's toString(). getSchemeCalendar is
                // called twice, so the key comes from one instance and the value from another
                // built from the same fields, and a repeated day replaces the earlier entry.
                Map<String, Calendar> map = new HashMap<>();
                map.clear();
                int year = 0, month = 0, day = 0;
                for (MonthInfo.DaysBean dayBean : monthInfo.getDays()) {
                    map.put(getSchemeCalendar(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay(),
                            dayBean.getClassTypes()).toString(),
                            getSchemeCalendar(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay(),
                                    dayBean.getClassTypes()));
                }
                // Scrolls to the first day in the returned list. If the list is empty, year, month
                // and day stay 0 and those zeros are passed to scrollToCalendar.
                if (!monthInfo.getDays().isEmpty()) {
                    year = monthInfo.getDays().get(0).getYear();
                    month = monthInfo.getDays().get(0).getMonth();
                    day = monthInfo.getDays().get(0).getDay();
                }

                mCalendarView.setSchemeDate(map);
                mCalendarView.scrollToCalendar(year, month, day);
            }
        });
    }

    @Override
    public void knowledgeAtlas(GraphInfo graph) {
    }

    @Override
    public void analysis(ArrayList<AnalysisBean> list, boolean history) {

    }

    @Override
    public void reportInfo(Report reportInfo, AnalysisBean type) {

    }

    @Override
    public void pointStatistic(DistributioInfo data) {


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab tag holds the Subject set in onCreate. The month argument is null here, while
        // onMonthChange passes a "year-month" string.
        Subject subject = (Subject) tab.getTag();
        if (null != subject) {
            mSubjectStr = String.valueOf(subject.getId());
            mAnalysisPresenter.goodVideoByMonth(mSubjectStr, getVideoType(), null);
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
        return R.layout.activity_guide;
    }


    @OnClick({R.id.date_left, R.id.date_right, R.id.course_one, R.id.course_two})
    public void onViewClicked(View view) {
        // The date arrows page the calendar. The two course buttons swap the adapter's contents
        // between the regular and AI lists and move the separator under the chosen button.
        switch (view.getId()) {
            case R.id.date_left:
                mCalendarView.scrollToPre();
                break;
            case R.id.date_right:
                mCalendarView.scrollToNext();
                break;
            case R.id.course_one:
                mSeparatorTwo.setVisibility(View.GONE);
                mSeparatorOne.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                mBaseItems.addAll(mClassList);
                mBaseAdapter.notifyDataSetChanged();
                break;
            case R.id.course_two:
                mSeparatorOne.setVisibility(View.GONE);
                mSeparatorTwo.setVisibility(View.VISIBLE);
                mBaseItems.clear();
                mBaseItems.addAll(mAiList);
                mBaseAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Each marked day carries its class-type list as the scheme's object. onCalendarSelect casts
     * it back from the first scheme, so the types stored here must stay ArrayList<ClassTypesBean>.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, ArrayList<ClassTypesBean> classTypesBeans) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme("记");
        calendar.setSchemeColor(0xff4cccf3);
        calendar.addScheme(0xffff72b1, "记", classTypesBeans);
        return calendar;
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The title follows the selected day's year and month, e.g. a day in month 5 shows the
        // year followed by 年5月.
        dateTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");

        // All three lists are cleared first, so neither day's items carry over to the next day.
        mAiList.clear();
        mClassList.clear();
        mBaseItems.clear();

        emptyOneLayout.setVisibility(View.GONE);
        mCourseRecycler.setVisibility(View.VISIBLE);
        topTabLayout.setVisibility(View.VISIBLE);

        // A day without schemes had no lessons. The list and its buttons are hidden and a "no
        // class that day" message is shown, and the adapter is refreshed because mBaseItems is now
        // empty.
        if (calendar.getSchemes().isEmpty()) {
            emptyOneLayout.setVisibility(View.VISIBLE);
            emptyTvOne.setText("您的孩子当天未上课喔~");
            mCourseRecycler.setVisibility(View.GONE);
            topTabLayout.setVisibility(View.GONE);
            mSeparatorOne.setVisibility(View.VISIBLE);
            mSeparatorTwo.setVisibility(View.GONE);
            mBaseAdapter.notifyDataSetChanged();
            return;
        }
        Scheme scheme = calendar.getSchemes().get(0);
        ArrayList<ClassTypesBean> list = (ArrayList<ClassTypesBean>) scheme.getObj();

        // Each URL becomes one item, so a type-0 bean with 3 URLs plus a type-2 bean with 1 URL
        // gives 3 regular items and 1 AI item.
        for (ClassTypesBean bean : list) {
            for (String url : bean.getUrls()) {
                // class type 0 is a regular lesson, anything else goes to the AI list
                if (bean.getClassType() == 0) {
                    mClassList.add(new ItemGuide(url, bean.getClassType(), this));
                } else {
                    mAiList.add(new ItemGuide(url, bean.getClassType(), this));
                }
            }
        }

        // The counts are taken before the placeholders are added, so a list holding only an
        // EmptyItem still shows 0.
        courseCountOne.setText("" + mClassList.size());
        courseCountTwo.setText("" + mAiList.size());

        // The regular list is the default view after each day selection, and its separator is
        // highlighted to match.
        mSeparatorOne.setVisibility(View.VISIBLE);
        mSeparatorTwo.setVisibility(View.GONE);

        if (mClassList.isEmpty()) {
            mClassList.add(EmptyItem.createItem());
        }
        if (mAiList.isEmpty()) {
            mAiList.add(EmptyItem.createItem());
        }

        mBaseItems.addAll(mClassList);
        mBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Sends the new month to the presenter as year + "-" + month with no zero padding, e.g.
        // month 3 becomes "<year>-3", using whichever subject is currently selected.
        post(() -> {
            dateTitle.setText(year + "年" + month + "月");
            mAnalysisPresenter.goodVideoByMonth(mSubjectStr, getVideoType(), year + "-" + month);
        });
    }

    @Override
    public void onViewChange(boolean view) {
        // True applies month-style backgrounds and a 10 px top margin. False applies week-style
        // backgrounds and a 45 px margin.
        if (view) {
            // The cast assumes courseHeadTab's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courseHeadTab.getLayoutParams();
            params.setMargins(0, 10, 0, 0);
            courseHeadTab.setLayoutParams(params);
            mPBg.setBackgroundResource(R.drawable.bg_month_top);
            mCalendarView.setWeekBarRes(R.drawable.bg_month_bar);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courseHeadTab.getLayoutParams();
            params.setMargins(0, 45, 0, 0);
            courseHeadTab.setLayoutParams(params);
            mPBg.setBackgroundResource(R.drawable.bg_week_top);
            mCalendarView.setWeekBarRes(R.drawable.bg_week_bar);
        }
    }

    /**
     * @return 0 引导视频 1为鼓励视频
     */
    private int getVideoType() {
        // Absent extras give 0, the guide-video type.
        return getIntent().getIntExtra(KEY_TYPE, 0);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down, so it does not outlive the
        // activity.
        releaseVideoView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player only exists when the user has subjects, hence the null check here and in
        // onPause.
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // Pausing on onPause pairs with the resume in onResume, so a video does not keep
            // playing while the screen is in the background.
            mVideoView.pause();
        }
    }
}
