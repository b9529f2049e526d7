/*
 * Each lookup throws when its id is missing or the view has another type, so a layout without
 * these views fails at bind time. The top bar is held in its own field because the fragment has no
 * field for it, and unbind() needs it to remove the listener.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds FragmentNews's tabs and pager, and routes a tap on the top bar to onViewClicked.
 * unbind() detaches the listener.
 */
public class FragmentNews_ViewBinding implements Unbinder {
    private FragmentNews target;

    private View viewTopbar;

    public FragmentNews_ViewBinding(final FragmentNews target, View source) {
        this.target = target;

        View view;
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.topbar, "method 'onViewClicked'");
        viewTopbar = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its next
        // posted message, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentNews target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mViewPager = null;

        viewTopbar.setOnClickListener(null);
        viewTopbar = null;
    }
}
