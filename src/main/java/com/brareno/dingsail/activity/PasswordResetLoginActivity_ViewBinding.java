/*
 * Butter Knife binding for PasswordResetLoginActivity. It extends the parent binding, so phone,
 * code and send-button bindings come first. It then binds the two panels and attaches debounced
 * clicks on the direct-login and next-step views. unbind releases these before delegating to the
 * parent.
 */
package com.brareno.dingsail.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class PasswordResetLoginActivity_ViewBinding extends PasswordResetActivity_ViewBinding {
  private PasswordResetLoginActivity target;

  private View directLoginView;

  private View nextStepView;

  public PasswordResetLoginActivity_ViewBinding(PasswordResetLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetLoginActivity_ViewBinding(final PasswordResetLoginActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // The panels are plain Views, so no type cast is needed, unlike the parent's typed fields.
    target.mVerificationCodePanel = Utils.findRequiredView(source, R.id.verification_code_panel, "field 'mVerificationCodePanel'");
    target.mPasswordPanel = Utils.findRequiredView(source, R.id.password_panel, "field 'mPasswordPanel'");
    View view;
    view = Utils.findRequiredView(source, R.id.direct_login, "method 'onDirectLogin'");
    // Each clickable view is stored so unbind can remove its listener.
    directLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStep'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordResetLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The subclass's own fields are cleared before the parent's, the reverse of the binding order.
    target.mVerificationCodePanel = null;
    target.mPasswordPanel = null;

    directLoginView.setOnClickListener(null);
    directLoginView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;

    // Clears the phone, code and send-button bindings held by the parent binding.
    super.unbind();
  }
}
