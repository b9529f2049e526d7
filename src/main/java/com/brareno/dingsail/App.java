package com.brareno.dingsail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jpush.im.android.api.JMessageClient;

import com.brareno.app.BaseApplication;
import com.brareno.dingsail.activity.LauncherActivity;
import com.brareno.dingsail.activity.LoginActivity;
import com.brareno.dingsail.helper.AppTrackerHelper;
import com.brareno.dingsail.item.VideoItem;
import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.media.Player;
import com.brareno.dingsail.mvp.media.SurfaceRenderThread;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.util.$;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The application. It keeps the list of live activities (the top one is where login expiry and
 * other app-wide prompts go), the one-time guide and splash flags, the cache directories, the
 * locally cached launcher video, and the shared video player with the list of video items it
 * plays. Logging out and an expired login both end the session and open the login screen.
 */
public class App extends BaseApplication {

    private static final String PREFS_APP = "app";
    private static final String PREFS_GUIDE = "guide";
    private static final String KEY_SPLASH_SHOWN = "splash-shown";

    private final LinkedList<Activity> mActivities = new LinkedList<>();

    private Guide mGuide;

    /**
     * Set when an expired login has opened the login screen, until that screen is created, so the
     * several failing requests of one screen open it only once.
     */
    private boolean mLoginExpiredPending;

    private Player mPlayer;
    private final ArrayList<VideoItem> mVideoItems = new ArrayList<>();
    private int mItemIndex = -1;
    private final LinkedList<WeakReference<VideoItemPlayListener>> mVideoItemPlayListeners = new LinkedList<>();
    /**
     * True from {@link #play(VideoItem)} until the player reports the new chain prepared, so that
     * playback starts as soon as it can.
     */
    private boolean mPlayWhenPrepared;

