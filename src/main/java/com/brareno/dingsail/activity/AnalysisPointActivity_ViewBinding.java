/*
 * Binds AnalysisPointActivity's view fields to views found under a root view, attaches the two
 * month-picker click handlers, and reverses all of it in unbind. The one-argument constructor uses
 * the activity window's decor view as the root. Every lookup is by layout id and names the field
 * or method it serves.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SpinnerView;

public class AnalysisPointActivity_ViewBinding implements Unbinder {
    private AnalysisPointActivity target;

    /**
     * The start and end month views are kept so that unbind can clear their listeners.
     */
    private View viewStartDate;

    private View viewEndDate;

    public AnalysisPointActivity_ViewBinding(AnalysisPointActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AnalysisPointActivity_ViewBinding(final AnalysisPointActivity target, View source) {
        this.target = target;

        // Each lookup passes the name of the field it fills, so a missing id or a view of the
        // wrong type reports which field failed.
        target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", SpinnerView.class);
        target.mRecentThreeWeeks = Utils.findRequiredView(source, R.id.recent_three_weeks, "field 'mRecentThreeWeeks'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mSubject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'mSubject'", TextView.class);
        target.mStudentName = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'mStudentName'", TextView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
        target.mGradeLevel = Utils.findRequiredViewAsType(source, R.id.grade_level, "field 'mGradeLevel'", TextView.class);
        target.mGrade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'mGrade'", TextView.class);

        View view;
        // The start month view is both the mStartDate field and the click source, so a single
        // lookup is cast for the field and also receives the listener.
        view = Utils.findRequiredView(source, R.id.start_date, "field 'mStartDate' and method 'onSettingStartDate'");
        target.mStartDate = Utils.castView(view, R.id.start_date, "field 'mStartDate'", SpinnerView.class);
        viewStartDate = view;
        // The debouncing listener ignores clicks that follow too closely on an accepted one before
        // it calls onSettingStartDate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingStartDate();
            }
        });
        // The end month uses the same pattern, wired to onSettingEndDate.
        view = Utils.findRequiredView(source, R.id.end_date, "field 'mEndDate' and method 'onSettingEndDate'");
        target.mEndDate = Utils.castView(view, R.id.end_date, "field 'mEndDate'", SpinnerView.class);
        viewEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingEndDate();
            }
        });
    }

    @Override
    public void unbind() {
        AnalysisPointActivity target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if( target == null )
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound view field is nulled so the activity no longer holds its views after
        // unbinding.
        target.mType = null;
        target.mRecentThreeWeeks = null;
        target.mRecyclerView = null;
        target.mSwipeRefresh = null;
        target.mSubject = null;
        target.mStudentName = null;
        target.mLocation = null;
        target.mGradeLevel = null;
        target.mGrade = null;
        target.mStartDate = null;
        target.mEndDate = null;

        // Listeners are removed before the references are dropped, so the month views stop calling
        // into the activity.
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewEndDate.setOnClickListener(null);
        viewEndDate = null;
    }
}
