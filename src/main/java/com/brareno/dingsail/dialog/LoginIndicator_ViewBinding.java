/*
 * Connects LoginIndicator's annotated fields and click handlers to views in its layout, and undoes
 * that in unbind. The constructor looks up each required view by id, which fails if the view is
 * missing or of the wrong type. It assigns the views to the target's fields and wraps each handler
 * in a DebouncingOnClickListener, which drops rapid repeat clicks. The clicked views are kept in
 * fields so unbind can detach their listeners.
 */
package com.brareno.dingsail.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.mask.MaskTextView;

public class LoginIndicator_ViewBinding implements Unbinder {
  private LoginIndicator target;

  private View view7f0903d7;

  private View view7f0900fc;

  private View view7f0903d4;

  public LoginIndicator_ViewBinding(final LoginIndicator target, View source) {
    this.target = target;

    View view;
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", AppCompatEditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", AppCompatEditText.class);
    // One view is both the loginCodeTips field and the onCode trigger, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.login_code_tips, "field 'loginCodeTips' and method 'onCode'");
    target.loginCodeTips = Utils.castView(view, R.id.login_code_tips, "field 'loginCodeTips'", MaskTextView.class);
    view7f0903d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onLogin'");
    view7f0903d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginIndicator target = this.target;
    // unbind may run only once; a second call throws. Clearing the target's fields afterwards is
    // what makes the countdown timer's null checks in LoginIndicator see null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.verifyCode = null;
    target.loginCodeTips = null;

    // Detaching the listeners stops late clicks from reaching a target whose views are cleared.
    view7f0903d7.setOnClickListener(null);
    view7f0903d7 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0903d4.setOnClickListener(null);
    view7f0903d4 = null;
  }
}
