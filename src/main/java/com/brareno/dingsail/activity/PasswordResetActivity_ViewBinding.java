/*
 * Butter Knife binding for PasswordResetActivity. The constructor first lets the parent binding
 * fill inherited fields, then looks up the phone field, the code field and the send button by id
 * and attaches a debounced click that calls onSendVerificationCode. unbind nulls those fields,
 * removes the listener and then clears the parent's bindings.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordResetActivity_ViewBinding extends PasswordActivity_ViewBinding {
  private PasswordResetActivity target;

  private View sendVerifyCodeView;

  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    // The activity's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerificationCode'", EditText.class);
    View view;
    // The lookup fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.send_verify_code, "field 'mSendVerificationCodeButton' and method 'onSendVerificationCode'");
    target.mSendVerificationCodeButton = Utils.castView(view, R.id.send_verify_code, "field 'mSendVerificationCodeButton'", Button.class);
    // The view is kept so unbind can remove its click listener.
    sendVerifyCodeView = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumber = null;
    target.mVerificationCode = null;
    target.mSendVerificationCodeButton = null;

    sendVerifyCodeView.setOnClickListener(null);
    sendVerifyCodeView = null;

    // The parent's bindings are cleared last, after this class has released its own.
    super.unbind();
  }
}
