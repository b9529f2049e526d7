/*
 * Plays a list of media entries decoded from a JSON extra, using one VideoView that is detached
 * and re-added each time the selection changes. Each entry becomes a list row whose tap calls
 * onPosition. onPosition marks that row selected, resets the player, and then configures it by the
 * entry's type. Type 2 loads an image into the prepare view's thumbnail and starts nothing. Types
 * 0 and 1 set the URL and start playback, with type 1 showing the visualizer in place of the
 * prepare view. mCurPos is the shared marker of what is loaded: -1 means nothing, and the playback
 * listener resets it.
 */
package com.brareno.dingsail.patriarch.ui.activity.study;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brareno.app.BaseItem;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.PhotoViewer;
import com.brareno.dingsail.helper.videocontroller.StandardVideoController;
import com.brareno.dingsail.helper.videocontroller.component.CompleteView;
import com.brareno.dingsail.helper.videocontroller.component.ErrorView;
import com.brareno.dingsail.helper.videocontroller.component.PrepareView;
import com.brareno.dingsail.helper.videocontroller.component.VodControlView;
import com.brareno.dingsail.patriarch.mvp.item.ItemMedia;
import com.brareno.dingsail.patriarch.mvp.model.MediaBean;
import com.brareno.media.player.dk.player.VideoView;
import com.brareno.media.player.dk.player.VideoViewManager;
import com.brareno.media.player.dk.player.VisualizerView;
import com.brareno.util.$;
import com.brareno.widget.corner.CornerConstraintLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

public class MediaActivity extends ButterKnifeActivity implements ItemMedia.ItemDelegate {

    /**
     * Intent extra keys written by start and read back in onCreate.
     */
    private static final String KEY_NAME = "key-name";
    private static final String KEY_MEDIA = "key-media";

    /**
     * The media argument must be a JSON array of MediaBean objects; onCreate decodes it with Gson.
     */
    public static void start(Context context, String name, String media) {
        context.startActivity(
            new Intent(context, MediaActivity.class)
                .putExtra(KEY_NAME, name)
                .putExtra(KEY_MEDIA, media)
        );
    }

    private static final String[] REQUIRE_PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @BindView(R.id.course_video_recycler)
    RecyclerView mVideoRecycler;
    @BindView(R.id.player_container)
    FrameLayout mPlayerContainer;
    @BindView(R.id.course_video_title_layout)
    CornerConstraintLayout mTitleLayout;
    @BindView(R.id.course_video_title)
    AppCompatTextView mVideoTitle;
    @BindView(R.id.course_video_dur)
    AppCompatTextView mVideoDur;
    @BindView(R.id.course_video_name)
    AppCompatTextView mVideoName;
    @BindView(R.id.course_video_subname)
    AppCompatTextView mVideoSubname;

    @BindView(R.id.prepare_view)
    PrepareView prepareView;

    @BindView(R.id.visualizer_view)
    VisualizerView mVisualizerView;

    /**
     * Adapter index of the loaded entry, or -1 when nothing is loaded; onPosition skips a request
     * for the index already held here.
     */
    protected int mCurPos = -1;
    /**
     * Holds the index that was loaded when the player last reported state 0.
     */
    protected int mLastPos = -1;

    /**
     * Built in code rather than inflated, so it has no fixed parent; onPosition inserts it into
     * mPlayerContainer and removePlayerFormParent takes it out again.
     */
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected VodControlView mControlView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_media_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String media = getIntent().getStringExtra(KEY_MEDIA);
        // A null array fails in the loop.
        ArrayList<MediaBean> beans = new Gson().fromJson(media, new TypeToken<ArrayList<MediaBean>>() {
        }.getType());

        // Creating and then releasing at once leaves the player detached, mControlView removed and
        // mCurPos at -1, which is the same state onPosition produces before loading any entry.
        initVideoView();
        releaseVideoView();

