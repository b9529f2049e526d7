/*
 * Shows news subcategories as tabs over a ViewPager of FragmentNewSub pages and lets the user
 * reorder them. onDidCreateView sets up the adapter, keeps tab and page selection in step both
 * ways, and asks NewPresenter for the subcategory list. subClass then rebuilds the tabs and
 * mFragments from that list. Tapping the top bar opens NewsDragIndicator with the current list;
 * its callback rebuilds tabs and pages in the new order and sends the ordered subclass ids through
 * subClassOrder. mNewSubs, mFragments and the tabs are built in the same loop, so they match index
 * for index.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeFragment;
import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.dialog.NewsDragIndicator;
import com.brareno.dingsail.patriarch.mvp.model.NewsSub;
import com.brareno.dingsail.patriarch.mvp.model.NewsSubPage;
import com.brareno.dingsail.patriarch.mvp.presenter.NewPresenter;
import com.brareno.dingsail.patriarch.mvp.view.NewView;
import com.brareno.util.GsonUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends ButterKnifeFragment implements NewView, TabLayout.BaseOnTabSelectedListener {
    private List<NewsSub> mNewSubs = new ArrayList<>();
    @BindView(R.id.indicator)
    TabLayout mIndicator;
    /**
     * NewPagerAdapter's getItem, getItemPosition, instantiateItem and destroyItem read this list
     * directly, so it must hold the new pages before the adapter's posted update runs.
     */
    List<Fragment> mFragments = new ArrayList<>();
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    NewPagerAdapter mNewPagerAdapter;
    private NewPresenter mNewPresenter;

    @Override
    protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        mNewPresenter = new NewPresenter(this);
        mNewPagerAdapter = new NewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mNewPagerAdapter);
        // Selecting a tab that is already selected only calls onTabReselected, which does nothing
        // here, so the two listeners do not call each other in a loop.
        mIndicator.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position that has no tab. This relies on the tabs
                // and pages having the same count.
                mIndicator.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNewPresenter.subClass();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_new;
    }

    @Override
    public void subClass(List<NewsSub> newsSubs) {
        // A null or empty reply leaves the existing tabs and pages as they are.
        if (newsSubs != null && !newsSubs.isEmpty()) {
            mNewSubs.clear();
            // The old list is cleared and then replaced by the received list object itself, so
            // later changes to mNewSubs in onViewClicked act on that same list.
            mNewSubs = newsSubs;
            mFragments.clear();
            mIndicator.removeAllTabs();
            for (NewsSub newsSub : mNewSubs) {
                mFragments.add(FragmentNewSub.createFragment(newsSub));
                final TabLayout.Tab tab = mIndicator.newTab();
                tab.setCustomView(R.layout.tab_news);
                tab.setText(newsSub.getSubClassName());
                tab.setTag(newsSub);
                mIndicator.addTab(tab);
            }
            // More than four tabs scroll, and four or fewer share the width. For example, 5
            // subcategories give MODE_SCROLLABLE and 4 give MODE_FIXED.
            mIndicator.setTabMode(newsSubs.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            // The adapter's count changes only when its posted update runs, after mFragments has
            // already been refilled.
            mNewPagerAdapter.updateData(mFragments);
        }

    }

    @Override
    public void subClassPage(ArrayList<NewsSubPage> newsSubPages, boolean ok) {

    }

    @OnClick(R.id.topbar)
    public void onViewClicked() {
        NewsDragIndicator.open(getChildFragmentManager(), mNewSubs, newsSubList -> {
            mNewSubs.clear();
            mNewSubs.addAll(newsSubList);
            // The first tab is selected before the tabs are removed, so the pager goes back to
            // page 0 before the set of pages changes.
            TabLayout.Tab firstTab = mIndicator.getTabAt(0);
            if (firstTab != null) {
                firstTab.select();
            }
            mFragments.clear();
            mIndicator.removeAllTabs();
            String[] strings = new String[newsSubList.size()];
            for (int i = 0; i < mNewSubs.size(); i++) {
                NewsSub newsSub = mNewSubs.get(i);
                strings[i] = newsSub.getSubClassId();
                mFragments.add(FragmentNewSub.createFragment(newsSub));
                final TabLayout.Tab tab = mIndicator.newTab();
                tab.setCustomView(R.layout.tab_news);
                tab.setText(newsSub.getSubClassName());
                tab.setTag(newsSub);
                mIndicator.addTab(tab);
            }
            mNewPagerAdapter.updateData(mFragments);
            mIndicator.setTabMode(mNewSubs.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            // The subclass ids are passed to subClassOrder in the new tab order, after conversion
            // by GsonUtil.GsonString.
            mNewPresenter.subClassOrder(GsonUtil.GsonString(strings));
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab index and page index match because the tabs and mFragments are built in the same
        // loop.
        int position = tab.getPosition();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void subClassOrder(boolean ok) {

    }

    /**
     * getCount reads the adapter's own copy, which changes together with notifyDataSetChanged (a
     * layout pass between the two would find another count and throw); getItem, getItemPosition
     * and instantiateItem read the outer mFragments list.
     */
    public class NewPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Kept so instantiateItem and destroyItem can add or remove fragments outside the base
         * class's own handling.
         */
        private FragmentManager mFragmentManager;

        public NewPagerAdapter(FragmentManager fm) {
            super(fm);
            this.mFragmentManager = fm;
        }

        public void updateData(List<Fragment> mlist) {
            // A null list is ignored, and the count stays as it was.
            if (mlist == null) {
                return;
            }
            // post is the outer fragment's method. mlist is copied when the runnable runs, so the
            // copy reflects the list's contents at that moment, not at the time of the call.
            post(() -> {
                fragments.clear();
                fragments.addAll(mlist);
                notifyDataSetChanged();
            });
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            Fragment fragment = (Fragment) object;
            // A fragment that is no longer in mFragments, or not added, returns POSITION_NONE, so
            // the pager destroys and rebuilds that page after notifyDataSetChanged. A kept
            // fragment reports its new index, so a reorder moves it instead of recreating it.
            if (fragment.isAdded() && mFragments.contains(object)) {
                return mFragments.indexOf(object);
            }
            return NewPagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment it already holds for this index rather than the
            // one now at that index in mFragments. When they differ, the current fragment is added
            // to the container in an immediate transaction and returned instead.
            Fragment fragmentObject = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = mFragments.get(position);
            if (fragmentObject == fragment) {
                return fragmentObject;
            } else {
                mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
                return fragment;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Fragments still in mFragments go through the base class, which saves their state and
            // removes them. Dropped fragments are removed in an immediate transaction.
            if (mFragments.contains(fragment)) {
                super.destroyItem(container, position, fragment);
            } else {
                mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no pager state across recreation, so after the view is rebuilt
            // the pages come again from the subClass reply.
            return null;
        }
    }
}
