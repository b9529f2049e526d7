/*
 * Wires DistributionActivity to its layout. Six views are assigned to the activity's fields, and
 * the two arrow views also get click listeners that forward to onViewClicked. The arrow views are
 * also kept in this object's own fields, so unbind() can still reach them to remove their
 * listeners after the activity's fields are nulled. Binding has to follow the activity's layout,
 * and unbind() may run once.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerConstraintLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds DistributionActivity's tabs, list, title panel and the date row, and routes taps on the
 * left and right arrows to onViewClicked. unbind() detaches the listeners.
 */
public class DistributionActivity_ViewBinding implements Unbinder {
    private DistributionActivity target;

    private View viewDistributionLeft;

    private View viewDistributionRight;

    public DistributionActivity_ViewBinding(DistributionActivity target) {
        // The decor view as root lets the lookup reach every view in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public DistributionActivity_ViewBinding(final DistributionActivity target, View source) {
        this.target = target;

        View view;
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The view is found as a plain View first and cast afterwards, so the same object serves
        // as the field and as the one that gets the listener. The description names both uses, so
        // a missing view's error says what needed it.
        view = Utils.findRequiredView(source, R.id.distribution_left, "field 'distributionLeft' and method 'onViewClicked'");
        target.distributionLeft = Utils.castView(view, R.id.distribution_left, "field 'distributionLeft'", TextView.class);
        viewDistributionLeft = view;
        // The debouncing listener lets one click through and ignores further clicks until a reset
        // posted to the main thread runs, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both arrows call the same method and pass the tapped view, so onViewClicked has
                // to tell left from right by that view.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.distribution_right, "field 'distributionRight' and method 'onViewClicked'");
        target.distributionRight = Utils.castView(view, R.id.distribution_right, "field 'distributionRight'", TextView.class);
        viewDistributionRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCenterTime = Utils.findRequiredViewAsType(source, R.id.distribution_center_time, "field 'mCenterTime'", AppCompatTextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", CornerConstraintLayout.class);
    }

    @Override
    public void unbind() {
        DistributionActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        target.mRecyclerView = null;
        target.distributionLeft = null;
        target.distributionRight = null;
        target.mCenterTime = null;
        target.titleLayout = null;

        // Clearing the listener removes the inner class, which holds the activity, from the view.
        viewDistributionLeft.setOnClickListener(null);
        viewDistributionLeft = null;
        viewDistributionRight.setOnClickListener(null);
        viewDistributionRight = null;
    }
}
