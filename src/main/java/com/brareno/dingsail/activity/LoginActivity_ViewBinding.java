/*
 * Binds LoginActivity's views: the constructor finds each required view under the source root,
 * casts it to the field's type and stores it in the activity. It also attaches a
 * DebouncingOnClickListener to each clickable view, which forwards to the matching activity
 * handler. The clickable views are kept in fields so unbind can detach their listeners after
 * clearing the activity's references.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.widget.mask.MaskTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws IllegalStateException.
   */
  private LoginActivity target;

  /**
   * The views that carry click listeners, kept only so unbind can detach them.
   */
  private View viewVerifyCodeImage;

  private View viewLoginCodeTips;

  private View viewLoginChange;

  private View viewChangeVerifyCode;

  private View viewLogin;

  private View viewForgetPassword;

  private View viewLoginOther;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set when this
   * runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'mVerifyCode'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mRememberPassword = Utils.findRequiredViewAsType(source, R.id.remember_password, "field 'mRememberPassword'", CheckBox.class);
    // verify_code_image is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.verify_code_image, "field 'mVerifyCodeImage' and method 'onChangeVerifyCode'");
    target.mVerifyCodeImage = Utils.castView(view, R.id.verify_code_image, "field 'mVerifyCodeImage'", ResizableImageView.class);
    viewVerifyCodeImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeVerifyCode();
      }
    });
    target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'pwdLayout'", LinearLayoutCompat.class);
    // login_code_tips, login_change and login_other all route to onViewClicked, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.login_code_tips, "field 'loginCodeTips' and method 'onViewClicked'");
    target.loginCodeTips = Utils.castView(view, R.id.login_code_tips, "field 'loginCodeTips'", MaskTextView.class);
    viewLoginCodeTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_code_layout, "field 'loginCodeLayout'", RelativeLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_change, "field 'loginChange' and method 'onViewClicked'");
    target.loginChange = Utils.castView(view, R.id.login_change, "field 'loginChange'", ImageView.class);
    viewLoginChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.privacy_checkbox, "field 'checkBox'", AppCompatCheckBox.class);
    target.privacyInfo = Utils.findRequiredViewAsType(source, R.id.privacy_info, "field 'privacyInfo'", AppCompatTextView.class);
    // change_verify_code has no field in the activity; only its click is bound, and it triggers
    // the same captcha refresh as the image.
    view = Utils.findRequiredView(source, R.id.change_verify_code, "method 'onChangeVerifyCode'");
    viewChangeVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeVerifyCode();
      }
    });
    // The login button is bound only for its click, which runs onLogin.
    view = Utils.findRequiredView(source, R.id.login, "method 'onLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPassword'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_other, "method 'onViewClicked'");
    viewLoginOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls every view field in the activity and removes each listener, so the views no longer hold
   * references back to the activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneNumber = null;
    target.mVerifyCode = null;
    target.mPassword = null;
    target.mRememberPassword = null;
    target.mVerifyCodeImage = null;
    target.pwdLayout = null;
    target.loginCodeTips = null;
    target.loginCodeLayout = null;
    target.codeLayout = null;
    target.bottomLayout = null;
    target.loginChange = null;
    target.checkBox = null;
    target.privacyInfo = null;

    viewVerifyCodeImage.setOnClickListener(null);
    viewVerifyCodeImage = null;
    viewLoginCodeTips.setOnClickListener(null);
    viewLoginCodeTips = null;
    viewLoginChange.setOnClickListener(null);
    viewLoginChange = null;
    viewChangeVerifyCode.setOnClickListener(null);
    viewChangeVerifyCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewLoginOther.setOnClickListener(null);
    viewLoginOther = null;
  }
}
