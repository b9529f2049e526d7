/*
 * Binds a BackFinishBar to its inflated layout: the constructor fills its title and finish fields
 * and puts debouncing click listeners on the finish and back views, and unbind() takes both
 * listeners off and nulls the fields. The source passed in must hold all three ids; any one
 * missing makes the constructor throw IllegalStateException.
 */
package com.brareno.dingsail.bar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds BackFinishBar's title and finish label, and routes taps on back (0x7f090065) and finish
 * (0x7f090277) to onBack and onFinish. unbind() detaches the listeners.
 */
public class BackFinishBar_ViewBinding implements Unbinder {
    private BackFinishBar target;

    private View view7f090277;

    private View view7f090065;

    public BackFinishBar_ViewBinding(final BackFinishBar target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        // One lookup serves both the field and the click, so the finish view is found once and
        // then checked to be a TextView, throwing IllegalStateException if it is not.
        view = Utils.findRequiredView(source, R.id.finish, "field 'mFinishView' and method 'onFinish'");
        target.mFinishView = Utils.castView(view, R.id.finish, "field 'mFinishView'", TextView.class);
        view7f090277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        // The same local is reused for back; the finish view is already kept in its own field for
        // unbind().
        view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
        view7f090065 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        BackFinishBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mFinishView = null;

        view7f090277.setOnClickListener(null);
        view7f090277 = null;
        view7f090065.setOnClickListener(null);
        view7f090065 = null;
    }
}
