/*
 * Plays a list of media parts passed in as JSON: each part becomes a list item, and tapping one
 * calls attachChapter, which moves a single shared VideoView into the player panel. Type 2 parts
 * show only a thumbnail that opens ImageViewer, and other parts play their URL with a duration
 * label. mCurrentPosition is static, so it is shared by every instance of this activity; onCreate
 * resets it, and isPlaying reads it for the items. While the list scrolls, items are scaled by
 * their distance from the center, and a settings observer keeps auto-rotation in line with the
 * system setting between onResume and onPause.
 */
package com.brareno.dingsail.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.BaseItem;
import com.brareno.app.BaseRecyclerAdapter;
import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.dialog.ImageViewer;
import com.brareno.dingsail.helper.video.SeamlessPlayHelper;
import com.brareno.dingsail.helper.video.SeamlessVideoController;
import com.brareno.dingsail.helper.video.listener.OnVideoViewStateChangeListener;
import com.brareno.dingsail.helper.video.player.VideoView;
import com.brareno.dingsail.item.RecordMediaItem;
import com.brareno.media.video.PartMedia;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaActivity extends ButterKnifeActivity implements RecordMediaItem.OnClickItemListener {

    /**
     * Intent extra key shared by start and onCreate; it holds a JSON array of PartMedia.
     */
    private static String KEY_MEDIA = "key-media";

    @BindView(R.id.media_time)
    AppCompatTextView mTime;
    @BindView(R.id.media_recycler)
    RecyclerView mRecycler;
    @BindView(R.id.player_panel)
    FrameLayout mPlayerView;

    private VideoView mVideoView;
    private RotationObserver mRotationObserver;
    private SeamlessVideoController mSeamlessController;
    private final ArrayList<RecordMediaItem> mItems = new ArrayList<>();

    /**
     * Reads mItems directly, so any change to mItems needs a notify call before the list shows it.
     */
    private final BaseRecyclerAdapter mMediaAdapter = new BaseRecyclerAdapter() {

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public BaseItem getItem(int position) {
            return mItems.get(position);
        }
    };

    /**
     * Static, so the value outlives an activity instance; -1 means no part is attached yet.
     */
    private static int mCurrentPosition = -1;

    public static void start(Context context, String json) {
        context.startActivity(new Intent(context, MediaActivity.class).putExtra(KEY_MEDIA, json));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String json = getIntent().getStringExtra(KEY_MEDIA);

        // With no extra the activity closes at once, so the views, observer and video view below
        // are never set up.
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }

        // TypeToken keeps the generic List<PartMedia> type so Gson builds PartMedia objects and
        // not plain maps.
        Type type = new TypeToken<List<PartMedia>>() {
        }.getType();
        List<PartMedia> medias = new Gson().fromJson(json, type);

        for (PartMedia media : medias) {
            mItems.add(new RecordMediaItem(media, this));
        }

        mRecycler.setAdapter(mMediaAdapter);

        // Snapping stops a fling with an item at the center, where mCheckChild gives it full size.
        new LinearSnapHelper().attachToRecyclerView(mRecycler);

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mCheckChild.run();
            }
        });

        // The handler is created on the main thread, so onChange runs there and can touch
        // mVideoView.
        mRotationObserver = new RotationObserver(new Handler());
        mSeamlessController = new SeamlessVideoController(MediaActivity.this);
        // The video view comes from a shared helper instance, so it may still be attached
        // elsewhere; attachChapter detaches it before adding it here.
        mVideoView = SeamlessPlayHelper.getInstance().getVideoView();
        mSeamlessController.setShowBottomContainer(true);
        mVideoView.setVideoController(mSeamlessController);
        mVideoView.setScreenScale(0);
        mVideoView.setAutoRotate(true);
        setScreenOrientation();

        // Without this reset, a static value of 0 left by an earlier instance would make
        // attachChapter below skip the first part.
        mCurrentPosition = -1;

        if (!medias.isEmpty()) {
            attachChapter(medias.get(0), 0);
        }
    }

    @OnClick(R.id.media_chapter)
    public void onViewClicked() {
        finish();
    }

    private void attachChapter(PartMedia partMedia, int index) {

        // Selecting the part already shown does nothing. The index is stored only when the posted
        // block runs.
        if (mCurrentPosition == index) {
            return;
        }

        mPlayerView.post(() -> {

            mTime.setVisibility(partMedia.getType() == 2 ? View.GONE : View.VISIBLE);

            // A view can have only one parent, so the video view must be removed before addView,
            // or Android throws IllegalStateException.
            removePlayerFormParent();
            mVideoView.release();

            // Type 2 is shown as a static thumbnail in a fresh controller with no bottom bar, and
            // tapping it opens the URL in ImageViewer.
            if (partMedia.getType() == 2) {
                mSeamlessController = new SeamlessVideoController(MediaActivity.this);
                mSeamlessController.setShowBottomContainer(false);
                mSeamlessController.displayThumbImage(MediaActivity.this, partMedia.getUrl());
                mSeamlessController.getThumb()
                        .setOnClickListener(v -> {
                            if (partMedia.getType() == 2) {
                                ImageViewer.create(getSupportFragmentManager(), partMedia.getUrl());
                            }
                        });
                mVideoView.setVideoController(mSeamlessController);
                mPlayerView.addView(mVideoView);
            } else {
                mTime.setText(getDurationString(partMedia.getDuration()));
                mVideoView.setUrl(partMedia.getUrl());
                mSeamlessController = new SeamlessVideoController(this);
                mSeamlessController.setShowBottomContainer(true);
                // Only type 1 parts show the thumbnail over the player.
                mSeamlessController.setShowThumb(partMedia.getType() == 1);
                mSeamlessController.displayThumbImage(MediaActivity.this, R.drawable.cover_image);
                mVideoView.setVideoController(mSeamlessController);
                mVideoView.start();
                mPlayerView.addView(mVideoView);
                mVideoView.setOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
                    @Override
                    public void onPlayerStateChanged(int playerState) {
                        return;
                    }

                    @Override
                    public void onPlayStateChanged(int playState) {
                        // For play state 5 the player is rebuilt with the same URL and controller
                        // and put back in the panel without starting.
                        switch (playState) {
                            case 5:
                                removePlayerFormParent();
                                mVideoView.release();
                                mVideoView.setUrl(partMedia.getUrl());
                                mVideoView.setVideoController(mSeamlessController);
                                mPlayerView.addView(mVideoView);
                                return;
                        }
                    }
                });
            }

            MediaActivity.mCurrentPosition = index;

            // Rebinding every item lets each one query isPlaying again and redraw its state.
            mMediaAdapter.notifyDataSetChanged();

            // Scales are recomputed after the new layout, since no scroll event follows a data
            // change.
            post(mCheckChild);
        });
    }

    /**
     * Treats duration as seconds. For example, 125 gives 02:05, and minutes are not capped, so
     * 3725 gives 62:05.
     */
    private String getDurationString(long duration) {
        long minute = duration / 60;
        long second = duration % 60;
        return String.format(Locale.ENGLISH, "时长：%02d:%02d", minute, second);
    }

    private void removePlayerFormParent() {
        ViewParent parent = mVideoView.getParent();

        // Only a FrameLayout parent is handled, and any other parent leaves the view attached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(mVideoView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observer registration in onResume is paired with unregistration in onPause, so settings
        // changes are tracked only while the activity is in front.
        mRotationObserver.startObserver();
        mVideoView.resume();

        // Shows the thumbnail again for type 1 parts after a resume, when a part has been
        // attached.
        if (mCurrentPosition != -1 && mItems.get(mCurrentPosition).getPartMedia()
                                                                  .getType() == 1 && mSeamlessController != null) {
            mSeamlessController.setShowThumb(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRotationObserver.stopObserver();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, so nothing was set up to release.
        if (mVideoView == null) {
            return;
        }

        removePlayerFormParent();
        // Clears this activity's controller from the shared video view before releasing it.
        mVideoView.setVideoController(null);
        mVideoView.release();
    }

    @Override
    public void onClick(PartMedia partMedia, int position) {
        attachChapter(partMedia, position);
    }

    @Override
    public boolean isPlaying(int position) {
        return MediaActivity.mCurrentPosition == position;
    }

    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = MediaActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            MediaActivity.this.setScreenOrientation();
        }

        public void startObserver() {
            // Watches only the auto-rotate setting URI; false means changes below that URI are not
            // reported.
            mResolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    private void setScreenOrientation() {
        try {
            // A value of 1 means the system allows auto-rotation. If the setting is missing, the
            // exception leaves the value set in onCreate as it is.
            if (Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1) {
                mVideoView.setAutoRotate(true);
            } else {
                mVideoView.setAutoRotate(false);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Shrinks each visible item the farther it sits from the horizontal center of the list
    private final Runnable mCheckChild = () -> {
        // Distance is 90% of the list width. With width 1000, the focus is 500 and distance is
        // 900.
        float focus = 0.5F * mRecycler.getMeasuredWidth();
        float distance = (float) (0.9 * mRecycler.getMeasuredWidth());
        int count = mRecycler.getChildCount();

        for (int index = 0; index < count; index++) {
            View child = mRecycler.getChildAt(index);
            float cellX = 0.5F * (child.getLeft() + child.getRight());
            float offset = Math.abs(cellX - focus);
            float scale = offset / distance;

            // Scale falls linearly from 1 at the center to 0.85 at the full distance and stays
            // there. For example, a child centered at 950 has offset 450 and ratio 0.5, so its
            // scale is 0.925.
            scale = scale >= 1F ? 0.85f : 1F - (scale * 0.15F);

            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_media;
    }
}
