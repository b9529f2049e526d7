/*
 * Binding for EyeResultActivity. It finds the two result labels, the finish link and the main
 * button under the given root, then assigns them to the activity's fields. Clicks on the last two
 * go through debounced listeners to onViewClicked. Those two views are also held privately so
 * unbind, allowed once, can detach their listeners and clear every field.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class EyeResultActivity_ViewBinding implements Unbinder
{
    private EyeResultActivity target;

    private View viewResultFinish;
    private View viewResult;

    public EyeResultActivity_ViewBinding(EyeResultActivity target)
    {
        // Searches from the decor view, so the content layout must be in place first.
        this(target, target.getWindow().getDecorView());
    }

    public EyeResultActivity_ViewBinding(final EyeResultActivity target, View source)
    {
        this.target = target;

        View view;
        target.mResultLeft = Utils.findRequiredViewAsType(source, R.id.eye_result_left, "field 'mResultLeft'", AppCompatTextView.class);
        target.mResultRight = Utils.findRequiredViewAsType(source, R.id.eye_result_right, "field 'mResultRight'", AppCompatTextView.class);
        // The finish link is both a field and a click source, so it is found once, cast, and kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.eye_result_finish, "field 'mResultFinish' and method 'onViewClicked'");
        target.mResultFinish = Utils.castView(view, R.id.eye_result_finish, "field 'mResultFinish'", AppCompatTextView.class);
        viewResultFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_result, "field 'mResult' and method 'onViewClicked'");
        target.mResult = Utils.castView(view, R.id.eye_result, "field 'mResult'", AppCompatButton.class);
        viewResult = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        EyeResultActivity target = this.target;
        // A second unbind throws because target was nulled on the first.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mResultLeft = null;
        target.mResultRight = null;
        target.mResultFinish = null;
        target.mResult = null;

        viewResultFinish.setOnClickListener(null);
        viewResultFinish = null;
        viewResult.setOnClickListener(null);
        viewResult = null;
    }
}
