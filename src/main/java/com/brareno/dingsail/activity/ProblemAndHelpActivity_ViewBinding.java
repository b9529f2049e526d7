/*
 * Connects a ProblemAndHelpActivity to its two tab buttons and its view pager by finding each view
 * by id under a source view and storing it in the activity's fields. unbind later clears those
 * fields and may run only once per binding.
 */
package com.brareno.dingsail.activity;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;

public class ProblemAndHelpActivity_ViewBinding implements Unbinder {
  private ProblemAndHelpActivity target;

  public ProblemAndHelpActivity_ViewBinding(ProblemAndHelpActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ProblemAndHelpActivity_ViewBinding(ProblemAndHelpActivity target, View source) {
    this.target = target;

    target.mCommonProblemTab = Utils.findRequiredViewAsType(source, R.id.common_problem_tab, "field 'mCommonProblemTab'", Button.class);
    target.mHelpTab = Utils.findRequiredViewAsType(source, R.id.help_tab, "field 'mHelpTab'", Button.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProblemAndHelpActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonProblemTab = null;
    target.mHelpTab = null;
    target.mViewPager = null;
  }
}
