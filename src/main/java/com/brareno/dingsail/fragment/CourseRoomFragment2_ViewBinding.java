/*
 * Connects CourseRoomFragment2's fields and click handlers to views found under a root view, and
 * clears them again. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the target. Four clickable views get debouncing listeners that forward to
 * onRefreshSubjects or onViewClicked, and they are kept in the view7f… fields so unbind can detach
 * those listeners. unbind works once; a second call throws because target has been nulled.
 */
package com.brareno.dingsail.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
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

public class CourseRoomFragment2_ViewBinding implements Unbinder {
    private CourseRoomFragment2 target;

    private View view7f090536;

    private View view7f0904e0;

    private View view7f0906fb;

    private View view7f090688;

    /**
     * Each required lookup fails with its description string if the id is missing under source, so
     * a layout lacking one of these views breaks binding at once.
     */
    public CourseRoomFragment2_ViewBinding(final CourseRoomFragment2 target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.subjects, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.refresh_subject, "field 'mRefreshSubject' and method 'onRefreshSubjects'");
        target.mRefreshSubject = Utils.castView(view, R.id.refresh_subject, "field 'mRefreshSubject'", Button.class);
        view7f090536 = view;
        // The debouncing listener drops a click that arrives before the previous click's reset has
        // run, so a fast double tap refreshes only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefreshSubjects();
            }
        });
        target.mThumbView = Utils.findRequiredView(source, R.id.thumb_view, "field 'mThumbView'");
        target.mRoomAppbar = Utils.findRequiredViewAsType(source, R.id.course_room_appbar, "field 'mRoomAppbar'", AppBarLayout.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'mFrameLayout'", FrameLayout.class);
        target.mVideoLayout = Utils.findRequiredView(source, R.id.function_top, "field 'mVideoLayout'");
        target.mUnReadNumber = Utils.findRequiredViewAsType(source, R.id.news_un_read_number, "field 'mUnReadNumber'", MaskTextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.function_viewpager, "field 'mViewPager'", LoopViewPager.class);
        target.mPageViewer = Utils.findRequiredViewAsType(source, R.id.page_viewer, "field 'mPageViewer'", PageViewer.class);
        target.mControlLayout = Utils.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
        target.mVideoView = Utils.findRequiredView(source, R.id.function_video, "field 'mVideoView'");
        // video_mute is bound both to a field and to a click; thumb_view_btn and player_surface
        // below only get clicks.
        view = Utils.findRequiredView(source, R.id.video_mute, "field 'videoMute' and method 'onViewClicked'");
        target.videoMute = Utils.castView(view, R.id.video_mute, "field 'videoMute'", AppCompatImageView.class);
        view7f0906fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCoordinator = Utils.findRequiredViewAsType(source, R.id.course_room_swipe, "field 'mCoordinator'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.thumb_view_btn, "method 'onViewClicked'");
        view7f090688 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.player_surface, "method 'onViewClicked'");
        view7f0904e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseRoomFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat unbind hit the exception above.
        this.target = null;

        target.mTabLayout = null;
        target.mRefreshSubject = null;
        target.mThumbView = null;
        target.mRoomAppbar = null;
        target.mFrameLayout = null;
        target.mVideoLayout = null;
        target.mUnReadNumber = null;
        target.mViewPager = null;
        target.mPageViewer = null;
        target.mControlLayout = null;
        target.mVideoView = null;
        target.videoMute = null;
        target.mCoordinator = null;

        // Detaching the listeners drops the anonymous listeners' references to the fragment, and
        // nulling the fields releases the views.
        view7f090536.setOnClickListener(null);
        view7f090536 = null;
        view7f0906fb.setOnClickListener(null);
        view7f0906fb = null;
        view7f090688.setOnClickListener(null);
        view7f090688 = null;
        view7f0904e0.setOnClickListener(null);
        view7f0904e0 = null;
    }
}
