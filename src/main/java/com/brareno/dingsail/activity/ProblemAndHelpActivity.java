/*
 * Shows a two-page ViewPager, common problems at position 0 and help at 1, with two tab buttons
 * kept in step with it, and reports time on this page to AnalysisManager. A tab tap only changes
 * the current page; the page-change listener then calls selectTab, which marks the matching button
 * and its parent selected and clears the other pair. onResume and onPause bracket the visible
 * period with begin and end for the same page constant.
 */
package com.brareno.dingsail.activity;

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
    @BindView(R.id.common_problem_tab)
    protected Button mCommonProblemTab;

    @BindView(R.id.help_tab)
    protected Button mHelpTab;

    @BindView(R.id.container)
    protected ViewPager mViewPager;

    /**
     * Created lazily by the adapter and reused on later getItem calls.
     */
    private CommonProblemFragment mCommonProblemFragment;
    private HelpFragment mHelpFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProblemAndHelpActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_problem_and_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(BackBar.create(R.string.problem_help, this::onBackPressed));

        mCommonProblemTab.setOnClickListener(this::onSelectTab);
        mHelpTab.setOnClickListener(this::onSelectTab);

        // Marks the first tab directly because the page-change listener is added later and so
        // never reports the initial page 0.
        selectTab(mCommonProblemTab);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 returns the help page; getCount limits positions to 0
                // and 1.
                if (position == 0) {
                    if (mCommonProblemFragment == null) {
                        mCommonProblemFragment = new CommonProblemFragment();
                    }

                    return mCommonProblemFragment;
                }

                if (mHelpFragment == null) {
                    mHelpFragment = new HelpFragment();
                }

                return mHelpFragment;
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
                selectTab(position == 0 ? mCommonProblemTab : mHelpTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onSelectTab(View selector) {
        // Tapping the already-selected tab does nothing; otherwise the page change fires
        // onPageSelected, which updates the tab state.
        if (selector.isSelected()) {
            return;
        }
        mViewPager.setCurrentItem(selector == mCommonProblemTab ? 0 : 1);
    }

    private void selectTab(View selector) {
        // The button passed in and its parent become selected while the other button and parent
        // are cleared.
        mCommonProblemTab.setSelected(selector == mCommonProblemTab);
        ((View) mCommonProblemTab.getParent()).setSelected(mCommonProblemTab.isSelected());
        mHelpTab.setSelected(selector == mHelpTab);
        ((View) mHelpTab.getParent()).setSelected(mHelpTab.isSelected());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with end in onPause for the same page constant.
        AnalysisManager.getInstance().begin(AnalysisManager.Page.PROBLEM_AND_HELP);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().end(AnalysisManager.Page.PROBLEM_AND_HELP);
    }
}
