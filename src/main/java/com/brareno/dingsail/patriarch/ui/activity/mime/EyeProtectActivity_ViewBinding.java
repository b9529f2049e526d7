/*
 * Butterknife-style binding for EyeProtectActivity. The constructor looks up each view by id under
 * the given root, stores it in the activity's fields, and attaches debounced click listeners that
 * forward to onColorClicked or onViewClicked. The four tint buttons and the two link views are
 * also kept in private fields so unbind can remove their listeners later. unbind drops every
 * reference and may run once; a second call throws.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerImageButton;

public class EyeProtectActivity_ViewBinding implements Unbinder
{
    private EyeProtectActivity target;

    private View viewColorOne;
    private View viewColorTwo;
    private View viewColorThree;
    private View viewColorFour;
    private View viewTest;
    private View viewTips;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set.
     */
    public EyeProtectActivity_ViewBinding(EyeProtectActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public EyeProtectActivity_ViewBinding(final EyeProtectActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, naming the field and method
        // in its message; castView then checks the type.
        view = Utils.findRequiredView(source, R.id.eye_color_one, "field 'mColorOne' and method 'onColorClicked'");
        target.mColorOne = Utils.castView(view, R.id.eye_color_one, "field 'mColorOne'", CornerImageButton.class);
        viewColorOne = view;
        // The debouncing listener collapses rapid repeated clicks before forwarding the tapped
        // view, which onColorClicked needs for its id and identity checks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_color_two, "field 'mColorTwo' and method 'onColorClicked'");
        target.mColorTwo = Utils.castView(view, R.id.eye_color_two, "field 'mColorTwo'", CornerImageButton.class);
        viewColorTwo = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_color_three, "field 'mColorThree' and method 'onColorClicked'");
        target.mColorThree = Utils.castView(view, R.id.eye_color_three, "field 'mColorThree'", CornerImageButton.class);
        viewColorThree = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onColorClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_color_four, "field 'mColorFour' and method 'onColorClicked'");
        target.mColorFour = Utils.castView(view, R.id.eye_color_four, "field 'mColorFour'", CornerImageButton.class);
        viewColorFour = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onColorClicked(p0);
            }
        });
        // Fields without click handlers are looked up and cast in one call.
        target.mStudyEdit = Utils.findRequiredViewAsType(source, R.id.eye_study_edit, "field 'mStudyEdit'", AppCompatEditText.class);
        target.mRestEdit = Utils.findRequiredViewAsType(source, R.id.eye_rest_edit, "field 'mRestEdit'", AppCompatEditText.class);
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.eye_seekbar, "field 'mSeekBar'", AppCompatSeekBar.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.eye_custom, "field 'mText'", AppCompatTextView.class);
        target.mTipsTitle = Utils.findRequiredViewAsType(source, R.id.color_tips_title, "field 'mTipsTitle'", AppCompatTextView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.color_tips, "field 'mTips'", AppCompatTextView.class);
        // These two views back no field; they are held only so unbind can clear their listeners.
        view = Utils.findRequiredView(source, R.id.eye_test, "method 'onViewClicked'");
        viewTest = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eye_tips, "method 'onViewClicked'");
        viewTips = view;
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
        // Clearing target first makes any later unbind fail fast with the exception below.
        EyeProtectActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mColorOne = null;
        target.mColorTwo = null;
        target.mColorThree = null;
        target.mColorFour = null;
        target.mStudyEdit = null;
        target.mRestEdit = null;
        target.mSeekBar = null;
        target.mText = null;
        target.mTipsTitle = null;
        target.mTips = null;

        // Listeners are removed as well as references, since the anonymous listeners hold the
        // activity.
        viewColorOne.setOnClickListener(null);
        viewColorOne = null;
        viewColorTwo.setOnClickListener(null);
        viewColorTwo = null;
        viewColorThree.setOnClickListener(null);
        viewColorThree = null;
        viewColorFour.setOnClickListener(null);
        viewColorFour = null;
        viewTest.setOnClickListener(null);
        viewTest = null;
        viewTips.setOnClickListener(null);
        viewTips = null;
    }
}
