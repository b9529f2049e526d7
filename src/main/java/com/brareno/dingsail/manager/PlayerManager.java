/*
 * Single registry of media players, one per tag out of three, held through weak references in a
 * list ordered newest first. getPlayer finds the player for a tag and creates it on request.
 * putPlayer registers a player and stops and releases any other live one with the same tag.
 * destroy schedules a tag's release on the main thread eight seconds later, and a getPlayer for
 * that tag in the meantime cancels it.
 */
package com.brareno.dingsail.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringDef;

import com.brareno.dingsail.App;
import com.brareno.media.player.Player;
import com.brareno.util.$;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class PlayerManager {

    public static final String TAG_DEFAULT = "default";
    public static final String TAG_SECOND = "second";
    public static final String TAG_THREE = "three";

    /**
     * Starts at -1 and is only stored and returned here; nothing in this class reads it.
     */
    private int mCurrentPosition = -1;
    /**
     * One release task per tag; destroy posts and getPlayer cancels the same instance, which
     * removeCallbacks needs in order to match.
     */
    private Map<String, Runnable> mTagDestroy = new HashMap<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    private PlayerManager() {
        // Looks the player up without creating one, stops and releases it, then drops its entry
        // and any cleared references; when no player is found, only cleared references are
        // removed.
        mTagDestroy.put(TAG_DEFAULT, () -> {
            Player player = getPlayer(TAG_DEFAULT);
            if (player != null) {
                player.stop();
                player.release();
            }
            synchronized (mPlayers) {
                Iterator<WeakReference<Player>> iterator = mPlayers.iterator();
                while (iterator.hasNext()) {
                    Player temp = iterator.next().get();
                    if (temp == null || temp == player) {
                        iterator.remove();
                    }
                }
            }
        });


        mTagDestroy.put(TAG_SECOND, () -> {
            Player player = getPlayer(TAG_SECOND);
            if (player != null) {
                player.stop();
                player.release();
            }
            synchronized (mPlayers) {
                Iterator<WeakReference<Player>> iterator = mPlayers.iterator();
                while (iterator.hasNext()) {
                    Player temp = iterator.next().get();
                    if (temp == null || temp == player) {
                        iterator.remove();
                    }
                }
            }
        });

        mTagDestroy.put(TAG_THREE, () -> {
            Player player = getPlayer(TAG_THREE);
            if (player != null) {
                player.stop();
                player.release();
            }
            synchronized (mPlayers) {
                Iterator<WeakReference<Player>> iterator = mPlayers.iterator();
                while (iterator.hasNext()) {
                    Player temp = iterator.next().get();
                    if (temp == null || temp == player) {
                        iterator.remove();
                    }
                }
            }
        });

    }




    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }





    private static volatile PlayerManager sInstance;

    public static PlayerManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (PlayerManager.class) {
            if (sInstance == null) {
                sInstance = new PlayerManager();
            }
        }

        return sInstance;
    }


    /**
     * Weak references let players be collected when nothing else holds them; each scan removes
     * entries whose player is gone.
     */
    private final LinkedList<WeakReference<Player>> mPlayers = new LinkedList<>();

    public Player getPlayer(@Tag String tag) {
        return getPlayer(tag, false);
    }

    /**
     * Cancelling the pending release first keeps a player alive if it is fetched again within the
     * eight seconds. If several live entries share the tag, the last one in the list, which is the
     * oldest added, is returned. With autoCreated false and no match, the result is null.
     */
    public Player getPlayer(@Tag String tag, boolean autoCreated) {
        Player autoCreatedPlayer = null;
        synchronized (mPlayers) {
            Runnable runnable = mTagDestroy.get(tag);
            if (runnable != null) {
                mMainHandler.removeCallbacks(runnable);
            }
            Iterator<WeakReference<Player>> iterator = mPlayers.iterator();
            while (iterator.hasNext()) {
                Player player = iterator.next().get();
                if (player == null) {
                    iterator.remove();
                    continue;
                }
                if (tag.equals(player.getTag())) {
                    autoCreatedPlayer = player;
                }
            }

            if (autoCreated && autoCreatedPlayer == null) {
                autoCreatedPlayer = new Player(App.getInstance(), tag, mPlayerCacheDir);
                mPlayers.addFirst(new WeakReference<>(autoCreatedPlayer));
            }
        }
        return autoCreatedPlayer;
    }

    /**
     * Field initializers run before the constructor body, so this directory is set before any
     * player can be created.
     */
    private final String mPlayerCacheDir = $.packageDir(App.getInstance(), "player").getAbsolutePath();

    /**
     * A player already in the list keeps its place; otherwise it goes to the front. This does not
     * cancel a pending destroy for the tag, and that destroy, when it fires, releases whatever
     * player getPlayer finds at that moment.
     */
    public void putPlayer(Player player) {
        Player putted = null;

        synchronized (mPlayers) {
            Iterator<WeakReference<Player>> iterator = mPlayers.iterator();

            while (iterator.hasNext()) {
                Player compared = iterator.next().get();
                if (compared == null) {
                    iterator.remove();
                    continue;
                }
                if (player.getTag().equals(compared.getTag())) {
                    if (player == compared) {
                        putted = compared;
                    } else {
                        compared.stop();
                        compared.release();
                        iterator.remove();
                    }
                }
            }

            if (putted == null) {
                mPlayers.addFirst(new WeakReference<>(player));
            }
        }
    }


    /**
     * Checked only by lint at the call site; with source retention, nothing limits tags at run
     * time.
     */
    @StringDef({
            TAG_DEFAULT, TAG_SECOND, TAG_THREE,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {

    }


    public void destroy(String tag) {
        Runnable runnable = mTagDestroy.get(tag);
        if (runnable != null) {

            // 1000 * 8 is eight seconds in milliseconds; removing first means repeated calls
            // restart the delay instead of queueing a second release. Tags without a task are
            // ignored.
            mMainHandler.removeCallbacks(runnable);
            mMainHandler.postDelayed(runnable, 1000 * 8);
        }
    }

}
