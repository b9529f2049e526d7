/*
 * Binds the course screen's view fields to views found by id under a root view, and routes clicks
 * on six views to the single handler target.onViewClicked(View). The constructor fills every field
 * and attaches every listener in one pass, and unbind() undoes both. Each lookup is required, so a
 * missing id or a view of the wrong class throws during construction rather than leaving a null
 * field. The one-argument constructor searches the activity window's decor view, so the content
 * view must be set before binding. The six views that get listeners are also kept here so unbind()
 * can detach them; a second unbind() throws.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.patriarch.weight.calender.CalendarLayout;
import com.brareno.dingsail.patriarch.weight.calender.CalendarView;
import com.brareno.dingsail.patriarch.weight.calender.custom.CalendarConstraintLayout;
import com.brareno.dingsail.widget.ResizableImageView;
import com.google.android.material.tabs.TabLayout;

public class CourseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which then serves as the marker that the bindings were already
   * cleared.
   */
  private CourseActivity target;

  /**
   * Holds the same view as target.emptyCustomer, so unbind() can remove its listener without
   * relying on the activity's field.
   */
  private View emptyCustomerView;

  /**
   * The course tabs and the two date arrows have no field on the activity; this and the next
   * fields are the only references kept to them, for unbind().
   */
  private View courseOneView;

  private View courseTwoView;

  private View courseThreeView;

  private View dateLeftView;

  private View dateRightView;

  public CourseActivity_ViewBinding(CourseActivity target) {
    // The decor view is the window's top view, so ids anywhere in the activity layout resolve from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public CourseActivity_ViewBinding(final CourseActivity target, View source) {
    this.target = target;

    View view;
    // Each call throws if the id is absent or the view is not of the given class; the quoted text
    // names the field in that error message.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.mPBg = Utils.findRequiredViewAsType(source, R.id.course_p_bg, "field 'mPBg'", ResizableImageView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mCourseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'mCourseRecycler'", RecyclerView.class);
    target.mSeparatorOne = Utils.findRequiredView(source, R.id.course_separator_one, "field 'mSeparatorOne'");
    target.mSeparatorTwo = Utils.findRequiredView(source, R.id.course_separator_two, "field 'mSeparatorTwo'");
    target.mSeparatorThree = Utils.findRequiredView(source, R.id.course_separator_three, "field 'mSeparatorThree'");
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'dateTitle'", AppCompatTextView.class);
    target.courseCountOne = Utils.findRequiredViewAsType(source, R.id.course_count_one, "field 'courseCountOne'", AppCompatTextView.class);
    target.courseCountTwo = Utils.findRequiredViewAsType(source, R.id.course_count_two, "field 'courseCountTwo'", AppCompatTextView.class);
    target.courseCountThree = Utils.findRequiredViewAsType(source, R.id.course_count_three, "field 'courseCountThree'", AppCompatTextView.class);
    target.emptyTvOne = Utils.findRequiredViewAsType(source, R.id.empty_tv_one, "field 'emptyTvOne'", AppCompatTextView.class);
    target.emptyOneLayout = Utils.findRequiredViewAsType(source, R.id.empty_one_layout, "field 'emptyOneLayout'", RelativeLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", AppCompatImageView.class);
    // empty_customer needs both a field and a click handler, so it is found once as a plain View
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.empty_customer, "field 'emptyCustomer' and method 'onViewClicked'");
    target.emptyCustomer = Utils.castView(view, R.id.empty_customer, "field 'emptyCustomer'", AppCompatTextView.class);
    emptyCustomerView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, which stops a double tap from firing the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the one shared handler can branch on its id.
        target.onViewClicked(p0);
      }
    });
    target.emptySignupTips = Utils.findRequiredViewAsType(source, R.id.empty_signup_tips, "field 'emptySignupTips'", AppCompatTextView.class);
    target.emptySignupLayout = Utils.findRequiredViewAsType(source, R.id.empty_signup_layout, "field 'emptySignupLayout'", ConstraintLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'topTabLayout'", LinearLayoutCompat.class);
    target.courseHead = Utils.findRequiredViewAsType(source, R.id.course_head, "field 'courseHead'", RelativeLayout.class);
    target.emptySignup = Utils.findRequiredViewAsType(source, R.id.empty_signup, "field 'emptySignup'", AppCompatButton.class);
    target.courseBg = Utils.findRequiredViewAsType(source, R.id.course_bg, "field 'courseBg'", ResizableImageView.class);
    target.courseHeadTab = Utils.findRequiredViewAsType(source, R.id.course_head_tab, "field 'courseHeadTab'", CalendarConstraintLayout.class);
    // This id gets only a click handler, so nothing is assigned to the activity.
    view = Utils.findRequiredView(source, R.id.course_one, "method 'onViewClicked'");
    courseOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_two, "method 'onViewClicked'");
    courseTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_three, "method 'onViewClicked'");
    courseThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The date arrows share the same handler as the course tabs, told apart only by the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.date_left, "method 'onViewClicked'");
    dateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'onViewClicked'");
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseActivity target = this.target;
    // A second unbind() fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after their hierarchy is gone.
    target.mCalendarView = null;
    target.mIndicator = null;
    target.mPBg = null;
    target.mCalendarLayout = null;
    target.mCourseRecycler = null;
    target.mSeparatorOne = null;
    target.mSeparatorTwo = null;
    target.mSeparatorThree = null;
    target.dateTitle = null;
    target.courseCountOne = null;
    target.courseCountTwo = null;
    target.courseCountThree = null;
    target.emptyTvOne = null;
    target.emptyOneLayout = null;
    target.emptyImage = null;
    target.emptyCustomer = null;
    target.emptySignupTips = null;
    target.emptySignupLayout = null;
    target.emptyLayout = null;
    target.topTabLayout = null;
    target.courseHead = null;
    target.emptySignup = null;
    target.courseBg = null;
    target.courseHeadTab = null;

    // The anonymous listeners capture target, so they are removed to break the view-to-activity
    // reference.
    emptyCustomerView.setOnClickListener(null);
    emptyCustomerView = null;
    courseOneView.setOnClickListener(null);
    courseOneView = null;
    courseTwoView.setOnClickListener(null);
    courseTwoView = null;
    courseThreeView.setOnClickListener(null);
    courseThreeView = null;
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
  }
}
