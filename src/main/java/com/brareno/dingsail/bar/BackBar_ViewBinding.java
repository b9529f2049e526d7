package com.brareno.dingsail.bar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

/**
 * Binds BackBar's title and routes a tap on the back button (0x7f090065) to onBack. TintBackBar
 * has no binding of its own and is bound by this one. unbind() detaches the listener.
 */
public class BackBar_ViewBinding implements Unbinder {
    private BackBar target;

    private View view7f090065;

    public BackBar_ViewBinding(final BackBar target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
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
        BackBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;

        view7f090065.setOnClickListener(null);
        view7f090065 = null;
    }
}
