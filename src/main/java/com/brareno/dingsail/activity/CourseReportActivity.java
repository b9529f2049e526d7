/*
 * Shows a course's study report as two swipeable pages, a data page built from the Course and a
 * process page built from the ProcessData list, with two buttons acting as tabs above a ViewPager.
 * Callers build the launch Intent with createIntent, and onCreate reads the same three extras
 * back. Tab state follows the pager in one direction: a button click only moves the pager, and the
 * page-change listener then calls selectTab, which marks one button and its parent selected.
 * onResume and onPause bracket the visit with AnalysisManager begin and end calls for the same
 * page.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.fragment.ReportDataFragment;
import com.brareno.dingsail.fragment.ReportProcessFragment;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.mvp.modal.Course;
import com.brareno.dingsail.mvp.modal.ProcessData;

import java.util.ArrayList;

public class CourseReportActivity extends ButterKnifeActivity {
    private static final String KEY_COURSE_DATA = "key-course-data";
    private static final String KEY_COURSE_PROCESS = "key-course-process";
    private static final String KEY_CURRENT_TAG = "key-current-tag";

    private static final String KEY_COURSE_NAME = "ket-course-name";
    private static final String KEY_COURSE = "key-course";
    
    private String mCurrentTag;

    /**
     * The extras put here are the ones onCreate reads, so the keys must stay paired; the list goes
     * in as a parcelable array list and comes back through getParcelableArrayListExtra.
     */
    public static Intent createIntent(Context context, String title, Course course, ArrayList<ProcessData> data) {
        return new Intent(context, CourseReportActivity.class)
                .putExtra(KEY_COURSE_NAME, title)
                .putExtra(KEY_COURSE, course)
                .putParcelableArrayListExtra(KEY_COURSE_PROCESS, data);
    }

    @BindView(R.id.report_data)
    AppCompatButton mReportData;

    @BindView(R.id.report_process)
    AppCompatButton mReportProcess;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Filled once in onCreate and handed to the process page fragment.
     */
    private ArrayList<ProcessData> mProcess = new ArrayList<>();
    
    private String mTitle;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_course_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create("学习报告", this::onBackPressed));

        ArrayList<ProcessData> data = getIntent().getParcelableArrayListExtra(KEY_COURSE_PROCESS);

        mTitle = getIntent().getStringExtra(KEY_COURSE_NAME);

        Course course = getIntent().getParcelableExtra(KEY_COURSE);

        mProcess.clear();
        // The intent must carry the process list: addAll throws NullPointerException on a null
        // collection, so a launch not built by createIntent fails here.
        mProcess.addAll(data);

        if (savedInstanceState != null) {
            mCurrentTag = savedInstanceState.getString(KEY_CURRENT_TAG);
        }

        if (mCurrentTag == null) {
            mCurrentTag = KEY_COURSE_DATA;
        }

        mReportData.setOnClickListener(this::onSelectTab);
        mReportProcess.setOnClickListener(this::onSelectTab);

        // Marks the data button at start, matching page 0, which the pager shows after setAdapter.
        selectTab(mReportData);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when a page's fragment is not already in
                // the fragment manager, so these factories run once per page unless those
                // fragments are removed.
                if (position == 0) return ReportDataFragment.newInstance(mTitle, course);

                return ReportProcessFragment.newInstance(mTitle, mProcess);
            }

            @Override
            public int getCount() {
                // Two pages: 0 is the data report and 1 is the process report; onSelectTab and
                // onPageSelected use the same index mapping.
                return 2;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and button taps both end up here, so the highlighted tab follows whatever
                // page the pager settles on.
                selectTab(position == 0 ? mReportData : mReportProcess);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onSelectTab(View v) {
        // Tapping the tab that is already selected does nothing; otherwise the pager moves and its
        // listener updates the buttons.
        if (v.isSelected()) return;
        mViewPager.setCurrentItem(v == mReportData ? 0 : 1);
    }

    private void selectTab(View v) {
        // Each button and its parent container get the same selected flag, so after each call
        // exactly one of the two tab areas is highlighted.
        mReportData.setSelected(v == mReportData);
        ((View) mReportData.getParent()).setSelected(mReportData.isSelected());

        mReportProcess.setSelected(v == mReportProcess);
        ((View) mReportProcess.getParent()).setSelected(mReportProcess.isSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the end call in onPause, so the tracked interval covers only the time this
        // screen is in the foreground.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.ATTEND_LEARN_REPORT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.ATTEND_LEARN_REPORT);
    }
}
