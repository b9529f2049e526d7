/*
 * Second splash page; it supplies only the fragment_splash_two layout and a no-argument factory.
 */
package com.brareno.dingsail.fragment;

import com.brareno.dingsail.R;

public class SplashTwoFragment extends Fragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_splash_two;
    }

    public static SplashTwoFragment create() {
        return new SplashTwoFragment();
    }
}
