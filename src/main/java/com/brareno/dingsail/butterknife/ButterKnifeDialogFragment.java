/*
 * Dialog base that binds annotated fields to the created view and looks up an already added dialog
 * of a given class by tag.
 */
package com.brareno.dingsail.butterknife;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.brareno.app.BaseDialog;

public abstract class ButterKnifeDialogFragment extends BaseDialog {
	@Override
	protected void onDidCreateView(View view, Bundle savedInstanceState) {
		super.onDidCreateView(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	@SuppressWarnings("unchecked")
	protected static <T extends ButterKnifeDialogFragment> T fromFragmentManager(FragmentManager fragmentManager, String tag, Class<T> clazz) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null && clazz.equals(fragment.getClass())) {
			return (T) fragment;
		}
		return null;
	}
}
