/*
 * Connects LoginRoleActivity to its layout: it looks up the confirm button and the two role views,
 * adds debounced click listeners that call onConfirm and onSelectRole, and fills the role and
 * label view arrays. The one-argument constructor binds against the window's decor view, so the
 * activity's content view must already be set. unbind undoes all of this once, and a second call
 * throws.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class LoginRoleActivity_ViewBinding implements Unbinder {
    private LoginRoleActivity target;

    private View view7f090577;
    private View view7f090624;
    private View view7f0904ad;

    public LoginRoleActivity_ViewBinding(LoginRoleActivity target) {
        // Binding against the decor view finds views anywhere in the window, including the layout
        // set with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LoginRoleActivity_ViewBinding(final LoginRoleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the description string is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.role_confirm, "field 'mConfirm' and method 'onConfirm'");
        // castView fails with an error unless the found view is a Button, so a layout change to
        // another widget type breaks binding here.
        target.mConfirm = Utils.castView(view, R.id.role_confirm, "field 'mConfirm'", Button.class);
        view7f090577 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        // Both role views share onSelectRole and pass the clicked view, so the activity tells the
        // roles apart by that view.
        view = Utils.findRequiredView(source, R.id.student_role, "method 'onSelectRole'");
        view7f090624 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectRole(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.parent_role, "method 'onSelectRole'");
        view7f0904ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectRole(p0);
            }
        });
        // Array order is student first and then parent, and mRoleLabelViews follows the same
        // order, so the same index refers to matching entries.
        target.mRoleViews = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.student_role, "field 'mRoleViews'"),
                Utils.findRequiredView(source, R.id.parent_role, "field 'mRoleViews'"));
        target.mRoleLabelViews = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.student_label, "field 'mRoleLabelViews'"),
                Utils.findRequiredView(source, R.id.parent_label, "field 'mRoleLabelViews'"));
    }

    @Override
    public void unbind() {
        LoginRoleActivity target = this.target;
        // Guards against a second unbind, which would otherwise clear fields on an activity
        // already detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirm = null;
        target.mRoleViews = null;
        target.mRoleLabelViews = null;

        // Removing each listener drops the anonymous listeners that hold the activity, so the
        // views no longer reference it.
        view7f090577.setOnClickListener(null);
        view7f090577 = null;
        view7f090624.setOnClickListener(null);
        view7f090624 = null;
        view7f0904ad.setOnClickListener(null);
        view7f0904ad = null;
    }
}
