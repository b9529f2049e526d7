/*
 * Wires the views of a course room fragment layout into the fragment's fields, routes clicks on
 * five views back to the fragment, and undoes all of it on unbind. The constructor looks up each
 * view by id in the inflated source tree, casts it to the field's type and assigns it. Views that
 * also get a click handler are kept in private fields so their listeners can be removed later.
 * Clicks go through debouncing listeners to onRefreshSubjects or onViewClicked. onViewClicked is
 * shared by four views, so the fragment must branch on the clicked view. unbind may run once; it
 * clears the target's fields and every listener set here.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.dingsail.widget.viewpager.LoopViewPager;
import com.brareno.widget.mask.MaskTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class CourseRoomFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  private CourseRoomFragment target;

  /**
   * These five references exist only so unbind can detach the click listeners; the thumb_view_btn
   * view has no matching field on the target.
   */
  private View viewRefreshSubject;

  private View viewFunctionVideo;

  private View viewVideoMute;

  private View viewVideoControl;

  private View viewThumbViewBtn;

  /**
   * source must contain every id looked up here, because a missing id or a view of another type
   * makes the lookup throw instead of leaving a field null.
   */
  public CourseRoomFragment_ViewBinding(final CourseRoomFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.subjects, "field 'mTabLayout'", TabLayout.class);
    // One lookup both fills a field and attaches a listener, so the description string names both
    // for any error message.
    view = Utils.findRequiredView(source, R.id.refresh_subject, "field 'mRefreshSubject' and method 'onRefreshSubjects'");
    target.mRefreshSubject = Utils.castView(view, R.id.refresh_subject, "field 'mRefreshSubject'", Button.class);
    viewRefreshSubject = view;
    // The debouncing listener ignores clicks that arrive again in quick succession, so a double
    // tap does not refresh subjects twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshSubjects();
      }
    });
    // Bound as a plain View, so no type check is made on thumb_view.
    target.mThumbView = Utils.findRequiredView(source, R.id.thumb_view, "field 'mThumbView'");
    target.mRoomAppbar = Utils.findRequiredViewAsType(source, R.id.course_room_appbar, "field 'mRoomAppbar'", AppBarLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.function_video, "field 'mVideoFrame' and method 'onViewClicked'");
    target.mVideoFrame = Utils.castView(view, R.id.function_video, "field 'mVideoFrame'", FrameLayout.class);
    viewFunctionVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onViewClicked can tell function_video, video_mute,
        // video_control and thumb_view_btn apart.
        target.onViewClicked(v);
      }
    });
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.function_top, "field 'mVideoLayout'", RelativeLayout.class);
    target.mThumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mThumb'", ImageView.class);
    target.mUnReadNumber = Utils.findRequiredViewAsType(source, R.id.news_un_read_number, "field 'mUnReadNumber'", MaskTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.function_viewpager, "field 'mViewPager'", LoopViewPager.class);
    target.mPageViewer = Utils.findRequiredViewAsType(source, R.id.page_viewer, "field 'mPageViewer'", PageViewer.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", RelativeLayout.class);
    target.mProgressLabel = Utils.findRequiredViewAsType(source, R.id.video_progress_label, "field 'mProgressLabel'", AppCompatTextView.class);
    target.mDurationLabel = Utils.findRequiredViewAsType(source, R.id.video_duration_label, "field 'mDurationLabel'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.video_mute, "field 'videoMute' and method 'onViewClicked'");
    target.videoMute = Utils.castView(view, R.id.video_mute, "field 'videoMute'", AppCompatImageView.class);
    viewVideoMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_control, "field 'videoControl' and method 'onViewClicked'");
    target.videoControl = Utils.castView(view, R.id.video_control, "field 'videoControl'", AppCompatImageView.class);
    viewVideoControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.course_room_swipe, "field 'mCoordinator'", CoordinatorLayout.class);
    // Listener only: no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.thumb_view_btn, "method 'onViewClicked'");
    viewThumbViewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseRoomFragment target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mRefreshSubject = null;
    target.mThumbView = null;
    target.mRoomAppbar = null;
    target.mFrameLayout = null;
    target.mVideoFrame = null;
    target.mVideoLayout = null;
    target.mThumb = null;
    target.mUnReadNumber = null;
    target.mViewPager = null;
    target.mPageViewer = null;
    target.mControlLayout = null;
    target.mProgressLabel = null;
    target.mDurationLabel = null;
    target.videoMute = null;
    target.videoControl = null;
    target.mSeekBar = null;
    target.mCoordinator = null;

    // Each listener holds the fragment as its target, so leaving it attached could keep the
    // fragment reachable from these views.
    viewRefreshSubject.setOnClickListener(null);
    viewRefreshSubject = null;
    viewFunctionVideo.setOnClickListener(null);
    viewFunctionVideo = null;
    viewVideoMute.setOnClickListener(null);
    viewVideoMute = null;
    viewVideoControl.setOnClickListener(null);
    viewVideoControl = null;
    viewThumbViewBtn.setOnClickListener(null);
    viewThumbViewBtn = null;
  }
}
