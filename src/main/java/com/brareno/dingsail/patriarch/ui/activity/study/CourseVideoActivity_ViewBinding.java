/*
 * Looks up the views of a course video screen under a given root view, stores them into the
 * activity's fields, and attaches click listeners that forward to the activity's handlers. Every
 * lookup is required, so the constructor must run after the activity's layout is in place. unbind
 * then reverses the work. It nulls the activity's fields and detaches each listener through the
 * views kept in this object's own fields.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.widget.LikeContainer;

public class CourseVideoActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; once it is null the binding counts as cleared, and a second unbind
     * throws.
     */
    private CourseVideoActivity target;

    /**
     * Each view that gets a click listener is kept here, so unbind can remove the listener after
     * the activity's fields are nulled.
     */
    private View mMediaView;
    private View mLikeImgView;
    private View mBackView;
    private View mCommentView;
    private View mChatView;
    private View mImageView;
    private View mShareView;

    /**
     * Uses the window's decor view as the root, so the content view must already be set or the
     * required lookups fail.
     */
    public CourseVideoActivity_ViewBinding(CourseVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseVideoActivity_ViewBinding(final CourseVideoActivity target, View source) {
        this.target = target;

        View view = source;

        // Each required lookup throws an IllegalStateException if the id is absent or the view has
        // another type. The quoted text is used only in that exception's message.
        target.prepareView = Utils.findRequiredViewAsType(view, R.id.prepare_view, "field 'prepareView'", PrepareView.class);
        target.playerContainer = Utils.findRequiredViewAsType(view, R.id.player_container, "field 'playerContainer'", FrameLayout.class);
        target.mVideoTitle = Utils.findRequiredViewAsType(view, R.id.course_video_title, "field 'mVideoTitle'", AppCompatTextView.class);
        target.mVideoDur = Utils.findRequiredViewAsType(view, R.id.course_video_dur, "field 'mVideoDur'", AppCompatTextView.class);
        target.mVideoTime = Utils.findRequiredViewAsType(view, R.id.course_video_time, "field 'mVideoTime'", AppCompatTextView.class);
        target.mVideoName = Utils.findRequiredViewAsType(view, R.id.course_video_name, "field 'mVideoName'", AppCompatTextView.class);
        target.mVideoSubname = Utils.findRequiredViewAsType(view, R.id.course_video_subname, "field 'mVideoSubname'", AppCompatTextView.class);
        target.mVideoRecycler = Utils.findRequiredViewAsType(view, R.id.course_video_recycler, "field 'mVideoRecycler'", RecyclerView.class);
        target.mVideoImportant = Utils.findRequiredViewAsType(view, R.id.course_video_important, "field 'mVideoImportant'", AppCompatImageView.class);
        target.mVideoError = Utils.findRequiredViewAsType(view, R.id.course_video_error, "field 'mVideoError'", AppCompatImageView.class);
        // A clickable view is found once and then cast, so the same view object serves both as the
        // activity field and as the listener's host below.
        view = Utils.findRequiredView(source, R.id.course_video_media, "field 'mVideoMedia' and method 'onViewClicked'");
        target.mVideoMedia = Utils.castView(view, R.id.course_video_media, "field 'mVideoMedia'", AppCompatImageView.class);
        mMediaView = view;
        // A DebouncingOnClickListener ignores a click until the main thread has processed the
        // previous debounced click. That gate is shared by all such listeners, so fast double taps
        // reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_video_like_img, "field 'mVideoLikeImg' and method 'onViewClicked'");
        target.mVideoLikeImg = Utils.castView(view, R.id.course_video_like_img, "field 'mVideoLikeImg'", AppCompatImageView.class);
        mLikeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LikeContainer.class);
        // The back view has no field; it only routes clicks to the activity's onBackPressed.
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        view = Utils.findRequiredView(source, R.id.course_video_comment, "method 'onViewClicked'");
        mCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_video_chat, "method 'onViewClicked'");
        mChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_video_image, "method 'onViewClicked'");
        mImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_video_share, "method 'onViewClicked'");
        mShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other click targets, share calls the no-argument onViewClicked, so
                // that handler does not receive the clicked view.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CourseVideoActivity target = this.target;
        // Target is cleared before any field is touched, so a repeated call fails here instead of
        // touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prepareView = null;
        target.playerContainer = null;
        target.mVideoTitle = null;
        target.mVideoDur = null;
        target.mVideoTime = null;
        target.mVideoName = null;
        target.mVideoSubname = null;
        target.mVideoRecycler = null;
        target.mVideoImportant = null;
        target.mVideoError = null;
        target.mVideoMedia = null;
        target.mVideoLikeImg = null;
        target.likeContainer = null;

        // Removing the listeners stops the views from holding the activity through the anonymous
        // listener classes.
        mMediaView.setOnClickListener(null);
        mMediaView = null;
        mLikeImgView.setOnClickListener(null);
        mLikeImgView = null;
        mBackView.setOnClickListener(null);
        mBackView = null;
        mCommentView.setOnClickListener(null);
        mCommentView = null;
        mChatView.setOnClickListener(null);
        mChatView = null;
        mImageView.setOnClickListener(null);
        mImageView = null;
        mShareView.setOnClickListener(null);
        mShareView = null;
    }
}
