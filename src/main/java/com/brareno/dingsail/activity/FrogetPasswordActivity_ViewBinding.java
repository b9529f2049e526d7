/*
 * Connects FrogetPasswordActivity's fields and click handler to the inflated layout. The
 * constructor first lets PasswordResetActivity_ViewBinding bind the inherited fields. It then
 * looks up each view by id, failing with the given field or method description if one is missing.
 * Each of the four buttons gets a DebouncingOnClickListener that forwards to onViewClicked, and
 * unbind reverses all of this once.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class FrogetPasswordActivity_ViewBinding extends PasswordResetActivity_ViewBinding {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private FrogetPasswordActivity target;

    /**
     * Kept so unbind can detach the click listeners set on them.
     */
    private View view7f090459;
    private View view7f090201;
    private View view7f090624;
    private View view7f0904ad;

    public FrogetPasswordActivity_ViewBinding(FrogetPasswordActivity target) {
        // With no root given, views are looked up under the activity window's decor view, which
        // covers the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public FrogetPasswordActivity_ViewBinding(final FrogetPasswordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mVerificationCodePanel = Utils.findRequiredView(source, R.id.verification_code_panel, "field 'mVerificationCodePanel'");
        target.mVerificationCodePanel2 = Utils.findRequiredView(source, R.id.verification_code2_panel, "field 'mVerificationCodePanel2'");
        target.mPasswordPanel = Utils.findRequiredView(source, R.id.password_panel, "field 'mPasswordPanel'");
        target.mRolePanel = Utils.findRequiredView(source, R.id.view_role_panel, "field 'mRolePanel'");
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);

        view7f090459 = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
        // The debouncing listener ignores a click that follows an accepted one too closely, so a
        // fast double tap reaches onViewClicked once.
        view7f090459.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view7f090201 = Utils.findRequiredView(source, R.id.direct_login, "method 'onViewClicked'");
        view7f090201.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view7f090624 = Utils.findRequiredView(source, R.id.student_role, "method 'onViewClicked'");
        view7f090624.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view7f0904ad = Utils.findRequiredView(source, R.id.parent_role, "method 'onViewClicked'");
        view7f0904ad.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // student_role and parent_role are both click targets and entries of mRoleViews. The array
        // keeps the listed order, so index 0 is the student view.
        target.mRoleViews = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.student_role, "field 'mRoleViews'"),
                Utils.findRequiredView(source, R.id.parent_role, "field 'mRoleViews'")
        );
        target.mRoleLabelViews = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.student_label, "field 'mRoleLabelViews'"),
                Utils.findRequiredView(source, R.id.parent_label, "field 'mRoleLabelViews'")
        );
    }

    @Override
    public void unbind() {
        FrogetPasswordActivity target = this.target;

        // A second unbind throws, because target is cleared just below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mVerificationCodePanel = null;
        target.mVerificationCodePanel2 = null;
        target.mPasswordPanel = null;
        target.mRolePanel = null;
        target.title = null;
        target.mRoleViews = null;
        target.mRoleLabelViews = null;

        // Removing the listeners drops the reference each anonymous listener holds on target.
        view7f090459.setOnClickListener(null);
        view7f090459 = null;
        view7f090201.setOnClickListener(null);
        view7f090201 = null;
        view7f090624.setOnClickListener(null);
        view7f090624 = null;
        view7f0904ad.setOnClickListener(null);
        view7f0904ad = null;
        // The parent level clears its own bindings last, after this level's.
        super.unbind();
    }
}
