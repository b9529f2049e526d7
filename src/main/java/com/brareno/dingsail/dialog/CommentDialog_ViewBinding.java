/*
 * Connects CommentDialog's annotated fields and click handlers to the views in its inflated
 * layout, and undoes that in unbind(). The constructor looks up each required view by id and
 * stores it in the target's field. It then attaches debounced listeners that forward taps on the
 * close and evaluate views to onClose and onEvaluate.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class CommentDialog_ViewBinding implements Unbinder
{
    /**
     * Cleared by unbind(); a null value means the bindings are already gone.
     */
    private CommentDialog target;

    /**
     * Kept so that unbind() can detach the click listeners it set.
     */
    private View closeView;
    private View evaluateView;

    public CommentDialog_ViewBinding(final CommentDialog target, View source)
    {
        this.target = target;

        // ButterKnife's required lookup throws if the id is missing from the layout, and the
        // message names the field being bound.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", EditText.class);
        target.mStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mStar'", RatingBar.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mName'", TextView.class);
        target.mCourseIcon = Utils.findRequiredViewAsType(source, R.id.class_icon, "field 'mCourseIcon'", ImageView.class);

        closeView = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        // The debouncing listener ignores repeated taps that come in quick succession, so one
        // submit cannot reach onEvaluate twice.
        closeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClose();
            }
        });

        evaluateView = Utils.findRequiredView(source, R.id.evaluate, "method 'onEvaluate'");
        evaluateView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onEvaluate();
            }
        });
    }

    @Override
    public void unbind()
    {
        CommentDialog target = this.target;
        if (target == null)
        {
            // A second unbind() fails here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContent = null;
        target.mStar = null;
        target.mName = null;
        target.mCourseIcon = null;

        // Removing the listeners drops the anonymous classes that still hold the target.
        closeView.setOnClickListener(null);
        closeView = null;
        evaluateView.setOnClickListener(null);
        evaluateView = null;
    }
}
