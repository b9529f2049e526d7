/*
 * Shows the app-wide player held by App in full screen, on a SurfaceView whose lifecycle events
 * are passed to App's surface render thread. Player callbacks keep the seek bar, the elapsed and
 * total time labels, the loader and the play/pause control in step. They also offer the next item
 * in the last seconds, and move on to the next item or finish when playback stops. Dragging the
 * seek bar stops the player and then plays from the chosen millisecond position. Turning toward
 * portrait, the back button, the bar and the full_screen button all leave through onBackPressed,
 * which returns RESULT_OK and flags the exit so onPause leaves playback running.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.App;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.TintBackBar;
import com.brareno.dingsail.item.VideoItem;
import com.brareno.dingsail.mvp.media.Player;
import com.brareno.dingsail.mvp.presenter.LikePresenter;
import com.brareno.dingsail.mvp.view.LikeView;
import com.brareno.dingsail.widget.IndicatorView;
import com.brareno.dingsail.widget.LikeContainer;

import java.util.Locale;

public class FullScreenVideoActivity extends ButterKnifeActivity implements SeekBar.OnSeekBarChangeListener, Player.Callback, App.VideoItemPlayListener, LikeContainer.OnLikeListener, LikeView {

    private static final String KEY_COURSE_ID = "key-course-id";
    private static final String KEY_SPLIT_VIDEO = "split-video";
    public static final String KEY_CURRENT_TIME = "current-time";
    private static final String KEY_CHAPTER = "chapter";

    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.loader_view)
    IndicatorView mLoaderView;
    @BindView(R.id.duration_label)
    TextView mDuration;
    @BindView(R.id.progress_label)
    TextView mProgress;
    @BindView(R.id.progress)
    SeekBar mSeekBar;
    @BindView(R.id.video_control)
    ImageView mVideoControl;
    @BindView(R.id.play_message)
    TextView mPlayMessage;
    @BindView(R.id.view_next_panel)
    View mViewNextPanel;
    @BindView(R.id.like_container)
    LikeContainer mLikeContainer;

    /**
     * Seek target in milliseconds, the unit the seek bar's max is set in; only user drags change
     * it.
     */
    private int mProgressValue;
    /**
     * Set by onBackPressed so onPause knows the screen is being left on purpose and does not pause
     * the player.
     */
    private boolean mShouldExitFullScreen;

    private LikePresenter mLikePresenter;
    private long mCourseId;
    /**
     * Both entry points put the course id under KEY_COURSE_ID; onCreate reads it back, with 0 when
     * it is absent.
     */
    public static Intent createIntent(Context context, long id) {
        return new Intent(context, FullScreenVideoActivity.class)
                .putExtra(KEY_COURSE_ID, id);
    }

    public static void startForResult(Activity context, long id, int requestCode) {
        context.startActivityForResult(new Intent(context, FullScreenVideoActivity.class)
                .putExtra(KEY_COURSE_ID, id), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBar(TintBackBar.create("", this::onBackPressed));

        mSeekBar.setOnSeekBarChangeListener(this);
        App.shared().addPlayerCallback(this);

        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback(){

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                System.out.println("==>>FullScreenVideoActivity:surfaceCreated<<==");
                App.shared().getSurfaceRenderThread().surfaceCreated(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                App.shared().getSurfaceRenderThread().surfaceChanged(holder, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("==>>FullScreenVideoActivity:surfaceDestroyed<<==");
                App.shared().getSurfaceRenderThread().surfaceDestroyed(holder);
            }
        });

        // The seek bar works in milliseconds. For a 125000 ms video, durationInSecond is 125,
        // giving minute 2 and second 5, shown as 02:05.
        mSeekBar.setMax((int) App.shared().getPlayerDuration());
        long durationInSecond = App.shared().getPlayerDuration() / 1000;
        int second = (int) (durationInSecond % 60);
        int minute = (int) (durationInSecond / 60);
        mDuration.setText(String.format(Locale.ENGLISH, "%02d:%02d", minute, second));

        // The loader starts hidden; onStateChange and onVideoItemPlay show it again when needed.
        mLoaderView.setVisibility(View.GONE);

        mOrientationEventListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                // 接近竖直方向的角度视为竖屏，转为竖屏时退出全屏
                boolean landscape = (orientation < -10 || orientation > 10) && (orientation < 170 || orientation > 190) && orientation < 350;
                // mLandscape starts true, so only a change to a portrait reading calls
                // onBackPressed. Traced through the test: 90 and 270 count as landscape, while 5,
                // 180, 355 and -1 (the unknown-angle value) do not.
                if (landscape != mLandscape) {
                    mLandscape = landscape;
                    if (!mLandscape) {
                        onBackPressed();
                    }
                }
            }
        };

        App.shared().addVideoItemPlayListener(this);

        mLikeContainer.setOnLikeListener(this);
        mLikePresenter = new LikePresenter(this);

        mCourseId = getIntent().getLongExtra(KEY_COURSE_ID, 0);
    }

    /**
     * Enabled only 1.5 s after each resume and disabled again in onPause.
     */
    private OrientationEventListener mOrientationEventListener;
    private boolean mLandscape = true;

    @Override
    public void onPrepared(Player player, boolean playable) {

    }

    @Override
    public void onStateChange(Player player) {
        // A stop resets the bar and hands over to playNext.
        if (player.isStop()) {
            mSeekBar.setProgress(0);
            playNext();
        }
        // The control keeps its selected, paused look while the player is caching, paused or
        // stopped.
        mVideoControl.setSelected(player.isCaching() || player.isPause() || player.isStop());
        mLoaderView.setVisibility(player.isCaching() ? View.VISIBLE : View.GONE);
    }

    private void playNext() {
        // Past the last item, at index size - 1, the next index equals the list size, so the
        // screen closes instead of playing.
        int nextItemIndex = App.shared().itemIndex() + 1;
        if (nextItemIndex == App.shared().getVideoItems().size()) {
            finish();
        } else {
            App.shared().play(App.shared().getViewItem(nextItemIndex));
        }
    }

    @Override
    public void onProgress(Player player, long progress) {
        mSeekBar.setProgress((int) progress);
        // 61500 ms shows as 01:01.
        int second = (int) (progress / 1000 % 60L);
        int minute = (int) (progress / 1000 / 60);

        // Each value is truncated to whole seconds before subtracting. A 300000 ms duration at
        // 296500 ms progress gives 300 - 296 = 4, which is under five, so the next panel shows
        // with 4.
        int lastSecond = (int) (player.duration() / 1000 - progress / 1000);
        if (lastSecond < 5) {
            mPlayMessage.setText(getString(R.string.will_play_next, lastSecond));
            mViewNextPanel.setVisibility(View.VISIBLE);
        } else {
            mViewNextPanel.setVisibility(View.GONE);
        }

        mProgress.setText(String.format(Locale.ENGLISH, "%02d:%02d", minute, second));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates that come from onProgress are ignored, so mProgressValue holds only the user's
        // drag target.
        if (fromUser) {
            mProgressValue = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Captures the start position in case the finger lifts without moving, then stops playback
        // for the drag.
        mProgressValue = seekBar.getProgress();
        App.shared().playerStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Plays from the dragged position to the bar's end, both in milliseconds.
        App.shared().playPlayerRange(mProgressValue, seekBar.getMax());
    }

    @OnClick(R.id.full_screen)
    void onFullScreen() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        mShouldExitFullScreen = true;
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pending enable is removed first; otherwise it could switch the listener back on
        // after the screen has paused.
        App.removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();

        // When leaving through onBackPressed, playback is left as it is.
        if (mShouldExitFullScreen) return;
        if (!App.shared().isPlayerPause()) {
            App.shared().playerPause();
        }
    }

    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation readings are ignored for the first 1.5 s after resuming.
        App.postDelayed(mEnableOrientationEvent, 1500);
        if (App.shared().isPlayerPause()) {
            App.shared().play();
        }
        mVideoControl.setSelected(App.shared().isPlayerCaching() || App.shared().isPlayerPause() || App.shared().isPlayerStop());
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_video_fullscreen;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.shared().removePlayerCallback(this);
    }

    @OnClick(R.id.video_control)
    void onVideoControl(View view) {
        // Selected means paused: a tap on an unselected control pauses, and a tap on a selected
        // one plays.
        if (!view.isSelected()) {
            view.setSelected(true);
            App.shared().playerPause();
        } else {
            view.setSelected(false);
            App.shared().play();
        }
    }

    @OnClick(R.id.play_cancel)
    protected void onPlayCancel() {
        finish();
    }

    @OnClick(R.id.play_confirm)
    protected void onPlayConfirm() {
        playNext();
    }

    @Override
    public void onVideoItemPlay(VideoItem item, Player player) {
        // Runs only with a player and bound views. Negative durations clamp to 00:00, and the
        // loader shows until onStateChange reports the player is no longer caching.
        if (player != null && mSeekBar != null) {
            mSeekBar.setMax((int) player.duration());
            long durationInSecond = player.duration() / 1000;
            int second = (int) (durationInSecond % 60);
            if (second < 0) second = 0;
            int minute = (int) (durationInSecond / 60);
            if (minute < 0) minute = 0;
            mDuration.setText(String.format(Locale.ENGLISH, "%02d:%02d", minute, second));
            mLoaderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Player player, String error) {

    }

    @Override
    public void onLike() {

    }

    @Override
    public void responseLike(int type, int count) {

    }

    @Override
    public void responseLikeFailure(Throwable throwable) {
        // Like failures only go to App's login-expiry check; nothing is shown here.
        App.shared().checkLoginExpired(throwable);
    }
}