        // Each row gets this activity as its delegate, so a tap comes back as onPosition with the
        // bean and its index; rows are added in bean order, so the bean index and the adapter
        // index match.
        for (MediaBean bean : beans) {
            mBaseItems.add(new ItemMedia(bean, this));
        }
        mVideoRecycler.setAdapter(mBaseAdapter);
        mVideoName.setText(getIntent().getStringExtra(KEY_NAME));
        // Shows the entry count in the subtitle, for example three beans give "-共3个多媒体文件".
        mVideoSubname.setText("-共" + beans.size() + "个多媒体文件");
        // Selects the first entry automatically; an empty list leaves the player detached and the
        // title empty.
        if (!beans.isEmpty()) {
            onPosition(beans.get(0), 0);
        }
    }

    /**
     * Builds the player and its controller; the state listener, the error, complete and control
     * components, and orientation handling are all set up before any URL is assigned.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(this);
        mVideoView.setPlayerBackgroundColor(Color.WHITE);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoView播放状态
                if (playState == 0) {
                    // On state 0 the player is detached and mCurPos becomes -1, so tapping the
                    // same row again is no longer skipped by the position check in onPosition and
                    // reloads the entry.
                    removePlayerFormParent();
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(this);
        mControlView = new VodControlView(this);
        // ErrorView
        mErrorView = new ErrorView(this);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(this);
        mController.addControlComponent(mCompleteView);
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
        // Added last here, but releaseVideoView removes it again, and onPosition re-adds it after
        // the optional prepare view.
        mController.addControlComponent(mControlView);
    }

    /**
     * Returns early when no player has been created yet.
     */
    private void releaseVideoView() {
        if (mVideoView == null)
            return;
        mVideoView.release();
        // Leaves full screen after release, and hands the orientation back to the system unless
        // portrait was explicitly requested.
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        removePlayerFormParent();
        mController.removeControlComponent(mControlView);
        mCurPos = -1;
    }

    /**
     * Removes the player only from a FrameLayout parent, which mPlayerContainer is; the player
     * must have no parent before addView, because Android rejects adding a view that already has
     * one.
     */
    private void removePlayerFormParent() {
        ViewParent vp = mVideoView.getParent();
        if (vp instanceof FrameLayout) {
            ((FrameLayout) vp).removeView(mVideoView);
        }
    }

    /**
     * The work is queued through post, and all state checks happen inside the queued block, so a
     * rapid second tap sees the mCurPos written by the first.
     */
    @Override
    public void onPosition(MediaBean b, int position) {
        post(() -> {
            if (mCurPos == position) return;
            mVideoRecycler.smoothScrollToPosition(position);

            // Clears the selected flag on every row, then sets it on the tapped one, so exactly
            // one media row is marked when the list is redrawn.
            for (BaseItem baseItem : mBaseItems) {
                if (baseItem instanceof ItemMedia) {
                    ((ItemMedia) baseItem).getMediaBean().setSelected(false);
                }
            }

            if (mBaseItems.get(position) instanceof ItemMedia) {
                ((ItemMedia) mBaseItems.get(position)).getMediaBean().setSelected(true);
            }
            mBaseAdapter.notifyDataSetChanged();

            // Every switch, including a switch to an image, first stops and detaches whatever was
            // playing.
            releaseVideoView();

            // Type 1 shows the visualizer and hides the prepare view; every other type hides the
            // visualizer and shows the prepare view.
            mVisualizerView.setVisibility(b.getType() == 1 ? View.VISIBLE : View.GONE);
            mVisualizerView.setEnabled(b.getType() == 1);
            prepareView.setVisibility(b.getType() == 1 ? View.GONE : View.VISIBLE);

            mVideoTitle.setText(b.getName());
            // The image branch starts no playback; it loads the URL into the thumbnail and opens a
            // full viewer when the thumbnail is tapped.
            if (b.getType() == 2) {
                ImageView imageView = prepareView.getThumb();
                prepareView.showPlay(false);
                Glide.with(this).load(b.getUrl()).into(imageView);
                // INVISIBLE rather than GONE keeps the duration's space in the title layout, so
                // the title does not shift between images and media.
                mVideoDur.setVisibility(View.INVISIBLE);
                mTitleLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#feb995")));
                imageView.setOnClickListener(view -> PhotoViewer.showImages(getSupportFragmentManager(), b.getUrl()));
            } else {
                mVisualizerView.setEnabled(b.getType() == 1);
                mVideoDur.setVisibility(View.VISIBLE);
                // The duration is split into minutes and seconds, for example 125 gives "02:05"
                // and 59 gives "00:59"; Locale.ENGLISH keeps the digits ASCII.
                mVideoDur.setText("时长：" + $.nonNullString(String.format(Locale.ENGLISH,"%02d:%02d", b.getDuration() / 60, b.getDuration() % 60)));
                // The full-screen control is shown only for type 0.
                mControlView.showFull(b.getType() == 0);
                mVideoView.setUrl(b.getUrl());
                if (b.getType() == 0) {
                    prepareView.showPlay(true);
                    // Only type 0 adds the prepare view to the controller; for type 1 it stays
                    // hidden because of the visibility set above.
                    mController.addControlComponent(prepareView, true);
                }
                mController.addControlComponent(mControlView);
                // Index 0 places the player beneath the container's other children.
                mPlayerContainer.addView(mVideoView, 0);
                //播放之前将VideoView添加到VideoViewManager
                VideoViewManager.instance().add(mVideoView, "LIST");
                mVisualizerView.setHasShadow(true);
                // The visualizer is attached for both playable types, but the setEnabled calls
                // above enable it only for type 1.
                mVideoView.setVisualizerView(mVisualizerView);
                mVideoView.start();
                mTitleLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(b.getType() == 0 ? "#85b5fe" : "#d0abfc")));
            }
            // Written after the entry is configured, so a reset by the state listener during setup
            // is overwritten with the new index.
            mCurPos = position;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause follow the activity lifecycle; mVideoView is created in onCreate, so it
        // is non-null here.
        mVideoView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, while the activity and its views still
        // exist.
        mVideoView.release();
        super.onDestroy();
    }

    /**
     * The media_finish button is bound to this method, so it acts like the system back key.
     */
    @OnClick(R.id.media_finish)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
