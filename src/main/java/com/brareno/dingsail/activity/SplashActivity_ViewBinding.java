/*
 * Fills SplashActivity's pager field from the view with id container, throwing
 * IllegalStateException if that view is absent or is not a ViewPager. unbind() nulls the field and
 * may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds SplashActivity's page container. unbind() clears it.
 */
public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        // Searches the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mSplashPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mSplashPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplashPager = null;
    }
}
