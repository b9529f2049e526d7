/*
 * Single holder of the signed-in user: the token, the user record, an API version string and an
 * eye flag, each cached in a field and kept in its own file in the app's private base directory.
 * login and setUser write the record, tell weakly held listeners, and copy the user's eye and time
 * settings into LikeManager with the login flag set. logout deletes only the token file and resets
 * LikeManager's time and login state. The getters read their file lazily, and a missing file means
 * no value.
 */
package com.brareno.dingsail.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brareno.dingsail.App;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.util.$;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public final class UserManager {

    private static UserManager sUserManager;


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



    private File mDir;
    /**
     * Resolved once; all four files live in this same base directory.
     */
    private File getRootDir() {
        if (mDir != null) {
            return mDir;
        }

        synchronized (UserManager.class) {
            if (mDir == null) {
                mDir = App.shared().getDir("base", Context.MODE_PRIVATE);
            }
        }

        return mDir;
    }



    private File mUserLocalFile;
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


    private File mTokenLocalFile;
    private File getTokenLocalFile() {
        if (mTokenLocalFile != null) {
            return mTokenLocalFile;
        }
        File root = getRootDir();

        synchronized (UserManager.class) {
            if (mTokenLocalFile == null) {
                mTokenLocalFile = $.newFile(root, "_t");
            }
        }

        return mTokenLocalFile;
    }



    private File mEyeFile;
    private File getEyeFile() {
        if (mEyeFile != null) {
            return mEyeFile;
        }
        File root = getRootDir();

        synchronized (UserManager.class) {
            if (mEyeFile == null) {
                mEyeFile = $.newFile(root, "_eye");
            }
        }

        return mEyeFile;
    }


    private File mApiVersionFile;
    private File getApiVersionFile() {
        if (mApiVersionFile != null) {
            return mApiVersionFile;
        }
        File root = getRootDir();

        synchronized (UserManager.class) {
            if (mApiVersionFile == null) {
                mApiVersionFile = $.newFile(root, "_a");
            }
        }

        return mApiVersionFile;
    }



    private String mToken;
    private String mEye;
    private String mApiVersion;
    private User mUser;

    public void login(String token, @NonNull User user) {
        mToken = token;
        mUser = user;

        // The token and user fields are already set and written to disk before listeners are told,
        // so a listener that reads back through getToken or getUser finds the new values.
        $.stringToFile(token, getTokenLocalFile());
        $.parcelToFile(user, getUserLocalFile());
        // As in setUser: listeners (screens) hear of it on the main thread, a login on a
        // request's thread included.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            notifyUserUpdate(user);
        } else {
            App.post(() -> notifyUserUpdate(user));
        }

        // Copies the user's eye, rest and usage settings into LikeManager and marks it logged in,
        // as setUser does.
        LikeManager.getInstance().setEyeRight(user.getRightEye());
        LikeManager.getInstance().setEyeLeft(user.getLeftEye());
        LikeManager.getInstance().setRestTime(user.getRestTime());
        LikeManager.getInstance().setStudyTime(user.getUseTime());
        LikeManager.getInstance().setLogin(true);
    }

    public void setApiVersion(String apiVersion) {
        mApiVersion = apiVersion;
        $.stringToFile(apiVersion, getApiVersionFile());
    }

    /**
     * Stored as decimal text; isOpenEye treats only "1" as on, so any other number reads as off.
     */
    public void setEye(int isShowEye) {
        mEye = String.valueOf(isShowEye);
        $.stringToFile(String.valueOf(isShowEye), getEyeFile());
    }

    /**
     * A missing file gives false. An empty cache is filled from the file and compared with "1"; a
     * cached "0" returns false without reading; any other cached value is re-read, so after
     * setEye(1) the file is read again and true comes back.
     */
    public boolean isOpenEye() {
        boolean isOpened = false;
        if (!$.fileExists(getEyeFile())) {
            return isOpened;
        }
        if (TextUtils.isEmpty(mEye)) {
            mEye = $.stringFromFile(getEyeFile());
            return "1".equals(mEye);
        }
        if (mEye.equals("0")) {
            return isOpened;
        }

        mEye = $.stringFromFile(getEyeFile());
        return "1".equals(mEye);
    }


    /**
     * The file is checked before the cache, so once the file is gone this returns an empty string
     * even if a value is still cached.
     */
    public String getApiVersion() {
        if (!$.fileExists(getApiVersionFile())) {
            return "";
        }
        if (mApiVersion != null) {
            return mApiVersion;
        }

        mApiVersion = $.stringFromFile(getApiVersionFile());
        return mApiVersion;
    }




    /**
     * Null when the token file is absent, whatever mToken holds; otherwise the cached token, read
     * from the file the first time.
     */
    public String getToken() {
        if (!$.fileExists(getTokenLocalFile())) {
            return null;
        }

        if (mToken != null) {
            return mToken;
        }

        mToken =$.stringFromFile(getTokenLocalFile());
        return mToken;
    }


    /**
     * Only the token file and field are cleared; the user file and mUser stay, so getUser still
     * returns the last user, and a later setUser keeps that user's saved password, remember flag
     * and phone number.
     */
    public void logout() {
        $.deleteFile(getTokenLocalFile());
        mToken = null;

        LikeManager.getInstance().setStudyTime(0);
        LikeManager.getInstance().setEndTime(0L);
        LikeManager.getInstance().setLogin(false);
    }


    public void setUser(User user) {
        if (user == null) {
            return;
        }

        // 保留之前保存的密码、记住密码状态和手机号
        User oldUser = getUser();
        // The incoming object itself is changed, so the caller's User ends up carrying the old
        // values too.
        if (oldUser != null) {
            user.setPassword(oldUser.getPassword());
            user.setRememberPassword(oldUser.isRememberPassword());
            user.setPhoneNumber(oldUser.getPhoneNumber());
        }
        mUser = user;
        $.parcelToFile(user, getUserLocalFile());


        // Listeners run directly when already on the main thread; otherwise the call is handed to
        // App.post.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            notifyUserUpdate(user);
        } else {
            App.post(() -> notifyUserUpdate(user));
        }

        LikeManager.getInstance().setEyeRight(user.getRightEye());
        LikeManager.getInstance().setEyeLeft(user.getLeftEye());
        LikeManager.getInstance().setRestTime(user.getRestTime());
        LikeManager.getInstance().setStudyTime(user.getUseTime());
        LikeManager.getInstance().setLogin(true);
    }

    /**
     * Only type 1 counts; with no stored user the result is false.
     */
    public boolean isParent() {
        return getUser() != null && getUser().getType() == 1;
    }


    /**
     * Read from the file once and then served from the field, so the file is not consulted again
     * while a user is cached; a null result is retried on the next call.
     */
    public User getUser() {
        if (mUser == null) {
            mUser = $.parcelFromFile(getUserLocalFile(), User.CREATOR);
        }

        return mUser;
    }



    public interface OnUserUpdateListener {
        void onUserUpdate(User user);
    }

    /**
     * Listeners are held weakly, so one not referenced elsewhere, such as a lambda kept only here,
     * can be collected and silently stop receiving updates.
     */
    private final LinkedList<WeakReference<OnUserUpdateListener>> mUserUpdateListeners = new LinkedList<>();

    private void notifyUserUpdate(User user) {
        // Cleared references are pruned during delivery; since new listeners go to the front, the
        // most recently added one is told first.
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();

            while (iterator.hasNext()) {
                OnUserUpdateListener userUpdateListener = iterator.next().get();
                if (userUpdateListener == null) {
                    iterator.remove();
                    continue;
                }
                userUpdateListener.onUserUpdate(user);
            }
        }
    }

    /**
     * Adding the same listener twice has no effect, because matching is by identity.
     */
    public void addUserUpdateListener(OnUserUpdateListener listener) {
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();
            boolean added = false;

            while (iterator.hasNext()) {
                OnUserUpdateListener userUpdateListener = iterator.next().get();
                if (userUpdateListener == null) {
                    iterator.remove();
                    continue;
                }
                if (listener == userUpdateListener) {
                    added = true;
                }
            }

            if (!added) {
                mUserUpdateListeners.addFirst(new WeakReference<>(listener));
            }
        }
    }


    /**
     * Removes every entry holding this exact listener, along with any cleared ones.
     */
    public void removeUserUpdateListener(OnUserUpdateListener listener) {
        synchronized (mUserUpdateListeners) {
            Iterator<WeakReference<OnUserUpdateListener>> iterator = mUserUpdateListeners.iterator();

            while (iterator.hasNext()) {
                OnUserUpdateListener userUpdateListener = iterator.next().get();
                if (userUpdateListener == null) {
                    iterator.remove();
                    continue;
                }
                if (listener == userUpdateListener) {
                    iterator.remove();
                }
            }
        }
    }



}
