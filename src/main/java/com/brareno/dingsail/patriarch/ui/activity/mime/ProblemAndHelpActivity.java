/*
 * Shows two help pages, common problems and help, in a ViewPager, with a pair of tab buttons above
 * them. The tab buttons and the pager keep each other in step. Tapping a tab moves the pager, and
 * a page change marks the matching tab and its parent as selected. Both fragments are created
 * lazily by the adapter and then reused. Page-time analytics for this screen begin in onResume and
 * end in onPause.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.BackBar;
import com.brareno.dingsail.fragment.CommonProblemFragment;
import com.brareno.dingsail.fragment.HelpFragment;
import com.brareno.dingsail.manager.AnalysisManager;

public class ProblemAndHelpActivity extends ButterKnifeActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_problem_and_help_p;
    }

    @BindView(R.id.common_problem_tab) protected Button mCommonProblemTab;
    @BindView(R.id.help_tab) protected Button mHelpTab;
    @BindView(R.id.container) protected ViewPager mViewPager;

    /**
     * These are created on first request by the adapter and returned again on later requests, so
     * each page keeps a single instance.
     */
    private CommonProblemFragment mCommonProblemFragment;
    private HelpFragment mHelpFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProblemAndHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(BackBar.create(R.string.problem_help, this::onBackPressed));
        mCommonProblemTab.setOnClickListener(this::onSelectTab);
        mHelpTab.setOnClickListener(this::onSelectTab);
        // The first tab is marked by hand because the pager starts on page 0, and attaching the
        // adapter does not report that first page through onPageSelected.
        selectTab(mCommonProblemTab);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the common-problems page, and any other position is the help page,
                // which matches getCount of 2.
                if (position == 0) {
                    if (mCommonProblemFragment == null) mCommonProblemFragment = new CommonProblemFragment();
                    return mCommonProblemFragment;
                } else {
                    if (mHelpFragment == null) mHelpFragment = new HelpFragment();
                    return mHelpFragment;
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only path that updates tab selection after startup, whether the page
                // change came from a swipe or from onSelectTab.
                selectTab(position == 0 ? mCommonProblemTab : mHelpTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onSelectTab(View view) {
        // Tapping the tab that is already selected does nothing. Otherwise the pager is moved, and
        // its page-change callback then updates the tabs.
        if (view.isSelected()) return;
        mViewPager.setCurrentItem(view == mCommonProblemTab ? 0 : 1);
    }

    /**
     * Exactly one tab ends up selected when the view passed is one of the two tabs. Each tab's
     * parent view copies the tab's state so the container can show it too.
     */
    private void selectTab(View view) {
        mCommonProblemTab.setSelected(view == mCommonProblemTab);
        ((View)mCommonProblemTab.getParent()).setSelected(mCommonProblemTab.isSelected());
        mHelpTab.setSelected(view == mHelpTab);
        ((View)mHelpTab.getParent()).setSelected(mHelpTab.isSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each begin here is matched by an end in onPause for the same page constant.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.PROBLEM_AND_HELP);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.PROBLEM_AND_HELP);
    }
}
