/*
 * Shows one splash page from fragment_splash, with image, page bar, title, description and button
 * views bound by id. The create factory builds a new instance and sets the page number in mPage
 * directly on it.
 */
package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brareno.dingsail.R;

public class SplashFragment extends Fragment {
    @BindView(R.id.splash_image) ImageView mSplashImage;
    @BindView(R.id.splash_page_bar) ImageView mSplashPageBar;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.desc) TextView mDesc;
    @BindView(R.id.exp_now) Button mExpNow;
    /**
     * Holds the page number passed to create.
     */
    private int mPage;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_splash;
    }

    @Override protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        
    }

    public static SplashFragment create(int pages) {
        SplashFragment f = new SplashFragment();
        f.mPage = pages;
        return f;
    }
}
