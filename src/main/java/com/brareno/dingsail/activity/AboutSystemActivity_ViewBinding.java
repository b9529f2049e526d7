/*
 * Wires AboutSystemActivity's two text fields and the update button's click handler to views found
 * under a root view, and undoes all of it in unbind. The one-argument constructor uses the
 * activity window's decor view as that root.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class AboutSystemActivity_ViewBinding implements Unbinder {
    private AboutSystemActivity target;

    /**
     * Kept so that unbind can remove the click listener set here.
     */
    private View viewCheckUpdate;

    public AboutSystemActivity_ViewBinding(AboutSystemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutSystemActivity_ViewBinding(final AboutSystemActivity target, View source) {
        this.target = target;

        target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
        target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.check_update, "method 'onCheckUpdate'");
        viewCheckUpdate = view;
        // The debouncing listener forwards a click to onCheckUpdate and ignores clicks that follow
        // too closely on one it accepted.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckUpdate();
            }
        });
    }

    @Override
    public void unbind() {
        AboutSystemActivity target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if( target == null )
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppName = null;
        target.mAppVersion = null;

        viewCheckUpdate.setOnClickListener(null);
        viewCheckUpdate = null;
    }
}
