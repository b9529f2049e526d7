/*
 * Generated ButterKnife binder for GuideActivity. The constructor looks up each required view in
 * the source hierarchy, stores it in the activity's fields, and wires four clickable views to the
 * activity's single onViewClicked handler. It keeps its own references to those four views so
 * unbind can detach their listeners later. The binder must be constructed after the activity's
 * layout is set, because lookups happen immediately. unbind clears both the activity fields and
 * the binder's own references, and may only run once.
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
import com.brareno.dingsail.widget.SeparatorView;
import com.google.android.material.tabs.TabLayout;

public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GuideActivity target;

  /**
   * The four views below are held only so unbind can remove the click listeners set on them; the
   * activity has no fields for them.
   */
  private View courseOneView;

  private View courseTwoView;

  private View dateLeftView;

  private View dateRightView;

  /**
   * Uses the window's decor view as the root, so every id below must be present somewhere in the
   * activity's content once setContentView has run.
   */
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source is the view tree to search. findRequiredViewAsType fails with an exception naming
   * the field when the id is absent or the view has a different class, so a layout change that
   * drops or retypes any of these ids breaks construction.
   */
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, because the clicks need the View itself and not a
    // typed field.
    View view;
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabLayout.class);
    target.mPBg = Utils.findRequiredViewAsType(source, R.id.course_p_bg, "field 'mPBg'", ResizableImageView.class);
    target.mPBgTwo = Utils.findRequiredViewAsType(source, R.id.course_bg, "field 'mPBgTwo'", ResizableImageView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mCourseRecycler = Utils.findRequiredViewAsType(source, R.id.course_recycler, "field 'mCourseRecycler'", RecyclerView.class);
    target.mSeparatorOne = Utils.findRequiredViewAsType(source, R.id.course_separator_one, "field 'mSeparatorOne'", SeparatorView.class);
    target.mSeparatorTwo = Utils.findRequiredViewAsType(source, R.id.course_separator_two, "field 'mSeparatorTwo'", SeparatorView.class);
    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.date_title, "field 'dateTitle'", AppCompatTextView.class);
    target.courseCountOne = Utils.findRequiredViewAsType(source, R.id.course_count_one, "field 'courseCountOne'", AppCompatTextView.class);
    target.courseCountTwo = Utils.findRequiredViewAsType(source, R.id.course_count_two, "field 'courseCountTwo'", AppCompatTextView.class);
    target.emptyTvOne = Utils.findRequiredViewAsType(source, R.id.empty_tv_one, "field 'emptyTvOne'", AppCompatTextView.class);
    target.emptyOneLayout = Utils.findRequiredViewAsType(source, R.id.empty_one_layout, "field 'emptyOneLayout'", RelativeLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", AppCompatImageView.class);
    target.emptyCustomer = Utils.findRequiredViewAsType(source, R.id.empty_customer, "field 'emptyCustomer'", AppCompatTextView.class);
    target.emptySignupTips = Utils.findRequiredViewAsType(source, R.id.empty_signup_tips, "field 'emptySignupTips'", AppCompatTextView.class);
    target.emptySignupLayout = Utils.findRequiredViewAsType(source, R.id.empty_signup_layout, "field 'emptySignupLayout'", ConstraintLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", ConstraintLayout.class);
    target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'topTabLayout'", LinearLayoutCompat.class);
    target.courseHead = Utils.findRequiredViewAsType(source, R.id.course_head, "field 'courseHead'", RelativeLayout.class);
    target.emptySignup = Utils.findRequiredViewAsType(source, R.id.empty_signup, "field 'emptySignup'", AppCompatButton.class);
    target.courseHeadTab = Utils.findRequiredViewAsType(source, R.id.course_head_tab, "field 'courseHeadTab'", CalendarConstraintLayout.class);
    // All four clickable ids call the same onViewClicked with the clicked view, so one handler
    // serves course_one, course_two, date_left and date_right.
    view = Utils.findRequiredView(source, R.id.course_one, "method 'onViewClicked'");
    courseOneView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a double tap produces a single
    // doClick rather than two handler calls.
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

  /**
   * Releases the activity's view references so a destroyed activity does not keep its views
   * reachable through this binder.
   */
  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws here instead of failing with a NullPointerException on the cleared
    // views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above trips even if a later step throws.
    this.target = null;

    target.mCalendarView = null;
    target.mIndicator = null;
    target.mPBg = null;
    target.mPBgTwo = null;
    target.mCalendarLayout = null;
    target.mCourseRecycler = null;
    target.mSeparatorOne = null;
    target.mSeparatorTwo = null;
    target.dateTitle = null;
    target.courseCountOne = null;
    target.courseCountTwo = null;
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
    target.courseHeadTab = null;

    // The listeners are removed as well as the references, because each anonymous listener
    // captures the activity and would otherwise keep it reachable from the view.
    courseOneView.setOnClickListener(null);
    courseOneView = null;
    courseTwoView.setOnClickListener(null);
    courseTwoView = null;
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
  }
}
