/*
 * Binds StatisticsActivity's annotated view fields and click handlers to its layout, and releases
 * them again. The constructor looks up each required view by id, casts it to the field's type, and
 * attaches debounced click listeners. The empty_customer view calls the no-argument onViewClicked,
 * and the two date arrows call onViewClicked(View). unbind may run only once after binding: it
 * nulls the fields, detaches the listeners, and throws if called again.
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

public class StatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private StatisticsActivity target;

  /**
   * Keeps the empty_customer view so that unbind can remove its click listener.
   */
  private View view7f090219;

  /**
   * Keeps the date_left view so that unbind can remove its click listener.
   */
  private View view7f0901cb;

  /**
   * Keeps the date_right view so that unbind can remove its click listener.
   */
  private View view7f0901ce;

  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'mRecycler'", RecyclerView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'dateTitle'", AppCompatTextView.class);
    target.mPBg = Utils.findRequiredViewAsType(source, R.id.course_p_bg, "field 'mPBg'", ResizableImageView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", AppCompatImageView.class);
    // One lookup serves both the emptyCustomer field and its click binding.
    view = Utils.findRequiredView(source, R.id.empty_customer, "field 'emptyCustomer' and method 'onViewClicked'");
    target.emptyCustomer = Utils.castView(view, R.id.empty_customer, "field 'emptyCustomer'", AppCompatTextView.class);
    view7f090219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.emptySignupTips = Utils.findRequiredViewAsType(source, R.id.empty_signup_tips, "field 'emptySignupTips'", AppCompatTextView.class);
    target.emptySignup = Utils.findRequiredViewAsType(source, R.id.empty_signup, "field 'emptySignup'", AppCompatButton.class);
    target.emptySignupTwo = Utils.findRequiredViewAsType(source, R.id.empty_signup_two, "field 'emptySignupTwo'", AppCompatButton.class);
    target.emptySignupLayout = Utils.findRequiredViewAsType(source, R.id.empty_signup_layout, "field 'emptySignupLayout'", ConstraintLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.mPBgTwo = Utils.findRequiredViewAsType(source, R.id.course_bg, "field 'mPBgTwo'", ResizableImageView.class);
    target.courseHead = Utils.findRequiredViewAsType(source, R.id.course_head, "field 'courseHead'", RelativeLayout.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    // The arrow listeners pass the clicked view on, so the activity's switch on its id picks the
    // direction.
    view = Utils.findRequiredView(source, R.id.date_left, "method 'onViewClicked'");
    view7f0901cb = view;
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
    StatisticsActivity target = this.target;
    // Throws on a second call, since the target is cleared on the first.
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

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view7f090219.setOnClickListener(null);
    view7f090219 = null;
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f0901ce.setOnClickListener(null);
    view7f0901ce = null;
  }
}
