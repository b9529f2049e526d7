package com.brareno.app.butterknife;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brareno.app.BaseFragment;

public abstract class ButterKnifeFragment extends BaseFragment {

    @Override
    protected void onDidCreateView(View rootView, Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        // Binds this fragment's fields against rootView once the base class setup has run.
        ButterKnife.bind(this, rootView);
    }

}
