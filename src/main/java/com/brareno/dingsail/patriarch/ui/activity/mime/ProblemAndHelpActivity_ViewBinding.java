/*
 * Binds ProblemAndHelpActivity's two tab buttons and its ViewPager to views found by id under a
 * root view. The root defaults to the window's decor view. unbind nulls those fields and works
 * only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.mime;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ProblemAndHelpActivity_ViewBinding implements Unbinder {
  private ProblemAndHelpActivity target;

  public ProblemAndHelpActivity_ViewBinding(ProblemAndHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProblemAndHelpActivity_ViewBinding(ProblemAndHelpActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids, or with a view of another
    // type, fails here during binding.
    target.mCommonProblemTab = Utils.findRequiredViewAsType(source, R.id.common_problem_tab, "field 'mCommonProblemTab'", Button.class);
    target.mHelpTab = Utils.findRequiredViewAsType(source, R.id.help_tab, "field 'mHelpTab'", Button.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProblemAndHelpActivity target = this.target;
    // The target is nulled before the fields are cleared, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonProblemTab = null;
    target.mHelpTab = null;
    target.mViewPager = null;
  }
}
