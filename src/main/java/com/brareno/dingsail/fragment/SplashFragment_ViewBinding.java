/*
 * Wires SplashFragment's five view fields to views found by id under the given root, and clears
 * them again on unbind. Each instance serves one binding and can be cleared once.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class SplashFragment_ViewBinding implements Unbinder {
	private SplashFragment target;

	@UiThread
	public SplashFragment_ViewBinding(SplashFragment target, View source) {
		this.target = target;

		// Each lookup fails at once if the id is absent under source or the view is not of the
		// stated class; the quoted field name is used in that error.
		target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'mSplashImage'", ImageView.class);
		target.mSplashPageBar = Utils.findRequiredViewAsType(source, R.id.splash_page_bar, "field 'mSplashPageBar'", ImageView.class);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
		target.mExpNow = Utils.findRequiredViewAsType(source, R.id.exp_now, "field 'mExpNow'", Button.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		SplashFragment target = this.target;
		// A second unbind throws instead of doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSplashImage = null;
		target.mSplashPageBar = null;
		target.mTitle = null;
		target.mDesc = null;
		target.mExpNow = null;
	}
}
