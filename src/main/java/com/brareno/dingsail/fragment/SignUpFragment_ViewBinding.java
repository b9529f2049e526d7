/*
 * Connects SignUpFragment's six view fields to the views in its layout and clears them again. The
 * constructor looks up each id in source, fails if a view is missing or of another type, and
 * assigns the field. unbind nulls every field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.corner.CornerLinearLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    // The quoted name only appears in the error message when the lookup fails.
    target.mTypeTab = Utils.findRequiredViewAsType(source, R.id.sign_type, "field 'mTypeTab'", TabLayout.class);
    target.mSubjectsTab = Utils.findRequiredViewAsType(source, R.id.sign_subjects, "field 'mSubjectsTab'", TabLayout.class);
    target.mSignAppbar = Utils.findRequiredViewAsType(source, R.id.sign_appbar, "field 'mSignAppbar'", AppBarLayout.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'mLayout'", CornerLinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // Guards against unbinding twice; the target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeTab = null;
    target.mSubjectsTab = null;
    target.mSignAppbar = null;
    target.mLayout = null;
    target.emptyLayout = null;
    target.container = null;
  }
}
