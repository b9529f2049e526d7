/*
 * Assigns MySettingActivity's avatar, nickname, signature and sex views from a root view, and
 * attaches debounced click listeners that call onAlterAvatar, onSave and onViewClicked. Each
 * clicked view is kept in its own field so that unbind() can remove its listener. unbind() first
 * nulls the activity's fields, then removes the listeners, and throws if run again.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.AvatarView;

/**
 * Binds MySettingActivity's profile form and its debounced clicks: the avatar, save, and the
 * password and logout rows. unbind() clears the fields and removes the listeners.
 */
public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  /**
   * The four view fields exist only so unbind() can reach the views whose listeners were set here.
   */
  private View mAvatarView;

  private View mSaveView;

  private View mAlterPasswordView;

  private View mLogoutView;

  public MySettingActivity_ViewBinding(MySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", EditText.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", RadioGroup.class);
    // The avatar view is fetched once and used both for mAvatar and for its click listener. The
    // description names both, so a failed lookup says which binding needed the view.
    View view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAlterAvatar'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", AvatarView.class);
    mAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlterAvatar();
      }
    });
    // save has no field in the activity, only a click method, so it is found as a plain View.
    view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.alter_password, "method 'onViewClicked'");
    mAlterPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both the password row and the logout row pass the clicked view on, and onViewClicked
        // tells them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    mLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MySettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;
    target.mSign = null;
    target.mSex = null;
    target.mAvatar = null;

    // Removing each listener drops the reference its anonymous class holds to the activity.
    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
    mAlterPasswordView.setOnClickListener(null);
    mAlterPasswordView = null;
    mLogoutView.setOnClickListener(null);
    mLogoutView = null;
  }
}
