/*
 * Binds the subclass's annotated fields once the base bar has created its view; the returned
 * unbinder is discarded.
 */
package com.brareno.dingsail.butterknife;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brareno.app.BaseBar;

public abstract class ButterKnifeBar extends BaseBar {
	@Override
	protected void onDidCreateView(View view, Bundle savedInstanceState) {
		super.onDidCreateView(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}
}
