package com.brareno.dingsail.fragment;

import android.os.Bundle;
import android.view.View;

import com.brareno.dingsail.R;

public class SplashFragment extends Fragment {
    private int mPage;

    @Override protected int getLayoutResource() {
        return R.layout.fragment_splash;
    }

    @Override protected void onDidCreateView(View view, Bundle savedInstanceState) {
        super.onDidCreateView(view, savedInstanceState);
        
    }

    /**
     * The page count is held only in a field, not in arguments, so a system-recreated fragment
     * loses it.
     */
    public static SplashFragment create(int pages) {
        SplashFragment f = new SplashFragment();
        f.mPage = pages;
        return f;
    }
}
