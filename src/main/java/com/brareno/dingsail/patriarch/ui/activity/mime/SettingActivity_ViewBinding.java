/*
 * Wires SettingActivity's form fields and buttons to views found by id under a root view, which
 * defaults to the window's decor view. The nickname, sign and sex fields are plain lookups. The
 * avatar view is both stored as a field and given a click handler. Each clickable view gets a
 * debouncing listener that calls the matching activity method, and is also kept here so unbind can
 * detach it. unbind clears the activity's fields and every listener, and throws if it is called a
 * second time.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.AvatarView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these eight fields holds one clickable view. They are needed only so unbind can remove
   * the listeners after the activity's own fields have been cleared.
   */
  private View mAvatarView;

  private View mSaveView;

  private View mAlterPasswordView;

  private View mClearCacheView;

  private View mLogoutView;

  private View mFeedbackView;

  private View mAboutSystemView;

  private View mProblemHelpView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mSign'", EditText.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", RadioGroup.class);
    // The avatar view is found once and used twice: cast to AvatarView for the field, and given
    // the click handler for onAlterAvatar. A view with another type fails the cast.
    View view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onAlterAvatar'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", AvatarView.class);
    mAvatarView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onAlterAvatar is not started twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlterAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onSave'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    // Six ids share onViewClicked, and the clicked view is passed on so the activity can switch on
    // its id.
    view = Utils.findRequiredView(source, R.id.alter_password, "method 'onViewClicked'");
    mAlterPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
    mClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClicked'");
    mFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_system, "method 'onViewClicked'");
    mAboutSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.problem_help, "method 'onViewClicked'");
    mProblemHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // The target is nulled before anything else, so a repeated unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNickname = null;
    target.mSign = null;
    target.mSex = null;
    target.mAvatar = null;

    // Detaching each listener drops the reference the anonymous listeners hold to the activity,
    // and the matching field is then cleared.
    mAvatarView.setOnClickListener(null);
    mAvatarView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
    mAlterPasswordView.setOnClickListener(null);
    mAlterPasswordView = null;
    mClearCacheView.setOnClickListener(null);
    mClearCacheView = null;
    mLogoutView.setOnClickListener(null);
    mLogoutView = null;
    mFeedbackView.setOnClickListener(null);
    mFeedbackView = null;
    mAboutSystemView.setOnClickListener(null);
    mAboutSystemView = null;
    mProblemHelpView.setOnClickListener(null);
    mProblemHelpView = null;
  }
}
