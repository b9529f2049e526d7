/*
 * Connects PerformanceActivity to its layout. The constructor looks up each required view by id
 * and stores it in the matching activity field, then hooks the two date arrows to onViewClicked.
 * unbind undoes this by clearing the fields and both click listeners. It can succeed only once per
 * binding.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.brareno.dingsail.widget.ResizableImageView;
import com.google.android.material.tabs.TabLayout;

public class PerformanceActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PerformanceActivity target;

  /**
   * The two arrow views are kept so that unbind can remove their click listeners.
   */
  private View view7f0901cb;

  private View view7f0901ce;

  /**
   * Binds against the window's decor view, so every id is looked up across the whole activity
   * layout.
   */
  public PerformanceActivity_ViewBinding(PerformanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PerformanceActivity_ViewBinding(final PerformanceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error message.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'dateTitle'", AppCompatTextView.class);
    target.mPBg = Utils.findRequiredViewAsType(source, R.id.course_p_bg, "field 'mPBg'", ResizableImageView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", AppCompatImageView.class);
    target.emptyCustomer = Utils.findRequiredViewAsType(source, R.id.empty_customer, "field 'emptyCustomer'", AppCompatTextView.class);
    target.emptySignupTips = Utils.findRequiredViewAsType(source, R.id.empty_signup_tips, "field 'emptySignupTips'", AppCompatTextView.class);
    target.emptySignup = Utils.findRequiredViewAsType(source, R.id.empty_signup, "field 'emptySignup'", AppCompatButton.class);
    target.emptySignupTwo = Utils.findRequiredViewAsType(source, R.id.empty_signup_two, "field 'emptySignupTwo'", AppCompatButton.class);
    target.emptySignupLayout = Utils.findRequiredViewAsType(source, R.id.empty_signup_layout, "field 'emptySignupLayout'", ConstraintLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.mPBgTwo = Utils.findRequiredViewAsType(source, R.id.course_bg, "field 'mPBgTwo'", ResizableImageView.class);
    target.courseHead = Utils.findRequiredViewAsType(source, R.id.course_head, "field 'courseHead'", RelativeLayout.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    view = Utils.findRequiredView(source, R.id.date_left, "method 'onViewClicked'");
    view7f0901cb = view;
    // The debouncing listener ignores further clicks until the main thread has run its pending
    // work, so rapid repeat taps do not each page the calendar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'onViewClicked'");
    view7f0901ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PerformanceActivity target = this.target;
    // target is cleared before the fields, so a repeated call throws here instead of nulling the
    // views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mRecycler = null;
    target.mIndicator = null;
    target.dateTitle = null;
    target.mPBg = null;
    target.emptyImage = null;
    target.emptyCustomer = null;
    target.emptySignupTips = null;
    target.emptySignup = null;
    target.emptySignupTwo = null;
    target.emptySignupLayout = null;
    target.emptyLayout = null;
    target.mPBgTwo = null;
    target.courseHead = null;
    target.mCalendarLayout = null;

    // Removing the listeners drops the references that the views hold, through the anonymous
    // listeners, to the activity.
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
  }
}
