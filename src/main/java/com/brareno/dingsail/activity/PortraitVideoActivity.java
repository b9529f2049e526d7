/*
 * Shows the player registered in PlayerManager under a given tag in a full-screen layout, and
 * returns RESULT_OK when closed. Callers pass one of three playlist kinds, chosen by an integer
 * type: 0 for chapters, 5 for video beans, and any other value for video models. When an item
 * finishes, the next index in the chosen list is built into chain info and played; the index wraps
 * to 0 after the last item. The index is written back to PlayerManager. Pause state is saved in
 * onPause and restored in onResume, except when leaving via back, where the player keeps its
 * state.
 */
package com.brareno.dingsail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;

import com.brareno.app.butterknife.ButterKnifeActivity;
import com.brareno.dingsail.R;
import com.brareno.dingsail.bar.TintBackBar;
import com.brareno.dingsail.helper.PlayerHelper;
import com.brareno.dingsail.manager.PlayerManager;
import com.brareno.media.player.Chain;
import com.brareno.media.player.Player;
import com.brareno.media.video.Chapter;
import com.brareno.media.video.VideoModel;
import com.brareno.media.video.VideosBean;

import java.util.ArrayList;

public class PortraitVideoActivity extends ButterKnifeActivity {

    private static final String KEY_PLAYER_TAG = "key-player-tag";
    private static final String KEY_PLAYER_TYPE = "key-player-type";
    private static final String KEY_PLAYER_PAUSE = "key-player-pause";
    private static final String KEY_PLAYER_CHAPTER = "key-player-chapter";

    public static void startForResult(Activity context, String tag, ArrayList<Chapter> chapters, boolean pause, int requestCode) {
        Intent intent = new Intent(context, PortraitVideoActivity.class);
        intent.putExtra(KEY_PLAYER_TAG, tag)
                .putExtra(KEY_PLAYER_PAUSE, pause)
                .putExtra(KEY_PLAYER_TYPE, false)
                .putParcelableArrayListExtra(KEY_PLAYER_CHAPTER, chapters);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity context, String tag, ArrayList<VideoModel> videoModels, int isVideo, boolean pause, int requestCode) {
        Intent intent = new Intent(context, PortraitVideoActivity.class);
        intent.putExtra(KEY_PLAYER_TAG, tag)
                .putExtra(KEY_PLAYER_PAUSE, pause)
                .putExtra(KEY_PLAYER_TYPE, isVideo)
                .putParcelableArrayListExtra(KEY_PLAYER_CHAPTER, videoModels);
        context.startActivityForResult(intent, requestCode);
    }
    public static void startForResult(Activity context, String tag, ArrayList<VideosBean> videoModels, int isVideo, boolean pause,boolean isfals, int requestCode) {
        Intent intent = new Intent(context, PortraitVideoActivity.class);
        intent.putExtra(KEY_PLAYER_TAG, tag)
                .putExtra(KEY_PLAYER_PAUSE, pause)
                .putExtra(KEY_PLAYER_TYPE, isVideo)
                .putParcelableArrayListExtra(KEY_PLAYER_CHAPTER, videoModels);
        context.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.player_panel)
    View mPlayerPanel;

    private String mPlayerTag;

    private PlayerHelper mPlayerHelper;
    /**
     * Set only in onBackPressed, so that onPause skips pausing the shared player on the way out.
     */
    private boolean mShouldExitFullScreen;
    /**
     * Starts true; onOrientationChanged uses it to act only when the derived orientation changes.
     */
    private boolean mLandscape = true;
    /**
     * True means the player should stay paused when this screen resumes.
     */
    private boolean mBackPause;

    private int mCurrentPosition = 0;
    private int mIsVideo = 0;

