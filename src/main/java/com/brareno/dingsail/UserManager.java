/*
 * Keeps the signed-in user's token, profile and API version both in memory and in three files
 * under the app's private "base" directory, and notifies registered listeners when the user
 * changes. One shared instance serves the whole process, and each file handle is resolved once and
 * then reused. Getters answer from memory first and fall back to reading the file; getToken and
 * getApiVersion treat a missing file as no value. Listeners are held weakly, so one that is no
 * longer referenced elsewhere is dropped the next time the list is walked.
 */
package com.brareno.dingsail;

import android.content.Context;
import android.os.Looper;

import com.brareno.dingsail.mvp.modal.User;
import com.brareno.util.$;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用户管理
 */
public final class UserManager {
    private static UserManager sUserManager;

    /**
     * Weak references keep registration from holding listeners alive. All access locks on this
     * list itself.
     */
    private final LinkedList<WeakReference<OnUserUpdateListener>> mUserUpdateListeners = new LinkedList<>();

    private File mDir;
    private File mUserLocalFile;
    private File mTokenLocalFile;
    private File mApiVersionFile;

    private User mUser;

    private String mToken;
    private String mApiVersion;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (sUserManager != null) {
            return sUserManager;
        }
        synchronized (UserManager.class) {
            if (sUserManager == null) {
                sUserManager = new UserManager();
            }
        }
        return sUserManager;
    }

    private File getRootDir() {
        if (mDir != null) {
            return mDir;
        }
        synchronized (UserManager.class) {
            if (mDir == null) {
                // Context.getDir creates the directory when it does not yet exist.
                mDir = App.shared().getDir("base", Context.MODE_PRIVATE);
            }
        }
        return mDir;
    }

    private File getUserLocalFile() {
        if (mUserLocalFile != null) {
            return mUserLocalFile;
        }

        File dir = getRootDir();

        synchronized (UserManager.class) {
            if (mUserLocalFile == null) {
                mUserLocalFile = $.newFile(dir, "_u");
            }
        }

        return mUserLocalFile;
    }

    private File getTokenLocalFile() {
        if (mTokenLocalFile != null) {
            return mTokenLocalFile;
        }

        File dir = getRootDir();

        synchronized (UserManager.class) {
            if (mTokenLocalFile == null) {
                mTokenLocalFile = $.newFile(dir, "_t");
            }
        }

        return mTokenLocalFile;
    }

    private File getApiVersionFile() {
        if (mApiVersionFile != null) {
            return mApiVersionFile;
        }

        File dir = getRootDir();

        synchronized (UserManager.class) {
            if (mApiVersionFile == null) {
                mApiVersionFile = $.newFile(dir, "_a");
            }
        }

        return mApiVersionFile;
    }

    /**
     * Updates memory, then both files, then notifies listeners on the calling thread.
     */
    public void login(String token, User user) {
        mToken = token;
        mUser = user;

        $.stringToFile(token, getTokenLocalFile());
        $.parcelToFile(user, getUserLocalFile());

        notifyUserUpdate(user);
    }

    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;

        $.stringToFile(apiVersion, getApiVersionFile());
    }

    public String getApiVersion() {
        // The file is checked before the cache, so a missing file yields an empty string rather
        // than null.
        if (!$.fileExists(getApiVersionFile())) {
            return "";
        }

        if (mApiVersion != null) {
            return mApiVersion;
        }

        mApiVersion = $.stringFromFile(getApiVersionFile());

        return mApiVersion;
    }

    public String getToken() {
        // The file check comes first, so once the token file is gone this returns null whatever
        // mToken holds.
        if (!$.fileExists(getTokenLocalFile())) {
            return null;
        }

        if (mToken != null) {
            return mToken;
        }

        mToken = $.stringFromFile(getTokenLocalFile());

        return mToken;
    }

    public void logout() {
        // Only the token is removed; the user file and mUser stay, so getUser still returns the
        // last profile.
        $.deleteFile(getTokenLocalFile());

        mToken = null;
    }

    public void setUser(User user) {
        if (user == null) {
            return;
        }

        // Password, remember flag and phone number are always replaced with the stored user's
        // values. For example, if the saved user has the remember flag set, the new object gets it
        // set too.
        User u = getUser();
        if (u != null) {
            user.setPassword(u.getPassword());
            user.setRememberPassword(u.isRememberPassword());
            user.setPhoneNumber(u.getPhoneNumber());
        }
        mUser = user;

        $.parcelToFile(mUser, getUserLocalFile());

        // Listeners always run on the main thread: directly when already on it, otherwise posted
        // through App.post.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            notifyUserUpdate(user);
        } else {
            App.post(() -> notifyUserUpdate(user));
        }

    }

    public User getUser() {
        if (mUser == null) {
            // While the result stays null, each call reads the file again.
            mUser = $.parcelFromFile(getUserLocalFile(), User.CREATOR);
        }

        return mUser;
    }

    private void notifyUserUpdate(User user) {
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<UserManager.OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();
            OnUserUpdateListener u;
            while (iterator.hasNext()) {
                u = iterator.next().get();
                if (u == null) {
                    iterator.remove();
                    continue;
                }
                u.onUserUpdate(user);
            }
        }
    }

    public void addUserUpdateListener(OnUserUpdateListener userUpdateListener) {
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<UserManager.OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();
            OnUserUpdateListener u;
            boolean exists = false;
            while (iterator.hasNext()) {
                u = iterator.next().get();
                if (u == null) {
                    iterator.remove();
                    continue;
                }
                // Compares by identity, not equals, so the same object is never registered twice.
                if (userUpdateListener == u) {
                    exists = true;
                }
            }
            if (!exists) {
                // addFirst means the most recently added listener is notified first.
                mUserUpdateListeners.addFirst(new WeakReference<>(userUpdateListener));
            }
        }
    }

    public void removeUserUpdateListener(OnUserUpdateListener userUpdateListener) {
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<UserManager.OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();
            OnUserUpdateListener u;
            while (iterator.hasNext()) {
                u = iterator.next().get();
                // One pass removes the given listener and also prunes any references that have
                // been cleared.
                if (u == null || userUpdateListener == u) {
                    iterator.remove();
                }
            }
        }
    }

    public interface OnUserUpdateListener {
        void onUserUpdate(User user);
    }
}
