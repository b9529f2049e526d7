/*
 * Binds the password and verification-code panels and the direct-login and next-step buttons of
 * PasswordResetLoginActivity on top of the bindings its parent class already makes. Unbinding
 * clears this class's views first and then hands over to the parent.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordResetLoginActivity_ViewBinding extends PasswordResetActivity_ViewBinding {
    private PasswordResetLoginActivity target;

    private View directLoginView;
    private View nextStepView;

    /**
     * Uses the window's decor view as the root, so every id must be found somewhere in the
     * activity's layout.
     */
    public PasswordResetLoginActivity_ViewBinding(PasswordResetLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordResetLoginActivity_ViewBinding(final PasswordResetLoginActivity target, View source) {
        // The parent binds its own fields first, so those fields are set before this constructor's
        // lookups run.
        super(target, source);

        this.target = target;

        target.mVerificationCodePanel = Utils.findRequiredView(source, R.id.verification_code_panel, "field 'mVerificationCodePanel'");
        target.mPasswordPanel = Utils.findRequiredView(source, R.id.password_panel, "field 'mPasswordPanel'");

        // findRequiredView throws if the id is missing from the layout, and the message names the
        // method that needed it.
        directLoginView = Utils.findRequiredView(source, R.id.direct_login, "method 'onDirectLogin'");
        // ButterKnife's DebouncingOnClickListener drops clicks that follow one another too
        // quickly, so a double tap calls onDirectLogin only once.
        directLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDirectLogin();
            }
        });
        nextStepView = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStep'");
        nextStepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNextStep();
            }
        });
    }

    /**
     * A second call finds target already null and throws, so unbind must run exactly once per
     * binding.
     */
    @Override
    public void unbind() {
        PasswordResetLoginActivity target = this.target;
        if (target == null) {
            throw new java.lang.IllegalStateException("Bindings already cleared."); 
        }

        // Clearing the reference first means any later call fails fast instead of touching
        // released views.
        this.target = null;

        target.mVerificationCodePanel = null;
        target.mPasswordPanel = null;

        directLoginView.setOnClickListener(null);
        directLoginView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;

        // The parent is unbound last, the reverse of the order used when binding.
        super.unbind();
    }
}
