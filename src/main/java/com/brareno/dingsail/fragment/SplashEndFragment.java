/*
 * Final splash page whose button calls App's showSplash and then finishes the hosting activity.
 */
package com.brareno.dingsail.fragment;

import butterknife.OnClick;

import com.brareno.dingsail.App;
import com.brareno.dingsail.R;

public class SplashEndFragment extends Fragment {

    public static SplashEndFragment create() {
        return new SplashEndFragment();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_splash_end;
    }

    /**
     * Bound to the splash_btn view by SplashEndFragment_ViewBinding.
     */
    @OnClick(R.id.splash_btn)
    public void onViewClicked() {
        App.shared().showSplash();
        getActivity().finish();
    }
}
