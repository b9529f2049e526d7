package com.brareno.dingsail.butterknife;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brareno.app.BaseFragment;

/**
 * bound after the base setup; the returned Unbinder is not kept
 */
public abstract class ButterKnifeFragment extends BaseFragment {
	@Override
	protected void onDidCreateView(View view, Bundle savedInstanceState) {
		super.onDidCreateView(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}
}
