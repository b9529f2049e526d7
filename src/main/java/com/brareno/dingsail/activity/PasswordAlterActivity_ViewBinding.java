/*
 * Adds PasswordAlterActivity's original-password field and forget-password click on top of the
 * base binding. The super call runs first, so the shared new-password fields and the confirm click
 * are already bound.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordAlterActivity_ViewBinding extends PasswordActivity_ViewBinding {
    /**
     * The base class keeps its own private target, so this class holds a separate reference, and
     * each is cleared by its own unbind.
     */
    private PasswordAlterActivity target;

    /**
     * Held so unbind can detach the forget-password listener.
     */
    private View view7f090299;

    public PasswordAlterActivity_ViewBinding(PasswordAlterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordAlterActivity_ViewBinding(final PasswordAlterActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mOriPassword = Utils.findRequiredViewAsType(source, R.id.ori_password, "field 'mOriPassword'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPassword'");
        view7f090299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordAlterActivity target = this.target;
        // A repeated unbind throws here before reaching the base class.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOriPassword = null;

        view7f090299.setOnClickListener(null);
        view7f090299 = null;

        // The base unbind runs last and clears the new-password fields and the confirm listener,
        // with its own already-cleared check.
        super.unbind();
    }
}
