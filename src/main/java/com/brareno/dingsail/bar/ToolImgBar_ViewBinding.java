/*
 * Binds a ToolImgBar to its layout: the constructor sets the title and right image fields and
 * hooks debouncing listeners on the right image (onRight) and the left image (onBack), and
 * unbind() detaches both and clears the fields. A missing id, or a right image that is not an
 * ImageButton, makes the constructor throw IllegalStateException.
 */
package com.brareno.dingsail.bar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds ToolImgBar's title and right image button, and routes taps on the right image
 * (0x7f090317) and the left back image (0x7f090314) to onRight and onBack. unbind() detaches the
 * listeners.
 */
public class ToolImgBar_ViewBinding implements Unbinder {
    private ToolImgBar target;

    private View view7f090317;

    private View view7f090314;

    public ToolImgBar_ViewBinding(final ToolImgBar target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_right, "field 'mImage' and method 'onRight'");
        target.mImage = Utils.castView(view, R.id.image_right, "field 'mImage'", ImageButton.class);
        view7f090317 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRight();
            }
        });
        // The left image is only clicked, never stored on the bar, so this binder alone keeps it,
        // for unbind().
        view = Utils.findRequiredView(source, R.id.image_left, "method 'onBack'");
        view7f090314 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        ToolImgBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mImage = null;

        // Each listener captures the bar, so it comes off the view before the reference is
        // dropped; a view left holding it would still reach the bar.
        view7f090317.setOnClickListener(null);
        view7f090317 = null;
        view7f090314.setOnClickListener(null);
        view7f090314 = null;
    }
}
