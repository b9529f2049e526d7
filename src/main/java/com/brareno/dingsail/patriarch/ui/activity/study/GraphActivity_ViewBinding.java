/*
 * Binds GraphActivity's view fields to the views in its layout and routes clicks on seven of those
 * views to its onViewClicked. The constructor looks up each view by id and casts it to the field's
 * type. It also keeps each clickable view in a field so that unbind can detach that view's
 * listener, and unbind nulls every bound field on the activity. The binding must be built before
 * the activity uses those fields, and unbind may run only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.weight.GraphLineChart;
import com.google.android.material.tabs.TabLayout;

public class GraphActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private GraphActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. This includes the two
   * sign-up views, which have no field on the activity.
   */
  private View graphBtnView;
  private View emptyOneCustomerView;
  private View graphCustomerView;
  private View graphLeftView;
  private View graphRightView;
  private View emptySignupView;
  private View emptySignupTwoView;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set.
   */
  public GraphActivity_ViewBinding(GraphActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GraphActivity_ViewBinding(final GraphActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or a view of the wrong type, throws IllegalStateException naming the field.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.graphName = Utils.findRequiredViewAsType(source, R.id.graph_name, "field 'graphName'", AppCompatTextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", GraphLineChart.class);
    // The view is looked up once, then cast for the field and given the click listener, so the
    // field and the handler share the same view.
    view = Utils.findRequiredView(source, R.id.graph_btn, "field 'mBtnTx' and method 'onViewClicked'");
    target.mBtnTx = Utils.castView(view, R.id.graph_btn, "field 'mBtnTx'", AppCompatTextView.class);
    graphBtnView = view;
    // ButterKnife's debouncing listener passes a click on only while its shared enabled flag is
    // set. It then clears the flag until a posted reset runs, so taps landing together on any
    // bound views produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mChartLayout = Utils.findRequiredViewAsType(source, R.id.graph_layout, "field 'mChartLayout'", ConstraintLayout.class);
    target.bottomOne = Utils.findRequiredViewAsType(source, R.id.bottom_one, "field 'bottomOne'", AppCompatTextView.class);
    target.bottomTwo = Utils.findRequiredViewAsType(source, R.id.bottom_two, "field 'bottomTwo'", AppCompatTextView.class);
    target.bottomThree = Utils.findRequiredViewAsType(source, R.id.bottom_three, "field 'bottomThree'", AppCompatTextView.class);
    target.bottomFour = Utils.findRequiredViewAsType(source, R.id.bottom_four, "field 'bottomFour'", AppCompatTextView.class);
    target.bottomFive = Utils.findRequiredViewAsType(source, R.id.bottom_five, "field 'bottomFive'", AppCompatTextView.class);
    target.mOneTips = Utils.findRequiredViewAsType(source, R.id.empty_one_tips, "field 'mOneTips'", AppCompatTextView.class);
    target.mOneLayout = Utils.findRequiredViewAsType(source, R.id.empty_one_layout, "field 'mOneLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.empty_one_customer, "field 'mOneCustomer' and method 'onViewClicked'");
    target.mOneCustomer = Utils.castView(view, R.id.empty_one_customer, "field 'mOneCustomer'", AppCompatTextView.class);
    emptyOneCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graph_customer, "field 'mGraphCustomer' and method 'onViewClicked'");
    target.mGraphCustomer = Utils.castView(view, R.id.graph_customer, "field 'mGraphCustomer'", AppCompatImageView.class);
    graphCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayoutCompat.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", AppCompatImageView.class);
    target.emptySignupTips = Utils.findRequiredViewAsType(source, R.id.empty_signup_tips, "field 'emptySignupTips'", AppCompatTextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.graph_left, "field 'graphLeft' and method 'onViewClicked'");
    target.graphLeft = Utils.castView(view, R.id.graph_left, "field 'graphLeft'", RelativeLayout.class);
    graphLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graph_right, "field 'graphRight' and method 'onViewClicked'");
    target.graphRight = Utils.castView(view, R.id.graph_right, "field 'graphRight'", RelativeLayout.class);
    graphRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A click-only binding: the activity has no field for this view, so only the listener and the
    // local reference are set.
    view = Utils.findRequiredView(source, R.id.empty_signup, "method 'onViewClicked'");
    emptySignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_signup_two, "method 'onViewClicked'");
    emptySignupTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GraphActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second call fails the check above.
    this.target = null;

    // Nulls every bound field so the activity drops its references to the views.
    target.mIndicator = null;
    target.graphName = null;
    target.mLineChart = null;
    target.mBtnTx = null;
    target.mChartLayout = null;
    target.bottomOne = null;
    target.bottomTwo = null;
    target.bottomThree = null;
    target.bottomFour = null;
    target.bottomFive = null;
    target.mOneTips = null;
    target.mOneLayout = null;
    target.mOneCustomer = null;
    target.mGraphCustomer = null;
    target.mBottomLayout = null;
    target.emptyImage = null;
    target.emptySignupTips = null;
    target.emptyLayout = null;
    target.graphLeft = null;
    target.graphRight = null;

    // Detaches each stored listener so the views no longer call back into the activity.
    graphBtnView.setOnClickListener(null);
    graphBtnView = null;
    emptyOneCustomerView.setOnClickListener(null);
    emptyOneCustomerView = null;
    graphCustomerView.setOnClickListener(null);
    graphCustomerView = null;
    graphLeftView.setOnClickListener(null);
    graphLeftView = null;
    graphRightView.setOnClickListener(null);
    graphRightView = null;
    emptySignupView.setOnClickListener(null);
    emptySignupView = null;
    emptySignupTwoView.setOnClickListener(null);
    emptySignupTwoView = null;
  }
}
