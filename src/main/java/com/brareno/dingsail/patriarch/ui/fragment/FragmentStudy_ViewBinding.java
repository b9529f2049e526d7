/*
 * Binds a FragmentStudy's view fields to views found under a root view and routes taps on the
 * mute, video-control and full-screen buttons to the fragment's onViewClicked. The constructor
 * looks up each id and assigns it to the matching fragment field. unbind undoes this once: it
 * clears every fragment field and detaches the three click listeners. The three clickable views
 * are also kept in this object's own fields, so their listeners can still be removed after the
 * fragment's fields are nulled. Calling unbind a second time throws.
 */
package com.brareno.dingsail.patriarch.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.PageViewer;
import com.brareno.dingsail.widget.ResizableImageView;
import com.brareno.dingsail.widget.viewpager.LoopViewPager;

public class FragmentStudy_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Its being null is what marks the bindings as cleared.
   */
  private FragmentStudy target;

  /**
   * These three views are held here rather than read back from the fragment, because unbind nulls
   * the fragment's fields before it removes the listeners.
   */
  private View videoMuteView;
  private View videoControlView;
  private View videoFullView;


  /**
   * Precondition: source must contain every listed id, each of the stated type. A missing id or a
   * wrong type throws with the quoted description naming the field, and fields assigned before
   * that point stay set.
   */
  public FragmentStudy_ViewBinding(final FragmentStudy target, View source) {
    this.target = target;

    target.mRecyclerCourse = Utils.findRequiredViewAsType(source, R.id.study_recycler_course, "field 'mRecyclerCourse'", RecyclerView.class);
    target.mRecyclerFinish = Utils.findRequiredViewAsType(source, R.id.study_recycler_finish, "field 'mRecyclerFinish'", RecyclerView.class);
    target.mRecyclerGrade = Utils.findRequiredViewAsType(source, R.id.study_recycler_grade, "field 'mRecyclerGrade'", RecyclerView.class);
    target.footerOne = Utils.findRequiredViewAsType(source, R.id.footer_one, "field 'footerOne'", ImageView.class);
    target.footerTwo = Utils.findRequiredViewAsType(source, R.id.footer_two, "field 'footerTwo'", ImageView.class);
    target.footerThree = Utils.findRequiredViewAsType(source, R.id.footer_three, "field 'footerThree'", ImageView.class);
    target.mHomeOne = Utils.findRequiredViewAsType(source, R.id.img_study_home_one, "field 'mHomeOne'", ResizableImageView.class);
    target.mHomeTwo = Utils.findRequiredViewAsType(source, R.id.img_study_home_two, "field 'mHomeTwo'", ResizableImageView.class);
    target.mHomeThree = Utils.findRequiredViewAsType(source, R.id.img_study_home_three, "field 'mHomeThree'", ResizableImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.function_viewpager, "field 'mViewPager'", LoopViewPager.class);
    target.mPageViewer = Utils.findRequiredViewAsType(source, R.id.page_viewer, "field 'mPageViewer'", PageViewer.class);
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", RelativeLayout.class);
    target.mProgressLabel = Utils.findRequiredViewAsType(source, R.id.video_progress_label, "field 'mProgressLabel'", AppCompatTextView.class);
    target.mDurationLabel = Utils.findRequiredViewAsType(source, R.id.video_duration_label, "field 'mDurationLabel'", AppCompatTextView.class);
    View view;
    // The view is found and cast in two steps so the untyped View can be kept for removing its
    // listener later.
    view = Utils.findRequiredView(source, R.id.video_mute, "field 'videoMute' and method 'onViewClicked'");
    target.videoMute = Utils.castView(view, R.id.video_mute, "field 'videoMute'", AppCompatImageView.class);
    videoMuteView = view;
    // ButterKnife's debouncing listener drops a rapid repeat tap. All three buttons call the same
    // onViewClicked, so that method must tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_control, "field 'videoControl' and method 'onViewClicked'");
    target.videoControl = Utils.castView(view, R.id.video_control, "field 'videoControl'", AppCompatImageView.class);
    videoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSeekBar'", AppCompatSeekBar.class);
    target.controlBg = Utils.findRequiredViewAsType(source, R.id.control_bg, "field 'controlBg'", ResizableImageView.class);
    target.mImgCount = Utils.findRequiredViewAsType(source, R.id.control_count, "field 'mImgCount'", TextView.class);
    target.mImgCount2 = Utils.findRequiredViewAsType(source, R.id.control_count2, "field 'mImgCount2'", TextView.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.video_full, "field 'videoFull' and method 'onViewClicked'");
    target.videoFull = Utils.castView(view, R.id.video_full, "field 'videoFull'", AppCompatImageView.class);
    videoFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.studyHomeHeadTips = Utils.findRequiredViewAsType(source, R.id.study_home_head_tips, "field 'studyHomeHeadTips'", AppCompatTextView.class);
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the field be nulled first, so a second unbind reaches the guard below and
    // throws instead of clearing the bindings twice.
    FragmentStudy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerCourse = null;
    target.mRecyclerFinish = null;
    target.mRecyclerGrade = null;
    target.footerOne = null;
    target.footerTwo = null;
    target.footerThree = null;
    target.mHomeOne = null;
    target.mHomeTwo = null;
    target.mHomeThree = null;
    target.mViewPager = null;
    target.mPageViewer = null;
    target.mControlLayout = null;
    target.mProgressLabel = null;
    target.mDurationLabel = null;
    target.videoMute = null;
    target.videoControl = null;
    target.mSeekBar = null;
    target.controlBg = null;
    target.mImgCount = null;
    target.mImgCount2 = null;
    target.timeLayout = null;
    target.videoFull = null;
    target.studyHomeHeadTips = null;
    target.convenientBanner = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the fragment reachable after unbind.
    videoMuteView.setOnClickListener(null);
    videoMuteView = null;
    videoControlView.setOnClickListener(null);
    videoControlView = null;
    videoFullView.setOnClickListener(null);
    videoFullView = null;
  }
}
