/*
 * Shows three intro pages in a swipeable ViewPager, in the order SplashFragment,
 * SplashTwoFragment, SplashEndFragment. The pages are built in each onCreate and served from a
 * list by a FragmentPagerAdapter.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.fragment.SplashEndFragment;
import com.brareno.dingsail.fragment.SplashFragment;
import com.brareno.dingsail.fragment.SplashTwoFragment;

import java.util.ArrayList;

public class SplashActivity extends ButterKnifeActivity {

    @BindView(R.id.container)
    protected ViewPager mSplashPager;
    /**
     * Page order is list order. The adapter indexes this list by position and reports its size, 3,
     * as the page count.
     */
    protected ArrayList<Fragment> mFragments;

    public static Intent createIntent(Context from) {
        return new Intent(from, SplashActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragments = new ArrayList<>();
        mFragments.add(SplashFragment.create(0));
        mFragments.add(SplashTwoFragment.create());
        mFragments.add(SplashEndFragment.create());

        // FragmentPagerAdapter reuses a fragment the manager already holds for a position, so
        // getItem runs only for pages it has not yet created.
        mSplashPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }
}
