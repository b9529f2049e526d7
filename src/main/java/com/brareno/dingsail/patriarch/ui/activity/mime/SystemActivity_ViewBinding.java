/*
 * Binds SystemActivity's name and version text views and routes clicks on the check-update view to
 * onCheckUpdate through a debouncing listener. It keeps that view so unbind can detach the
 * listener, and unbind may run only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class SystemActivity_ViewBinding implements Unbinder {
    private SystemActivity target;

    private View view2131296470;

    public SystemActivity_ViewBinding(SystemActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SystemActivity_ViewBinding(final SystemActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, so
        // layout changes show up as soon as the screen binds.
        target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
        target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_update, "method 'onCheckUpdate'");
        view2131296470 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckUpdate();
            }
        });
    }

    @Override
    public void unbind() {
        SystemActivity target = this.target;
        // A second unbind fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppName = null;
        target.mAppVersion = null;

        // Removing the listener stops the view from keeping a reference to the activity after
        // unbind.
        view2131296470.setOnClickListener(null);
        view2131296470 = null;
    }
}
