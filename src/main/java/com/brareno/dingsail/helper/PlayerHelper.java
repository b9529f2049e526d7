/*
 * Binds a player screen (GL surface, seek bar, time labels, play controls, caching indicator, like
 * container) to a Player and keeps it in step through the player's progress, caching and state
 * callbacks. The Player is held only weakly, so each user action first checks that it still
 * exists. Every constructor registers the helper as a listener on the player, and destroy() is
 * what removes those registrations. A seek dragged by the user is kept in mProgressValue and
 * applied when the touch ends. onPause and onResume forward to the surface view's own pause and
 * resume.
 */
package com.brareno.dingsail.helper;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brareno.dingsail.R;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.dingsail.widget.LikeContainer;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.Chapter;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PlayerHelper implements SeekBar.OnSeekBarChangeListener, Player.OnProgressChangeListener, Player.OnCachingListener, Player.OnStateChangeListener {
    @BindView(R.id.player_surface)
    GLSurfaceView mSurfaceView;
    @BindView(R.id.player_indicator)
    View mIndicator;
    @BindView(R.id.player_control)
    View mControl;
    @BindView(R.id.player_start)
    View mPlay;
    @BindView(R.id.player_duration)
    TextView mDuration;
    @BindView(R.id.player_progress)
    TextView mProgress;
    @BindView(R.id.player_progress_bar)
    SeekBar mProgressBar;
    @BindView(R.id.like_container)
    LikeContainer mLikeContainer;
    /**
     * Weak, so this helper does not by itself keep the Player alive; each use must handle a null
     * result.
     */
    private final WeakReference<Player> mPlayerWeakRef;
    /**
     * Last seek bar position set by the user's finger, in the same ms units as the player's
     * progress because the bar's max is the duration.
     */
    private int mProgressValue;
    private OnFullscreen mFullscreen;
    private OnFinishPlay mOnFinishPlay;

    /**
     * setEGLContextClientVersion must come before setRenderer on a GLSurfaceView. This variant
     * leaves mOnFinishPlay null, so a stop is not reported.
     */
    public PlayerHelper(View view, Player player, OnFullscreen fullscreen) {
        ButterKnife.bind(this, view);
        mProgressBar.setOnSeekBarChangeListener(this);

        mPlayerWeakRef = new WeakReference<>(player);
        mIndicator.setVisibility(View.GONE);
        player.addProgressChangeListener(this);
        player.addCachingListener(this);
        player.addStateChangeListener(this);
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(player.getRenderer());
        updateState();
        this.mFullscreen = fullscreen;
    }

    public PlayerHelper(View view, Player player, OnFullscreen fullscreen, OnFinishPlay finishPlay) {
        ButterKnife.bind(this, view);
        mProgressBar.setOnSeekBarChangeListener(this);

        mPlayerWeakRef = new WeakReference<>(player);
        mIndicator.setVisibility(View.GONE);
        player.addProgressChangeListener(this);
        player.addCachingListener(this);
        player.addStateChangeListener(this);
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(player.getRenderer());
        updateState();
        this.mFullscreen = fullscreen;
        this.mOnFinishPlay = finishPlay;
    }

    /**
     * Same setup as the other constructors, but also shows the like container and attaches its
     * listener.
     */
    public PlayerHelper(View view, Player player, OnFullscreen fullscreen, LikeContainer.OnLikeListener listener, OnFinishPlay finishPlay) {
        ButterKnife.bind(this, view);
        mProgressBar.setOnSeekBarChangeListener(this);

        mPlayerWeakRef = new WeakReference<>(player);
        mIndicator.setVisibility(View.GONE);
        player.addProgressChangeListener(this);
        player.addCachingListener(this);
        player.addStateChangeListener(this);
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(player.getRenderer());
        updateState();
        mLikeContainer.setVisibility(View.VISIBLE);
        mLikeContainer.setOnLikeListener(listener);
        this.mFullscreen = fullscreen;
        this.mOnFinishPlay = finishPlay;
    }

    public void showLike(LikeContainer.OnLikeListener listener) {
        mLikeContainer.setVisibility(View.VISIBLE);
        mLikeContainer.setOnLikeListener(listener);
    }

    /**
     * Shows the container without changing its listener.
     */
    public void showLike() {
        mLikeContainer.setVisibility(View.VISIBLE);
        mLikeContainer.showLike();
    }

    /**
     * Copies the player's current state into every widget; mControl being selected means the
     * player is paused, which onControl relies on.
     */
    private void updateState() {
        Player player = mPlayerWeakRef.get();
        if (player != null) {
            mIndicator.setVisibility(player.isCaching() ? View.VISIBLE : View.GONE);
            mDuration.setText(getDurationString(player.getDuration()));
            // Duration in ms is narrowed to int for the seek bar's max.
            mProgressBar.setMax((int) player.getDuration());
            mProgressBar.setProgress((int) player.getProgress());
            mProgress.setText(getDurationString(player.getProgress()));
            mControl.setSelected(!player.isPlaying());
        }
    }

    /**
     * Truncates to whole seconds, e.g. 125500 ms gives 125 s and "02:05"; minutes are not wrapped
     * into hours, so 3725000 ms gives "62:05".
     */
    public String getDurationString(long ms) {
        int seconds = (int) (ms / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
    }


    @OnClick(R.id.player_fullscreen)
    void onFullscreen() {
        if (mFullscreen != null) {
            mFullscreen.onFullscreen();
        }
    }

    /**
     * mControl and mPlay share this handler and are told apart by identity. For mControl, selected
     * means paused (set in updateState), so a click plays; for mPlay, a hidden overlay means
     * playing, so a click pauses and shows it.
     */
    @OnClick({R.id.player_control, R.id.player_start})
    void onControl(View view) {
        Player player = mPlayerWeakRef.get();
        if (player != null) {
            if (view == mControl) {
                if (view.isSelected()) {
                    mPlay.setVisibility(View.GONE);
                    player.play();
                } else {
                    mPlay.setVisibility(View.VISIBLE);
                    player.pause();
                }
            } else if (view == mPlay) {
                if (view.getVisibility() == View.GONE) {
                    mPlay.setVisibility(View.VISIBLE);
                    player.pause();
                } else {
                    mPlay.setVisibility(View.GONE);
                    player.play();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores progress set by the code in onProgressChange, so playback updates do not
        // overwrite a seek the user is dragging.
        if (fromUser) {
            mProgressValue = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * play(position) both seeks and plays; when the player was paused it is paused again straight
     * away, so seeking does not resume playback.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Player player = mPlayerWeakRef.get();
        if (player != null) {
            if (player.isPlaying()) {
                player.play(mProgressValue);
            } else {
                player.play(mProgressValue);
                player.pause();
            }
        }
    }

    @Override
    public void onProgressChange(Player player) {
        mProgressBar.setProgress((int) player.getProgress());
        mProgress.setText(getDurationString(player.getProgress()));
    }

    @Override
    public void onCaching(Player player, boolean caching) {
        mIndicator.setVisibility(caching ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the widgets first, then reports a stop to mOnFinishPlay when one was given.
     */
    @Override
    public void onStateChange(Player player) {
        updateState();
        if (player.isStop()) {
            if (mOnFinishPlay != null) {
                mOnFinishPlay.onFinishPlay();
            }
        }
    }

    /**
     * Uses the "default" player from PlayerManager rather than mPlayerWeakRef, and loads the
     * chapter through Chain.Info before playing.
     */
    public void playNext(Chapter chapter) {
        Player player = PlayerManager.getInstance().getPlayer("default");
        player.setChainInfo(Chain.Info.fromChapter(chapter));
        player.play();
    }

    /**
     * If the player has already been collected there are no registrations left to remove.
     */
    public void destroy() {
        Player player = mPlayerWeakRef.get();
        if (player != null) {
            player.removeCachingListener(this);
            player.removeProgressChangeListener(this);
            player.removeStateChangeListener(this);
        }
    }


    /**
     * Pauses the surface's GL rendering; the owning screen must call this and onResume from its
     * own lifecycle.
     */
    public void onPause() {
        mSurfaceView.onPause();
    }

    public void onResume() {
        mSurfaceView.onResume();
    }

    public interface OnFinishPlay {
        void onFinishPlay();
    }

    public interface OnFullscreen {
        void onFullscreen();
    }
}
