/*
 * Connects CommentInfoViewer's five annotated view fields and its close handler to the views in
 * its inflated layout, and undoes that in unbind(). The constructor assigns each required view to
 * the matching field. It attaches debounced listeners to the close and cancel views, and both call
 * onClose. unbind() clears the target and the fields, then detaches both listeners.
 */
package com.brareno.dingsail.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class CommentInfoViewer_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind(); a null value means the bindings are already cleared.
     */
    private CommentInfoViewer target;

    /**
     * Two views are kept because one handler is bound to two ids, and each needs its listener
     * removed.
     */
    private View closeView;
    private View cancelView;

    public CommentInfoViewer_ViewBinding(final CommentInfoViewer target, View source)
    {
        this.target = target;

        // Required lookups throw if an id is missing from dialog_comment_info, and the message
        // names the field.
        target.mName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mName'", TextView.class);
        target.mStar = Utils.findRequiredViewAsType(source, R.id.evaluate_star, "field 'mStar'", RatingBar.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.evaluate_content, "field 'mContent'", TextView.class);
        target.mEvaluateDate = Utils.findRequiredViewAsType(source, R.id.evaluate_date, "field 'mEvaluateDate'", TextView.class);
        target.mCourseIcon = Utils.findRequiredViewAsType(source, R.id.class_icon, "field 'mCourseIcon'", ImageView.class);

        closeView = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClose();
            }
        });

        // The cancel view gets its own listener that calls the same onClose as the close view.
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClose'");
        cancelView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClose();
            }
        });
    }

    @Override
    public void unbind()
    {
        CommentInfoViewer target = this.target;
        if (target == null)
        {
            // A repeated unbind() fails here instead of silently passing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mName = null;
        target.mStar = null;
        target.mContent = null;
        target.mEvaluateDate = null;
        target.mCourseIcon = null;

        // Detaching the listeners releases the anonymous classes that still hold the target.
        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
