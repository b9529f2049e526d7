/*
 * Looks up CourseReportActivity's two buttons and its pager by id under a root view and writes
 * them into the activity's fields. unbind() undoes this once. The one-argument constructor uses
 * the window's decor view as the root, so it must run after the content view is set.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds CourseReportActivity's two report tab buttons and its pager. unbind() clears them.
 */
public class CourseReportActivity_ViewBinding implements Unbinder {
    private CourseReportActivity target;

    /**
     * Searches from the activity's decor view. If the content view is not set yet, the required
     * lookups below throw.
     */
    public CourseReportActivity_ViewBinding(CourseReportActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseReportActivity_ViewBinding(CourseReportActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view is not of the given class.
        // The quoted string names the field in that message.
        target.mReportData = Utils.findRequiredViewAsType(source, R.id.report_data, "field 'mReportData'", AppCompatButton.class);
        target.mReportProcess = Utils.findRequiredViewAsType(source, R.id.report_process, "field 'mReportProcess'", AppCompatButton.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CourseReportActivity target = this.target;
        // target is nulled on the first call, so a second unbind() throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReportData = null;
        target.mReportProcess = null;
        target.mViewPager = null;
    }
}
