/*
 * Binds EvaluateActivity's four views and its submit button from a root view and routes submit
 * clicks to onEvaluate; unbind clears them once and throws if it is called again.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    private View viewEvaluate;

    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        // The decor view is the root, so lookups cover the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view has another type, so a mismatched
        // layout fails as soon as the activity binds.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", EditText.class);
        target.mStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mStar'", RatingBar.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mName'", TextView.class);
        target.mCourseIcon = Utils.findRequiredViewAsType(source, R.id.class_icon, "field 'mCourseIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.evaluate, "method 'onEvaluate'");
        viewEvaluate = view;
        // The debouncing listener drops clicks in quick succession, so a double tap sends one
        // comment request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEvaluate();
            }
        });
    }

    @Override
    public void unbind() {
        EvaluateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are nulled and the listener removed so that neither the activity nor the button
        // keeps the other reachable after unbind.
        target.mContent = null;
        target.mStar = null;
        target.mName = null;
        target.mCourseIcon = null;

        viewEvaluate.setOnClickListener(null);
        viewEvaluate = null;
    }
}
