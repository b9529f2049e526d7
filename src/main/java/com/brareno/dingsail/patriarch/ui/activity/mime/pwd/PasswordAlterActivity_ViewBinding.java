/*
 * Extends the PasswordActivity binding with the current-password field and the forget-password
 * click. The super constructor binds the shared fields first, and unbind clears this class's own
 * bindings before handing over to super.unbind for the shared ones.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordAlterActivity_ViewBinding extends PasswordActivity_ViewBinding {
    /**
     * Kept apart from the parent binding's own private target; each unbind clears its own copy.
     */
    private PasswordAlterActivity target;

    private View view2131296921;

    public PasswordAlterActivity_ViewBinding(PasswordAlterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordAlterActivity_ViewBinding(final PasswordAlterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mOriPassword = Utils.findRequiredViewAsType(source, R.id.ori_password, "field 'mOriPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPassword'");
        view2131296921 = view;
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
        // A repeated unbind throws here, before super.unbind would run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOriPassword = null;

        // Detaching the listener drops the view's reference to the activity.
        view2131296921.setOnClickListener(null);
        view2131296921 = null;

        // Called last, so the shared fields stay bound until this class's own fields are cleared.
        super.unbind();
    }
}
