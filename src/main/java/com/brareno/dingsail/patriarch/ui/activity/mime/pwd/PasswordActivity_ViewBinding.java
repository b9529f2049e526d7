/*
 * Binds the two new-password fields shared by every PasswordActivity and routes confirm clicks
 * through a debouncing listener to doConfirm. Subclass bindings call this constructor first and
 * call this unbind last, after they clear their own fields.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordActivity_ViewBinding implements Unbinder {
    private PasswordActivity target;

    private View view2131296583;

    public PasswordActivity_ViewBinding(PasswordActivity target) {
        // Looks views up from the decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
        target.mNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.new_password_again, "field 'mNewPasswordAgain'", EditText.class);
        // Throws if the subclass layout has no confirm view, so every password layout must include
        // one.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'doConfirm'");
        view2131296583 = view;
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
        // A repeated unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewPassword = null;
        target.mNewPasswordAgain = null;

        // Detaching the listener drops the view's reference to the activity.
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
    }
}
