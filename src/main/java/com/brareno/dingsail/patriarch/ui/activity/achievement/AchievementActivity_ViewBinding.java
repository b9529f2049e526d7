/*
 * Connects AchievementActivity to its layout: each bound field is looked up by id and cast to its
 * type, and the three empty-state views get debounced click listeners that all call onViewClicked
 * with the clicked view. A missing or wrongly typed view makes the lookup throw. The views with
 * listeners are kept so unbind can detach them.
 */
package com.brareno.dingsail.patriarch.ui.activity.achievement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class AchievementActivity_ViewBinding implements Unbinder {
  private AchievementActivity target;

  private View customerView;

  private View signupView;

  private View signupTwoView;

  @UiThread
  public AchievementActivity_ViewBinding(AchievementActivity target) {
    // Without an explicit root the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AchievementActivity_ViewBinding(final AchievementActivity target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", SwipeRecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    View view;
    // This view is both a field and a click target, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.empty_customer, "field 'mCustomer' and method 'onViewClicked'");
    target.mCustomer = Utils.castView(view, R.id.empty_customer, "field 'mCustomer'", AppCompatTextView.class);
    customerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSignupLayout = Utils.findRequiredViewAsType(source, R.id.empty_signup_layout, "field 'mSignupLayout'", ConstraintLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_signup, "method 'onViewClicked'");
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_signup_two, "method 'onViewClicked'");
    signupTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementActivity target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mRecycler = null;
    target.mSwipeRefresh = null;
    target.mCustomer = null;
    target.mSignupLayout = null;
    target.mEmptyLayout = null;

    // Listeners are cleared so the views no longer hold the activity through onViewClicked.
    customerView.setOnClickListener(null);
    customerView = null;
    signupView.setOnClickListener(null);
    signupView = null;
    signupTwoView.setOnClickListener(null);
    signupTwoView = null;
  }
}
