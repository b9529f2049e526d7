/*
 * ButterKnife binding for PatriarchActivity: the constructors look up tab_p_layout as a TabLayout
 * and assign it to mTabLayout, and unbind clears that field again.
 */
package com.brareno.dingsail.patriarch.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.google.android.material.tabs.TabLayout;

public class PatriarchActivity_ViewBinding implements Unbinder {
  private PatriarchActivity target;

  public PatriarchActivity_ViewBinding(PatriarchActivity target) {
    // With no explicit source view, the lookup searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PatriarchActivity_ViewBinding(PatriarchActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_p_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PatriarchActivity target = this.target;
    // Because the target reference is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
