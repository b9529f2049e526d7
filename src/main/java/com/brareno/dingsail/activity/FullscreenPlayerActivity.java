/*
 * Shows an existing player full screen, found by the tag the caller put in the intent, and closes
 * when the user leaves. onCreate resolves the player through PlayerManager and hands it, with the
 * player panel, to PlayerHelper, which calls onFullscreen to exit. onPause and onResume pause and
 * restart that shared player, and mBackPause remembers whether it was already paused so resuming
 * does not start it. An orientation listener, enabled 1.5 s after each resume, closes the screen
 * when the device turns sideways again after being held upright, provided auto-rotate is on.
 */
package com.brareno.dingsail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeFullscreenActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.TintBackBar;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.media.player.Player;

public class FullscreenPlayerActivity extends ButterKnifeFullscreenActivity implements PlayerHelper.OnFullscreen {
    /**
     * Extra keys shared by the start methods, createIntent and onCreate.
     */
    private static final String KEY_PLAYER_TAG = "key-player-tag";
    private static final String KEY_PLAYER_PAUSED = "key-player-paused";
    private static final String KEY_PLAYER_TYPE = "key-player-type";
    @BindView(R.id.player_panel)
    View mPlayerPanel;

    private PlayerHelper mPlayerHelper;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Whether the player should stay paused on resume; first taken from the intent, then refreshed
     * in each onPause.
     */
    private boolean mBackPause;
    /**
     * Starts true, so sideways readings right after opening count as no change and do not close
     * the screen.
     */
    private boolean mLandscape = true;
    /**
     * Set once leaving; onPause then skips pausing the player.
     */
    private boolean mShouldExitFullScreen;
    private String mPlayerTag;
    private int mPlayerType;

    /**
     * Leaves out the type extra, so onCreate reads the type as 0.
     */
    public static void start(Context context, Player player) {
        context.startActivity(new Intent(context, FullscreenPlayerActivity.class)
                .putExtra(KEY_PLAYER_PAUSED, player.isPaused())
                .putExtra(KEY_PLAYER_TAG, player.getTag()));
    }

    public static void start(Context context, Player player, int type) {
        context.startActivity(new Intent(context, FullscreenPlayerActivity.class)
                .putExtra(KEY_PLAYER_PAUSED, player.isPaused())
                .putExtra(KEY_PLAYER_TYPE, type)
                .putExtra(KEY_PLAYER_TAG, player.getTag()));
    }

    /**
     * Builds the same intent as the two-argument start, but returns it instead of launching it.
     */
    public static Intent createIntent(Context context, Player player) {
        return new Intent(context, FullscreenPlayerActivity.class)
                .putExtra(KEY_PLAYER_PAUSED, player.isPaused())
                .putExtra(KEY_PLAYER_TAG, player.getTag());
    }

    /**
     * Readings near 0, 180 or 360 degrees count as upright and anything else as sideways: 90 gives
     * landscape true, while 175 and 355 give false. An unknown reading of -1 falls in -10..10 and
     * so counts as upright. The screen closes only on a change to sideways.
     */
    private void onOrientationChanged(int orientation) {
        try {
            // A value of 1 means auto-rotate is on; if the setting is missing, the exception is
            // printed and the screen stays open.
            int status = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean landscape = !(orientation >= -10 && orientation <= 10 || orientation >= 170 && orientation <= 190 || orientation >= 350);
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (landscape && status == 1) {
                    onBackPressed();
                }
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back bar has an empty title, and its back action leaves the screen the same way as
        // the system back key.
        showBar(TintBackBar.create("", this::onBackPressed));
        mPlayerTag = getIntent().getStringExtra(KEY_PLAYER_TAG);
        mBackPause = getIntent().getBooleanExtra(KEY_PLAYER_PAUSED, false);
        mPlayerType = getIntent().getIntExtra(KEY_PLAYER_TYPE, 0);
        // With no tag or no matching player there is nothing to show, so the activity leaves
        // immediately and mPlayerHelper stays null.
        if (mPlayerTag == null) {
            onBackPressed();
            return;
        }
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (player == null) {
            onBackPressed();
            return;
        }
        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this);
        // Created disabled; it is turned on only by the delayed mEnableOrientationEvent.
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                FullscreenPlayerActivity.this.onOrientationChanged(orientation);
            }
        };
    }

    /**
     * Posted on resume so orientation readings taken in the first 1.5 s after showing are ignored.
     */
    private Runnable mEnableOrientationEvent = new Runnable() {
        @Override
        public void run() {
            if (mOrientationEventListener != null) {
                mOrientationEventListener.enable();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending enable so the listener cannot switch on after the screen has paused.
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        if (mShouldExitFullScreen) {
            return;
        }
        // Records the paused state before pausing, so onResume restarts only a player that was
        // playing.
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (player != null) {
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps at most one pending enable across repeated resumes.
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (player != null && !mBackPause) {
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may have left early without creating the helper
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finish so the onPause that follows leaves the player running.
        mShouldExitFullScreen = true;
        // Returns RESULT_OK with no data to a caller that started this for a result.
        setResult(RESULT_OK, null);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onFullscreen() {
        // The helper's full-screen toggle exits the same way as the back key.
        onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fullscreen_video;
    }
}
