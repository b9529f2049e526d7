package com.brareno.media.player.dk.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brareno.videoplayer.controller.BaseVideoController;
import com.brareno.videoplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The project's video player view. It plays one URL through android.media.MediaPlayer onto a
 * TextureView, reports its play state (idle, preparing, prepared, playing, paused, completed,
 * error) and its screen state (normal, full screen) to the controller laid over the picture and to
 * the state listeners, and can move its picture into the activity's window for full screen.
 * <p>
 * The picture and the controller sit in an inner container; full screen moves that container into
 * the activity's decor view while this view keeps its place in the layout.
 */
public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Keeps the video's aspect ratio inside the view.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    /**
     * Stretches the video over the whole view.
     */
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;

    private static final int FULL_SCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    protected final FrameLayout mPlayerContainer;
    private final RenderView mRenderView;
    private Surface mSurface;

    protected MediaPlayer mMediaPlayer;
    protected BaseVideoController mVideoController;
    private VisualizerView mVisualizerView;
    private final List<OnStateChangeListener> mStateChangeListeners = new ArrayList<>();

    private String mUrl;
    private int mCurrentPlayState = STATE_IDLE;
    private int mCurrentPlayerState = PLAYER_NORMAL;
    private boolean mStartWhenPrepared;
    private boolean mIsFullScreen;
    private boolean mIsMute;

    public VideoView(@NonNull Context context) {
        this(context, null);
    }

    public VideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayerContainer = new FrameLayout(context);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        mPlayerContainer.setFocusableInTouchMode(true);
        mPlayerContainer.setOnKeyListener((v, keyCode, event) -> {
            // Back leaves full screen instead of leaving the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && mIsFullScreen) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mVideoController != null) {
                        mVideoController.toggleFullScreen();
                    } else {
                        stopFullScreen();
                    }
                }
                return true;
            }
            return false;
        });
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRenderView = new RenderView(context);
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        mPlayerContainer.addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Sets what to play; takes effect on the next start from the idle state.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Starts playback: opens the URL when idle or failed, resumes when paused, restarts from the
     * beginning when completed, and plays as soon as it is prepared while preparing.
     */
    public void start() {
        switch (mCurrentPlayState) {
            case STATE_IDLE:
            case STATE_ERROR:
                openPlayer();
                break;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                break;
            case STATE_PLAYBACK_COMPLETED:
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                setPlayState(STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mCurrentPlayState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mStartWhenPrepared = false;
        }
    }

    /**
     * Continues a playback that pause() stopped.
     */
    public void resume() {
        if (mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        } else if (mCurrentPlayState == STATE_PREPARING) {
            mStartWhenPrepared = true;
        }
    }

    /**
     * Stops playback, frees the MediaPlayer and forgets the URL; the view goes back to idle.
     */
    public void release() {
        if (mCurrentPlayState == STATE_IDLE) {
            return;
        }
        releasePlayer();
        mUrl = null;
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mCurrentPlayState == STATE_PLAYING;
    }

    /**
     * @return the length in milliseconds, 0 until prepared
     */
    public long getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * @return the play position in milliseconds, 0 until prepared
     */
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Moves to position (milliseconds); after completion it also plays again from there.
     */
    public void seekTo(long position) {
        if (!isInPlaybackState()) {
            return;
        }
        mMediaPlayer.seekTo((int) position);
        if (mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            final float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void setPlayerBackgroundColor(int color) {
        mPlayerContainer.setBackgroundColor(color);
    }

    /**
     * One of {@link #SCREEN_SCALE_DEFAULT} and {@link #SCREEN_SCALE_MATCH_PARENT}; other values
     * keep the aspect ratio.
     */
    public void setScreenScale(int screenScale) {
        mRenderView.setScreenScale(screenScale);
    }

    /**
     * Lays controller over the picture (null removes the current one) and tells it the current
     * states.
     */
    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
            mVideoController.setMediaPlayer(null);
        }
        mVideoController = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            mPlayerContainer.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlayerState(mCurrentPlayerState);
            controller.setPlayState(mCurrentPlayState);
        }
    }

    /**
     * Feeds the sound of this player to view while it plays.
     */
    public void setVisualizerView(VisualizerView view) {
        if (mVisualizerView != null && mVisualizerView != view) {
            mVisualizerView.detachAudioSession();
        }
        mVisualizerView = view;
        if (view != null && mMediaPlayer != null) {
            view.attachAudioSession(mMediaPlayer.getAudioSessionId());
        }
    }

    /**
     * Replaces all state listeners with listener.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListeners.clear();
        if (listener != null) {
            mStateChangeListeners.add(listener);
        }
    }

    protected void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !mStateChangeListeners.contains(listener)) {
            mStateChangeListeners.add(listener);
        }
    }

    protected void removeOnStateChangeListener(OnStateChangeListener listener) {
        mStateChangeListeners.remove(listener);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Moves the picture and controller over the whole activity window and hides the system bars.
     * The orientation is left to the caller.
     */
    public void startFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        final Activity activity = findActivity();
        if (activity == null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        removeView(mPlayerContainer);
        decor.addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPlayerContainer.setSystemUiVisibility(FULL_SCREEN_FLAGS);
        mPlayerContainer.requestFocus();
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    /**
     * Brings the picture and controller back into this view.
     */
    public void stopFullScreen() {
        if (!mIsFullScreen) {
            return;
        }
        mIsFullScreen = false;
        final Activity activity = findActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mPlayerContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (mPlayerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        }
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window while full screen would strand the picture in another window.
        if (mIsFullScreen) {
            stopFullScreen();
        }
    }

    private Activity findActivity() {
        Activity activity = null;
        if (mVideoController != null) {
            activity = PlayerUtils.scanForActivity(mVideoController.getContext());
        }
        if (activity == null) {
            activity = PlayerUtils.scanForActivity(getContext());
        }
        return activity;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null
                && (mCurrentPlayState == STATE_PREPARED
                || mCurrentPlayState == STATE_PLAYING
                || mCurrentPlayState == STATE_PAUSED
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED);
    }

    private void openPlayer() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        releasePlayer();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        mStartWhenPrepared = true;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        player.setOnPreparedListener(mp -> {
            if (mp != mMediaPlayer) {
                return;
            }
            setPlayState(STATE_PREPARED);
            if (mStartWhenPrepared) {
                mp.start();
                setPlayState(STATE_PLAYING);
            } else {
                setPlayState(STATE_PAUSED);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mMediaPlayer && mCurrentPlayState != STATE_ERROR) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mMediaPlayer) {
                setPlayState(STATE_ERROR);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> mRenderView.setVideoSize(width, height));
        setMute(mIsMute);
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        if (mVisualizerView != null) {
            mVisualizerView.attachAudioSession(player.getAudioSessionId());
        }
        try {
            player.setDataSource(mUrl);
            setPlayState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            // A URL the player cannot open ends in the error state, like a failed prepare.
            setPlayState(STATE_ERROR);
        }
    }

    private void releasePlayer() {
        if (mVisualizerView != null) {
            mVisualizerView.detachAudioSession();
        }
        if (mMediaPlayer != null) {
            final MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
        }
        mRenderView.setVideoSize(0, 0);
        setKeepScreenOn(false);
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        setKeepScreenOn(playState == STATE_PLAYING);
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    /**
     * Hears the play state ({@code STATE_*}) and the screen state ({@code PLAYER_*}).
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /**
     * A listener that ignores both changes, for callers that want only one of them.
     */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    /**
     * The TextureView the picture is drawn on; it sizes itself to the video by the scale mode.
     */
    private static final class RenderView extends TextureView {
        private int mVideoWidth;
        private int mVideoHeight;
        private int mScreenScale = SCREEN_SCALE_DEFAULT;

        RenderView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            if (width != mVideoWidth || height != mVideoHeight) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        }

        void setScreenScale(int screenScale) {
            mScreenScale = screenScale;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (mScreenScale != SCREEN_SCALE_MATCH_PARENT && mVideoWidth > 0 && mVideoHeight > 0
                    && width > 0 && height > 0) {
                // Fit inside: the side that would overflow is shortened.
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