    private ArrayList<Chapter> mChapters = new ArrayList<>();
    private ArrayList<VideoModel> mVideos = new ArrayList<>();
    private ArrayList<VideosBean> mVideoBeans = new ArrayList<>();
    /**
     * Angles within 10 degrees of 0 or 180, or 350 and above, count as portrait; anything else
     * counts as landscape. For example, 90 gives landscape and 175 gives portrait. The screen
     * closes only on a change to landscape while the accelerometer rotation setting is 1.
     */
    private void onOrientationChanged(int degree) {
        try {
            int orientation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            boolean landscape = true;
            if (degree >= -10 && degree <= 10 || degree >= 170 && degree <= 190 || degree >= 350) {
                landscape = false;
            }
            if (mLandscape != landscape) {
                mLandscape = landscape;
                if (mLandscape && orientation == 1) {
                    onBackPressed();
                }
            }
        } catch (Settings.SettingNotFoundException error) {
            error.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBar(TintBackBar.create("", this::onBackPressed));
        mPlayerTag = getIntent().getStringExtra(KEY_PLAYER_TAG);
        mIsVideo = getIntent().getIntExtra(KEY_PLAYER_TYPE, 0);
        // Defaults to true, so a caller that omits the flag leaves the player paused on resume.
        mBackPause = getIntent().getBooleanExtra(KEY_PLAYER_PAUSE, true);
        if (mIsVideo == 0) {
            // getParcelableArrayListExtra returns null when the extra is missing, replacing the
            // empty initial list; playNext checks for null before use.
            mChapters = getIntent().getParcelableArrayListExtra(KEY_PLAYER_CHAPTER);
        } else if (mIsVideo == 5) {
            mVideoBeans = getIntent().getParcelableArrayListExtra(KEY_PLAYER_CHAPTER);
        } else {
            mVideos = getIntent().getParcelableArrayListExtra(KEY_PLAYER_CHAPTER);
        }
        mCurrentPosition = 0;
        // Without a tag, or without a player registered under it, the screen closes at once and no
        // helper is created.
        if (mPlayerTag == null) {
            onBackPressed();
            return;
        }
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        // The starting index comes from PlayerManager, not from the intent, so it matches the item
        // the caller was playing.
        mCurrentPosition = PlayerManager.getInstance().getCurrentPosition();
        if (player == null) {
            onBackPressed();
            return;
        }
        // Fullscreen toggling closes this screen, and end of playback advances the playlist.
        mPlayerHelper = new PlayerHelper(mPlayerPanel, player, this::onFullscreen, this::onFinishPlay);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fullscreen_video;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerHelper.onPause();
        // When leaving via back, the player is not paused and keeps playing for the caller.
        if (mShouldExitFullScreen) {
            return;
        }
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (player != null) {
            // The paused state is saved before pausing, so onResume can tell a user pause apart
            // from this automatic one.
            mBackPause = player.isPaused();
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerHelper.onResume();
        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        // Playback resumes only if the player was not already paused when the screen was last
        // left.
        if (player != null && !mBackPause) {
            player.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerHelper != null) {
            mPlayerHelper.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Must be set before super.onBackPressed, because finishing triggers onPause, which checks
        // this flag.
        mShouldExitFullScreen = true;
        // RESULT_OK is always returned with no data; the caller reads the current index from
        // PlayerManager.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }


    public void onFullscreen() {
        onBackPressed();
    }

    public void onFinishPlay() {
        // Wrap around to the first item after the last one
        int nextPosition = mCurrentPosition + 1;
        if (mIsVideo == 0) {
            if (nextPosition == mChapters.size()) {
                playNext(0);
            } else {
                playNext(nextPosition);
            }
        } else if (mIsVideo == 5) {
            if (nextPosition == mVideoBeans.size()) {
                playNext(0);
            } else {
                playNext(nextPosition);
            }
        } else if (nextPosition == mVideos.size()) {
            playNext(0);
        } else {
            playNext(nextPosition);
        }
    }

    /**
     * A null or empty list for the current type returns without changing the player or the stored
     * index. The position must be a valid index into the chosen list.
     */
    void playNext(int position) {

        Player player = PlayerManager.getInstance().getPlayer(mPlayerTag);
        if (mIsVideo == 0) {
            if (mChapters == null || mChapters.isEmpty()) {
                return;
            }
            Chain.Info info = Chain.Info.fromChapter(mChapters.get(position));
            player.setChainInfo(info);
        } else if (mIsVideo == 5) {
            if (mVideoBeans == null || mVideoBeans.isEmpty()) {
                return;
            }
            Chain.Info info = Chain.Info.fromVideo(mVideoBeans.get(position));
            player.setChainInfo(info);
        } else {
            if (mVideos == null || mVideos.isEmpty()) {
                return;
            }
            Chain.Info info;
            // Type 1 builds the info with fromVideo; every other non-0, non-5 type uses fromOrg on
            // the same list.
            if (mIsVideo == 1) {
                info = Chain.Info.fromVideo(mVideos.get(position));
            } else {
                info = Chain.Info.fromOrg(mVideos.get(position));
            }
            player.setChainInfo(info);
        }
        player.play();
        // The index is updated only after play() is called, and then shared through PlayerManager
        // so other screens see the same item.
        mCurrentPosition = position;
        PlayerManager.getInstance().setCurrentPosition(mCurrentPosition);
    }

}
