/*
 * Binds FrogetActivity's view fields by id and sends taps on eight views to its single
 * onViewClicked handler, which switches on the tapped view's id. Each clickable view is also kept
 * in its own field so unbind can remove its listener later. Lookups go through
 * Utils.findRequiredView, so a missing id fails the constructor instead of leaving a null field.
 * unbind nulls the fields and listeners and may run only once.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class FrogetActivity_ViewBinding implements Unbinder {
  private FrogetActivity target;

  private View view7f090201;

  private View view7f0906eb;

  private View view7f0905ba;

  private View view7f090147;

  private View view7f090459;

  private View view7f090577;

  private View view7f0904ad;

  private View view7f090624;

  /**
   * Searches the whole decor view, so the binding must be created after the activity's content is
   * set.
   */
  public FrogetActivity_ViewBinding(FrogetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FrogetActivity_ViewBinding(final FrogetActivity target, View source) {
    this.target = target;

    View view;
    // title and centent are plain fields with no listener; findRequiredViewAsType also checks each
    // view's class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", AppCompatTextView.class);
    target.centent = Utils.findRequiredViewAsType(source, R.id.centent, "field 'centent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.direct_login, "field 'directLogin' and method 'onViewClicked'");
    target.directLogin = Utils.castView(view, R.id.direct_login, "field 'directLogin'", AppCompatTextView.class);
    view7f090201 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on direct_login calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVerificationCodePanel = Utils.findRequiredView(source, R.id.verification_code_panel, "field 'mVerificationCodePanel'");
    target.mRolePanel = Utils.findRequiredView(source, R.id.view_role_panel, "field 'mRolePanel'");
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
    // verify_code is an input field but still gets a click listener; onViewClicked has no case for
    // its id, so these taps do nothing.
    view = Utils.findRequiredView(source, R.id.verify_code, "field 'mVerificationCode' and method 'onViewClicked'");
    target.mVerificationCode = Utils.castView(view, R.id.verify_code, "field 'mVerificationCode'", EditText.class);
    view7f0906eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The send button is both a field, for the countdown label, and a source of clicks.
    view = Utils.findRequiredView(source, R.id.send_verify_code, "field 'mSendVerificationCodeButton' and method 'onViewClicked'");
    target.mSendVerificationCodeButton = Utils.castView(view, R.id.send_verify_code, "field 'mSendVerificationCodeButton'", Button.class);
    view7f0905ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.new_password_again, "field 'mNewPasswordAgain'", EditText.class);
    target.mVerificationCodePanel2 = Utils.findRequiredView(source, R.id.verification_code2_panel, "field 'mVerificationCodePanel2'");
    target.mPasswordPanel = Utils.findRequiredView(source, R.id.password_panel, "field 'mPasswordPanel'");
    // confirm, next_step, role_confirm and the two role views are bound only for clicks; the role
    // views are looked up again below for the mRoleViews array.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view7f090147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
    view7f090459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.role_confirm, "method 'onViewClicked'");
    view7f090577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_role, "method 'onViewClicked'");
    view7f0904ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_role, "method 'onViewClicked'");
    view7f090624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Order matters: setRoleView and the role_confirm fallback treat index 0 as student and index
    // 1 as parent. Both lookups are required, so neither is null and the filtered array always has
    // two entries.
    target.mRoleViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.student_role, "field 'mRoleViews'"), 
        Utils.findRequiredView(source, R.id.parent_role, "field 'mRoleViews'"));
    target.mRoleLabelViews = Utils.arrayFilteringNull(
        Utils.findRequiredView(source, R.id.student_label, "field 'mRoleLabelViews'"), 
        Utils.findRequiredView(source, R.id.parent_label, "field 'mRoleLabelViews'"));
  }

  @Override
  public void unbind() {
    FrogetActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.centent = null;
    target.directLogin = null;
    target.mVerificationCodePanel = null;
    target.mRolePanel = null;
    target.mPhoneNumber = null;
    target.mVerificationCode = null;
    target.mSendVerificationCodeButton = null;
    target.mNewPassword = null;
    target.mNewPasswordAgain = null;
    target.mVerificationCodePanel2 = null;
    target.mPasswordPanel = null;
    target.mRoleViews = null;
    target.mRoleLabelViews = null;

    // Each stored view drops its listener, which holds the activity through target.
    view7f090201.setOnClickListener(null);
    view7f090201 = null;
    view7f0906eb.setOnClickListener(null);
    view7f0906eb = null;
    view7f0905ba.setOnClickListener(null);
    view7f0905ba = null;
    view7f090147.setOnClickListener(null);
    view7f090147 = null;
    view7f090459.setOnClickListener(null);
    view7f090459 = null;
    view7f090577.setOnClickListener(null);
    view7f090577 = null;
    view7f0904ad.setOnClickListener(null);
    view7f0904ad = null;
    view7f090624.setOnClickListener(null);
    view7f090624 = null;
  }
}
