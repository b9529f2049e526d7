/*
 * Binds AiVideoActivity's list, like image, like container and player panel, and routes clicks on
 * the like, comment and chat views to onViewClicked and the back view to onBackPressed. The
 * click-listener views are kept in fields so that unbind can detach their listeners. unbind clears
 * the activity's bound fields and those listeners, and can run only once.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brareno.dingsail.R;
import com.brareno.dingsail.widget.LikeContainer;

public class AiVideoActivity_ViewBinding implements Unbinder {
    private AiVideoActivity target;

    private View videoLikeImgView;
    private View backView;
    private View commentView;
    private View chatView;

    /**
     * Looks every id up under the window's decor view.
     */
    public AiVideoActivity_ViewBinding(AiVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AiVideoActivity_ViewBinding(final AiVideoActivity target, View source) {
        this.target = target;

        target.mVideoRecycler = Utils.findRequiredViewAsType(source, R.id.course_video_recycler, "field 'mVideoRecycler'", RecyclerView.class);
        // The like image is both a field and a click target, so it is found once, then cast for
        // the field and given the listener.
        videoLikeImgView = Utils.findRequiredView(source, R.id.course_video_like_img, "field 'mVideoLikeImg' and method 'onViewClicked'");
        target.mVideoLikeImg = Utils.castView(videoLikeImgView, R.id.course_video_like_img, "field 'mVideoLikeImg'", AppCompatImageView.class);
        // The listener passes the clicked view on so onViewClicked can tell the three buttons
        // apart by id.
        videoLikeImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LikeContainer.class);
        target.mPlayerPanel = Utils.findRequiredView(source, R.id.player_panel, "field 'mPlayerPanel'");

        // Back is bound only as a click target; no field holds it in the activity.
        backView = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackPressed();
            }
        });

        commentView = Utils.findRequiredView(source, R.id.course_video_comment, "method 'onViewClicked'");
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        chatView = Utils.findRequiredView(source, R.id.course_video_chat, "method 'onViewClicked'");
        chatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Throws on a second call, since target is already null by then.
     */
    @Override
    public void unbind() {
        AiVideoActivity target = this.target;
        if (target == null) {
            throw new java.lang.IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so that any later call fails at the null check.
        this.target = null;

        target.mVideoRecycler = null;
        target.mVideoLikeImg = null;
        target.likeContainer = null;
        target.mPlayerPanel = null;

        // Detaching the listeners releases the anonymous classes that hold the activity.
        videoLikeImgView.setOnClickListener(null);
        videoLikeImgView = null;
        backView.setOnClickListener(null);
        backView = null;
        commentView.setOnClickListener(null);
        commentView = null;
        chatView.setOnClickListener(null);
        chatView = null;
    }
}
