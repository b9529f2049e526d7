/*
 * Abstract fragment base that binds ButterKnife to each created view and unbinds it when that view
 * is destroyed.
 */
package com.brareno.app.butterknife;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareno.app.BaseFragment;

public abstract class ButterKnifeFragment extends BaseFragment {

    private Unbinder mUnbinder;

    @Override
    protected void onDidCreateView(View rootView, Bundle savedInstanceState) {
        super.onDidCreateView(rootView, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling after unbinding keeps a second onDestroyView from unbinding twice; the next view
        // creation binds again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

}
