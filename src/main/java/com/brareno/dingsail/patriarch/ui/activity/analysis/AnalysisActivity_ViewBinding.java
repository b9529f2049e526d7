/*
 * Connects AnalysisActivity's annotated fields and its onViewClicked handler to views under a root
 * view, and undoes this in unbind(). The constructor looks up each required view and assigns or
 * wires it. ButterKnife's Utils throws if a view is missing, using the given description in the
 * message. The three clickable views are kept in fields so unbind() can remove their listeners.
 * unbind() works only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.analysis;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.google.android.material.tabs.TabLayout;

public class AnalysisActivity_ViewBinding implements Unbinder {

    private AnalysisActivity target;

    private View emptyCustomerView;
    private View emptySignupView;
    private View emptySignupTwoView;

    public AnalysisActivity_ViewBinding(AnalysisActivity target) {
        // Searches the whole window from the decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AnalysisActivity_ViewBinding(final AnalysisActivity target, View source) {
        this.target = target;

        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
        target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", ConstraintLayout.class);
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.empty_customer, "method 'onViewClicked'");
        emptyCustomerView = view;
        // The debouncing listener ignores further clicks until the next main-thread pass, so a
        // fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.empty_signup, "method 'onViewClicked'");
        emptySignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.empty_signup_two, "method 'onViewClicked'");
        emptySignupTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AnalysisActivity target = this.target;
        // A second call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIndicator = null;
        // After this, mRecycler is null, which is why mFixChild checks it before scaling children
        // that it may have posted earlier.
        target.mRecycler = null;
        target.mEmptyLayout = null;
        target.mBottomLayout = null;

        // Removing the listeners ends the views' references to the activity through the forwarding
        // callbacks.
        emptyCustomerView.setOnClickListener(null);
        emptyCustomerView = null;
        emptySignupView.setOnClickListener(null);
        emptySignupView = null;
        emptySignupTwoView.setOnClickListener(null);
        emptySignupTwoView = null;
    }
}
