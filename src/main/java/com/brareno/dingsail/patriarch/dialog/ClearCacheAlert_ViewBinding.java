/*
 * Connects the dialog's cancel and confirm views to onAlertButtonClick, and keeps both views so
 * unbind can detach their listeners. The target field doubles as the bound state: unbind may run
 * once, and a second call throws.
 */
package com.brareno.dingsail.patriarch.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ClearCacheAlert_ViewBinding implements Unbinder {
    private ClearCacheAlert target;

    private View view2131296423;
    private View view2131296583;

    public ClearCacheAlert_ViewBinding(final ClearCacheAlert target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks this id; the text names the method needing
        // the view, for the error message.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onAlertButtonClick'");
        view2131296423 = view;
        // DebouncingOnClickListener ignores a click arriving right after another, so a double tap
        // reaches the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlertButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onAlertButtonClick'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlertButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
    }
}
