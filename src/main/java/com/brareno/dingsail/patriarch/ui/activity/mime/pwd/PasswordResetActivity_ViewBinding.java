/*
 * Adds the phone, code and send-button bindings on top of the PasswordActivity binding, with the
 * send view wired to onSendVerificationCode through a debouncing listener. The shared fields are
 * bound by super first. unbind clears this class's own fields and listener before calling
 * super.unbind.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime.pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordResetActivity_ViewBinding extends PasswordActivity_ViewBinding {
    private PasswordResetActivity target;

    private View view2131297722;

    public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
        target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerificationCode'", EditText.class);
        // One lookup serves both the button field and the click handler, so both depend on the
        // same id.
        view = Utils.findRequiredView(source, R.id.send_verify_code, "field 'mSendVerificationCodeButton' and method 'onSendVerificationCode'");
        // Throws if the view with this id is not a Button.
        target.mSendVerificationCodeButton = Utils.castView(view, R.id.send_verify_code, "field 'mSendVerificationCodeButton'", Button.class);
        view2131297722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendVerificationCode();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordResetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A repeated unbind throws here, before super.unbind would run.
        this.target = null;

        target.mPhoneNumber = null;
        target.mVerificationCode = null;
        // The button field is cleared along with the text fields.
        target.mSendVerificationCodeButton = null;

        view2131297722.setOnClickListener(null);
        // Detaching the listener drops the view's reference to the activity.
        view2131297722 = null;

        // Runs last, so the shared fields are cleared only after this class's own.
        super.unbind();
    }
}
