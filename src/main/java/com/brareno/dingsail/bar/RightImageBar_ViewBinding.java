/*
 * Binds a RightImageBar to its layout: the title and the image button become the bar's fields, and
 * the image also gets a debouncing listener that calls onClickRight. unbind() removes that
 * listener and clears both fields; calling it twice throws IllegalStateException.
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
 * Binds RightImageBar's title and right image button, and routes a tap on the image
 * (0x7f090307) to onClickRight. unbind() detaches the listener.
 */
public class RightImageBar_ViewBinding implements Unbinder {
    private RightImageBar target;

    private View view7f090307;

    public RightImageBar_ViewBinding(final RightImageBar target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // Found once as a plain View, then checked to be an ImageButton, since the same view both
        // fills mImage and takes the click; a view of another type throws IllegalStateException.
        view = Utils.findRequiredView(source, R.id.image, "field 'mImage' and method 'onClickRight'");
        target.mImage = Utils.castView(view, R.id.image, "field 'mImage'", ImageButton.class);
        view7f090307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRight();
            }
        });
    }

    @Override
    public void unbind() {
        RightImageBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mImage = null;

        view7f090307.setOnClickListener(null);
        view7f090307 = null;
    }
}