    /**
     * Launcher video URLs being downloaded now, so a URL is fetched once at a time.
     */
    private final ArrayList<String> mVideoDownloads = new ArrayList<>();

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    public static App shared() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Starts and stops the rest alarm and the eye-care overlay as the app comes and goes.
        AppTrackerHelper.init(this);
    }

    /**
     * The versionName of the installed package, sent to the server with every request.
     */
    public static String getVersionName() {
        App app = getInstance();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /* ------------------------------ activities ------------------------------ */

    /**
     * The activity resumed last among those alive, or null when none is.
     */
    @Nullable
    public Activity topActivity() {
        synchronized (mActivities) {
            return mActivities.isEmpty() ? null : mActivities.getLast();
        }
    }

    /**
     * A copy of the live activities, the oldest first.
     */
    public List<Activity> dumpActivities() {
        synchronized (mActivities) {
            return new ArrayList<>(mActivities);
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            synchronized (mActivities) {
                mActivities.remove(activity);
                mActivities.addLast(activity);
            }
            if (activity instanceof LoginActivity) {
                mLoginExpiredPending = false;
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
                mActivities.addLast(activity);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            synchronized (mActivities) {
                mActivities.remove(activity);
            }
        }
    }

    /* ------------------------------ session ------------------------------ */

    /**
     * True when the error is the server's "login expired" answer. Then the session is ended and
     * the login screen opens with the expiry message (on the main thread, once), so the caller
     * only has to stop. Any other error gives false and nothing happens.
     */
    public boolean checkLoginExpired(Throwable error) {
        if (!(error instanceof ApiError) || !((ApiError) error).isLoginExpired()) {
            return false;
        }
        post(this::onLoginExpired);
        return true;
    }

    private void onLoginExpired() {
        Activity top = topActivity();
        // The launcher and login screens deal with an expired login themselves.
        if (mLoginExpiredPending || top instanceof LoginActivity || top instanceof LauncherActivity) {
            return;
        }
        mLoginExpiredPending = true;
        endSession();
        openLogin(getString(R.string.login_expired));
    }

    /**
     * Ends the session of the current user (token, analytics database, IM login) and opens the
     * login screen, which closes every other screen.
     */
    public void logout() {
        endSession();
        openLogin(null);
    }

    private void endSession() {
        stopPlayer();
        UserManager.getInstance().logout();
        AnalysisManager.getInstance().logout();
        JMessageClient.logout();
    }

    private void openLogin(@Nullable String message) {
        Activity top = topActivity();
        Context context = top != null ? top : this;
        Intent intent = message == null
                ? LoginActivity.createIntent(context)
                : LoginActivity.createIntent(context, message);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ------------------------------ guide and splash ------------------------------ */

    /**
     * Selects the guide flags of a kind of user (the user's type), so student and parent each see
     * their own guides once.
     */
    public void initGuide(int userType) {
        mGuide = new Guide(getSharedPreferences(PREFS_GUIDE, Context.MODE_PRIVATE), userType);
    }

    /**
     * The guide flags of the current kind of user: of the logged-in user when
     * {@link #initGuide(int)} has not run yet.
     */
    public Guide getGuide() {
        if (mGuide == null) {
            com.brareno.dingsail.mvp.modal.User user = UserManager.getInstance().getUser();
            initGuide(user == null ? 0 : user.getType());
        }
        return mGuide;
    }

    /**
     * True until the splash pages have been gone through once.
     */
    public boolean isShowSplash() {
        return !getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).getBoolean(KEY_SPLASH_SHOWN, false);
    }

    /**
     * Records that the splash pages have been shown, so they are not shown again.
     */
    public void showSplash() {
        getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE).edit().putBoolean(KEY_SPLASH_SHOWN, true).apply();
    }

    /**
     * Which one-time guides (hints shown over a screen the first time) have been shown, kept per
     * kind of user. A tag names one guide.
     */
    public static final class Guide {

        private final SharedPreferences mPreferences;
        private final String mPrefix;

        private Guide(SharedPreferences preferences, int userType) {
            mPreferences = preferences;
            mPrefix = userType + ":";
        }

        /**
         * True when the guide under this tag has already been shown.
         */
        public boolean isGuide(String tag) {
            return mPreferences.getBoolean(mPrefix + tag, false);
        }

        /**
         * Marks the guide under this tag as shown.
         */
        public void guide(String tag) {
            mPreferences.edit().putBoolean(mPrefix + tag, true).apply();
        }
    }

    /* ------------------------------ caches ------------------------------ */

    /**
     * Pictures the app makes or fetches: taken and cropped photos, printed images.
     */
    public File getImageCache() {
        return cacheDir("images");
    }

    /**
     * Pictures sent in chats.
     */
    public File getChatImageCache() {
        return cacheDir("chat-images");
    }

    /**
     * Recorded voice messages of the chats (the chat screens record into the same directory).
     */
    public File getChatVoiceCache() {
        return cacheDir("voices");
    }

    private File cacheDir(String name) {
        File dir = $.packageDir(this, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The local copy of the launcher video at this URL, or "" when there is none yet. A missing
     * copy is downloaded in the background, so it is there at a later start.
     */
    public String hasVideo(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = new File(cacheDir("launcher-video"), $.md5.fromString(url));
        if (file.isFile() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        downloadVideo(url, file);
        return "";
    }

    private void downloadVideo(String url, File target) {
        synchronized (mVideoDownloads) {
            if (mVideoDownloads.contains(url)) {
                return;
            }
            mVideoDownloads.add(url);
        }
        new Thread(() -> {
            File temp = new File(target.getParentFile(), target.getName() + ".part");
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[16 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Renamed only when complete, so a partial file is never taken for the video.
                    if (!temp.renameTo(target)) {
                        temp.delete();
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                temp.delete();
            } finally {
                synchronized (mVideoDownloads) {
                    mVideoDownloads.remove(url);
                }
            }
        }, "launcher-video-download").start();
    }

    /* ------------------------------ shared player ------------------------------ */

    /**
     * Told when the shared player starts another video item.
     */
    public interface VideoItemPlayListener {
        void onVideoItemPlay(VideoItem item, Player player);
    }

    private Player player() {
        if (mPlayer == null) {
            mPlayer = new Player();
            mPlayer.addCallback(new Player.Callback() {
                @Override
                public void onPrepared(Player player, boolean success) {
                    if (success && mPlayWhenPrepared) {
                        mPlayWhenPrepared = false;
                        player.play();
                    }
                }

                @Override
                public void onProgress(Player player, long timestamp) {
                }

                @Override
                public void onStateChange(Player player) {
                }

                @Override
                public void onError(Player player, String msg) {
                }
            });
        }
        return mPlayer;
    }

    public SurfaceRenderThread getSurfaceRenderThread() {
        return player().getSurfaceRenderThread();
    }

    public void addPlayerCallback(Player.Callback callback) {
        player().addCallback(callback);
    }

    public void removePlayerCallback(Player.Callback callback) {
        player().removeCallback(callback);
    }

    /**
     * Listeners are held weakly; one that is gone is dropped.
     */
    public void addVideoItemPlayListener(VideoItemPlayListener listener) {
        synchronized (mVideoItemPlayListeners) {
            for (WeakReference<VideoItemPlayListener> reference : mVideoItemPlayListeners) {
                if (reference.get() == listener) {
                    return;
                }
            }
            mVideoItemPlayListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * The video items the shared player plays in turn.
     */
    public List<VideoItem> getVideoItems() {
        return mVideoItems;
    }

    public VideoItem getViewItem(int index) {
        return mVideoItems.get(index);
    }

    /**
     * The index of the item playing in {@link #getVideoItems()}, or -1.
     */
    public int itemIndex() {
        return mItemIndex;
    }

    /**
     * Plays the item's chain from its start: the current video is dropped, the new one prepared
     * and started as soon as it is ready. The listeners are told at once.
     */
    public void play(VideoItem item) {
        Player player = player();
        mItemIndex = mVideoItems.indexOf(item);
        player.reset();
        if (item.getChain() != null) {
            player.setChain(item.getChain());
            mPlayWhenPrepared = true;
            player.prepare();
        }
        synchronized (mVideoItemPlayListeners) {
            Iterator<WeakReference<VideoItemPlayListener>> iterator = mVideoItemPlayListeners.iterator();
            while (iterator.hasNext()) {
                VideoItemPlayListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                } else {
                    listener.onVideoItemPlay(item, player);
                }
            }
        }
    }

    /**
     * Starts the prepared video, or resumes it where it was paused.
     */
    public void play() {
        player().play();
    }

    public void playPlayerRange(long start, long end) {
        player().playRange(start, end);
    }

    public void playerPause() {
        player().pause();
    }

    public void playerStop() {
        player().stop();
    }

    public boolean isPlayerPause() {
        return mPlayer != null && mPlayer.isPause();
    }

    public boolean isPlayerStop() {
        return mPlayer != null && mPlayer.isStop();
    }

    public boolean isPlayerCaching() {
        return mPlayer != null && mPlayer.isCaching();
    }

    /**
     * Length of the video in the player, in milliseconds; 0 with none.
     */
    public long getPlayerDuration() {
        return mPlayer == null ? 0 : mPlayer.duration();
    }

    private void stopPlayer() {
        mPlayWhenPrepared = false;
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mItemIndex = -1;
    }
}
