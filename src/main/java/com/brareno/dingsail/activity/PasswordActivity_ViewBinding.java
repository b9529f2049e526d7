/*
 * Binds PasswordActivity's two new-password fields and routes clicks on the confirm view to
 * doConfirm, then undoes both on unbind. Subclass bindings extend it and call its unbind last.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    /**
     * Holds the confirm view so unbind can remove its click listener.
     */
    private View view7f090147;

    public PasswordActivity_ViewBinding(PasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
        target.mNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.new_password_again, "field 'mNewPasswordAgain'", EditText.class);
        // Requires a view with id confirm; binding throws if the layout lacks it.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'doConfirm'");
        view7f090147 = view;
        // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
        // runs doConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewPassword = null;
        target.mNewPasswordAgain = null;

        // Removing the listener drops the view's reference to the activity.
        view7f090147.setOnClickListener(null);
        view7f090147 = null;
    }
}
