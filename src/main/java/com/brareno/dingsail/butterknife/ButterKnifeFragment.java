/*
 * Fragment base class that manages one ButterKnife binding per created view.
 */
package com.brareno.dingsail.butterknife;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brareno.app.BaseFragment;

/**
 * bound after the base setup; unbound when the view is destroyed
 */
public abstract class ButterKnifeFragment extends BaseFragment {
	private Unbinder mUnbinder;

	@Override
	protected void onDidCreateView(View view, Bundle savedInstanceState) {
		super.onDidCreateView(view, savedInstanceState);
		mUnbinder = ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mUnbinder != null) {
			mUnbinder.unbind();
			// Clearing the field makes a repeated onDestroyView a no-op, since unbinding an
			// already cleared binding throws.
			mUnbinder = null;
		}
	}
}
