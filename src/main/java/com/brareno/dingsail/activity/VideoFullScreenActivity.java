/*
 * Shows a shared player full screen: the player is taken by tag from the PlayerManager singleton
 * and driven by a PlayerHelper bound to the player panel. The caller passes chapters or video
 * models under one key, plus an int type that picks which list is read and how items become
 * Chain.Info. When playback finishes it advances through the list, wrapping to the first item, and
 * records the index locally and in PlayerManager. Back, the fullscreen toggle or a tilt change
 * under auto-rotate returns RESULT_OK.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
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
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;

import java.util.ArrayList;

public class VideoFullScreenActivity extends ButterKnifeFullscreenActivity {

    private static final String KEY_PLAYER_TAG = "key-player-tag";
    private static final String KEY_PLAYER_CHAPTER = "key-player-chapter";
    private static final String KEY_PLAYER_PAUSE = "key-player-pause";
    private static final String KEY_PLAYER_TYPE = "key-player-type";

    public static void startForResult(Activity context, String tag, ArrayList<Chapter> chapters, boolean pause, int request) {
        context.startActivityForResult(new Intent(context, VideoFullScreenActivity.class)
                .putExtra(KEY_PLAYER_TAG, tag)
                .putExtra(KEY_PLAYER_PAUSE, pause)
                .putExtra(KEY_PLAYER_TYPE, false)
                .putParcelableArrayListExtra(KEY_PLAYER_CHAPTER, chapters), request);
    }
    /**
     * Both overloads write their list under the same key; the type extra decides the reading: 0
     * means chapters, 1 builds items with Chain.Info.fromVideo, any other value with
     * Chain.Info.fromOrg.
     */
    public static void startForResult(Activity context, String tag, ArrayList<VideoModel> videoModels, int isOriginal, boolean pause, int request) {
        context.startActivityForResult(new Intent(context, VideoFullScreenActivity.class)
                .putExtra(KEY_PLAYER_TAG, tag)
                .putExtra(KEY_PLAYER_PAUSE, pause)
                .putExtra(KEY_PLAYER_TYPE, isOriginal)
                .putParcelableArrayListExtra(KEY_PLAYER_CHAPTER, videoModels), request);
    }

    @BindView(R.id.player_panel)
    View mPlayerPanel;

    /**
     * Starts true, so a tilt check can close the screen only after a reading in the non-landscape
     * bands has flipped it to false.
     */
    private boolean mLandscape = true;
    private PlayerHelper mPlayerHelper;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Posted with a delay from onResume, so orientation readings are ignored for the first 1.5
     * seconds after the screen appears.
     */
    private Runnable mEnableOrientationEvent = () -> {
        if (null != mOrientationEventListener) mOrientationEventListener.enable();
    };

    private String mPlayerTag;
    private boolean mBackPause;
    private boolean mShouldExitFullScreen;
    private int mCurrentPosition = 0;
    private int mIsVideo = 0;
    private ArrayList<Chapter> mChapters = new ArrayList<>();
    private ArrayList<VideoModel> mVideos = new ArrayList<>();

    /**
     * Angles outside -10..10, 170..190 and 350 and above count as landscape; the unknown value -1
     * falls in the first band. Example: 5 sets mLandscape false, then 92 sets it true and, with
     * auto-rotate set to 1, closes the screen.
     */
    private void onOrientationChanged(int orientation) {
        try {
            int ori = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean b = !((orientation >= -10 && orientation <= 10) || (orientation >= 170 && orientation <= 190) || (orientation >= 350));
            if (mLandscape != b) {
                mLandscape = b;
                if (b) {
                    if (ori == 1) onBackPressed();
                }
            }
        } catch (Settings.SettingNotFoundException e) { e.printStackTrace(); }
    }

    @Override
    protected int getLayoutResource() { return R.layout.activity_fullscreen_video; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(TintBackBar.create("", this::onBackPressed));
        mPlayerTag = getIntent().getStringExtra(KEY_PLAYER_TAG);
        mIsVideo = getIntent().getIntExtra(KEY_PLAYER_TYPE, 0);
        // Defaults to paused when the caller gave no flag, so onResume will not start playback.
        mBackPause = getIntent().getBooleanExtra(KEY_PLAYER_PAUSE, true);
        if(mIsVideo == 0) {
            mChapters = getIntent().getParcelableArrayListExtra(KEY_PLAYER_CHAPTER);
        } else {
            mVideos = getIntent().getParcelableArrayListExtra(KEY_PLAYER_CHAPTER);
        }
        mCurrentPosition = 0;

        if (null == mPlayerTag) { onBackPressed(); return; }
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        // Replaces the reset value with the index PlayerManager last recorded, so the wrap-around
        // in onFinishPlay continues from the caller's item.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        // Without a tag or a registered player there is nothing to show, so the screen closes and
        // the helper and listener stay unset.
        if (null == player) { onBackPressed(); return; }

        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen,this::onFinishPlay);
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                VideoFullScreenActivity.this.onOrientationChanged(i);
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeAction(mEnableOrientationEvent);
        mOrientationEventListener.disable();
        mPlayerHelper.onPause();
        // When leaving full screen the player keeps playing; otherwise its paused state is saved
        // for onResume and it is paused.
        if (mShouldExitFullScreen) return;
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (null != player) {
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        removeAction(mEnableOrientationEvent);
        postDelayed(mEnableOrientationEvent, 1500);
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (null != player) {
            // Playback restarts only if the player was playing at the last pause or the caller
            // asked for it.
            if (!mBackPause) player.play();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is not created when onCreate bails out early.
        if (null != mPlayerHelper) mPlayerHelper.destroy();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity and leads to onPause, where
        // the flag is read.
        mShouldExitFullScreen = true;
        setResult(Activity.RESULT_OK, null);
        super.onBackPressed();
    }

    public void onFullscreen() { onBackPressed(); }
    /**
     * Example: with three items and mCurrentPosition 2, position 3 equals the size and playback
     * wraps to item 0; from 0 it moves to item 1.
     */
    public void onFinishPlay() {
        int position = mCurrentPosition + 1;
        if(mIsVideo == 0) {
            if(position == mChapters.size()) {
                playNext(0);
            } else {
                playNext(position);
            }
        } else {
            if(position == mVideos.size()) {
                playNext(0);
            } else {
                playNext(position);
            }
        }
    }
    void playNext(int position) {
        Player  player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if(mIsVideo == 0) {
            // An empty or missing list leaves the player and the recorded index unchanged.
            if(null == mChapters || mChapters.isEmpty()) return;
            player.setChainInfo(Chain.Info.fromChapter(mChapters.get(position)));
        } else {
            if(null == mVideos||mVideos.isEmpty())return;
            VideoModel videoModel = mVideos.get(position);
            player.setChainInfo(mIsVideo == 1 ? Chain.Info.fromVideo(videoModel) :Chain.Info.fromOrg(videoModel));
        }
        player.play();
        mCurrentPosition = position;
        // Written back to the shared manager so the caller sees the current item after this screen
        // closes.
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
    }
}
