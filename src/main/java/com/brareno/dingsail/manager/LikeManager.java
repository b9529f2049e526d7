package com.brareno.dingsail.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brareno.app.BaseApplication;
import com.brareno.dingsail.mvp.modal.Course;

/**
 * Single access point for the "commons" preference file. Every getter supplies its own default, so
 * a key that was never written or was cleared reads as that default.
 */
public final class LikeManager {


    /**
     * These strings are the names under which values are saved; renaming one makes its existing
     * saved value unreachable, and the getter then returns its default.
     */
    private String KEY_LIKE_ID = "id";
    private String KEY_LIKE = "like";
    private String KEY_LOGIN = "login";
    private String KEY_EYE = "eye";
    private String KEY_EYE_OPEN = "eye_open";
    private String KEY_EYE_INDEX = "eye_index";
    private String KEY_FIRST = "first";
    private String KEY_EYE_RED = "eye_red";
    private String KEY_EYE_GREEN = "eye_green";
    private String KEY_EYE_BLUE = "eye_blue";
    private String KEY_EYE_ALPHA = "eye_alpha";
    private String KEY_EYE_LEFT = "eye_left";
    private String KEY_EYE_RIGHT = "eye_right";
    private String KEY_STUDY_TIME = "app_study";
    private String KEY_PAUSE_TIME = "app_pause";
    private String KEY_END_TIME = "app_end";
    private String KEY_REST_TIME = "rest_time";
    private String KEY_JPUSH = "jpush";


    private static volatile LikeManager sCommonManager;
    /**
     * Static, but assigned only in the private constructor, so it stays null until getInstance()
     * has run once.
     */
    private static volatile SharedPreferences mSharedPreferences;

    private LikeManager() {
        mSharedPreferences = BaseApplication.getInstance().getSharedPreferences("commons",
                Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking. The volatile field means the fast path only sees a fully built
     * instance. The second null check inside the lock stops two racing threads from each creating
     * one.
     */
    public static LikeManager getInstance() {

        if (sCommonManager != null) {
            return sCommonManager;
        }
        synchronized (LikeManager.class) {
            if (sCommonManager == null) {
                sCommonManager = new LikeManager();
            }
        }
        return sCommonManager;
    }

    private static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * 查询课程是否喜欢
     *
     * @param course 课程
     * @return true 喜欢
     */
    public boolean isLike(Course course) {
        // Only one course id and one like flag are stored. Any course other than the last one
        // passed to setLike reads as not liked. Ids are compared as text, e.g. id 42 matches the
        // stored "42".
        if (getSharedPreferences().getString(KEY_LIKE_ID, "")
                .equals(String.valueOf(course.getId()))) {
            return getSharedPreferences().getBoolean(KEY_LIKE, false);
        }
        return false;
    }

    public boolean hasLike(Course course) {
        // True once any id has been stored, until clearLike or clear removes it.
        return !TextUtils.isEmpty(getSharedPreferences().getString(KEY_LIKE_ID, ""));
    }

    public boolean isLogin() {
        return getSharedPreferences().getBoolean(KEY_LOGIN, false);
    }

    public boolean isJpush() {
        return getSharedPreferences().getBoolean(KEY_JPUSH, false);
    }

    public boolean isFirstEye() {
        // Defaults to true, so a fresh install reports a first run until setFirstEye(false) is
        // saved.
        return getSharedPreferences().getBoolean(KEY_EYE, true);
    }

    public boolean isFirst() {
        // Defaults to true until setFirst(false) is saved.
        return getSharedPreferences().getBoolean(KEY_FIRST, true);
    }

    public boolean isOpenEye() {
        return getSharedPreferences().getBoolean(KEY_EYE_OPEN, false);
    }

    public int eyeIndex() {
        return getSharedPreferences().getInt(KEY_EYE_INDEX, 0);
    }

    public int eyeRed() {
        return getSharedPreferences().getInt(KEY_EYE_RED, 0);
    }

    public int eyeGreen() {
        return getSharedPreferences().getInt(KEY_EYE_GREEN, 0);
    }

    public int eyeBlue() {
        return getSharedPreferences().getInt(KEY_EYE_BLUE, 0);
    }

    public int eyeAlpha() {
        // Alpha defaults to 130 while the colour channels default to 0.
        return getSharedPreferences().getInt(KEY_EYE_ALPHA, 130);
    }

    public String eyeLeft() {
        // "--" is returned when no value has been saved.
        return getSharedPreferences().getString(KEY_EYE_LEFT, "--");
    }

    public String eyeRight() {
        return getSharedPreferences().getString(KEY_EYE_RIGHT, "--");
    }

    public int studyTime() {
        return getSharedPreferences().getInt(KEY_STUDY_TIME, 0);
    }

    public long pauseTime() {
        return getSharedPreferences().getLong(KEY_PAUSE_TIME, 0);
    }

    public long endTime() {
        return getSharedPreferences().getLong(KEY_END_TIME, 0);
    }

    public int restTime() {
        return getSharedPreferences().getInt(KEY_REST_TIME, 0);
    }

    public void clear() {

        // commit() writes synchronously and returns only after the write. clear() removes every
        // key in this file, including login, like and eye settings.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();

    }

    public void clearLike() {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Both keys go in one commit, so hasLike and isLike report false afterwards.
        editor.remove(KEY_LIKE_ID);
        editor.remove(KEY_LIKE);
        editor.commit();

    }

    public void setLike(Course course, boolean like) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Overwrites any previously stored course, keeping at most one like record.
        editor.putString(KEY_LIKE_ID, String.valueOf(course.getId()));
        editor.putBoolean(KEY_LIKE, like);
        editor.commit();

    }

    public void setLike(String id, boolean like) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_LIKE_ID, id);
        editor.putBoolean(KEY_LIKE, like);
        editor.commit();

    }

    public void setFirst(boolean first) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_FIRST, first);
        editor.commit();
    }

    public void setLogin(boolean login) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_LOGIN, login);
        editor.commit();
    }

    public void setJpush(boolean login) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_JPUSH, login);
        editor.commit();
    }

    public void setFirstEye(boolean eye) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE, eye);
        editor.commit();
    }

    public void setStudyTime(int study) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_STUDY_TIME, study);
        editor.commit();
    }

    public void setPauseTime(long pause) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(KEY_PAUSE_TIME, pause);
        editor.commit();
    }

    public void setEndTime(long end) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(KEY_END_TIME, end);
        editor.commit();
    }

    public void setRestTime(int restTime) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_REST_TIME, restTime);
        editor.commit();
    }

    public void setEyeLeft(String left) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_EYE_LEFT, left);
        editor.commit();
    }

    public void setEyeRight(String right) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_EYE_RIGHT, right);
        editor.commit();
    }

    public void setEyeAlpha(int alpha) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_EYE_ALPHA, alpha);
        editor.commit();
    }

    public void setEyeRed(int red) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_EYE_RED, red);
        editor.commit();
    }

    /**
     * Switching on writes colour and index in the same commit as the flag. Switching off removes
     * them, so their getters fall back to 0.
     */
    public void setOpenEye(boolean open, int index, int red, int green, int blue) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE_OPEN, open);
        if (open) {
            editor.putInt(KEY_EYE_RED, red);
            editor.putInt(KEY_EYE_GREEN, green);
            editor.putInt(KEY_EYE_BLUE, blue);
            editor.putInt(KEY_EYE_INDEX, index);
        } else {
            editor.remove(KEY_EYE_RED);
            editor.remove(KEY_EYE_GREEN);
            editor.remove(KEY_EYE_BLUE);
            editor.remove(KEY_EYE_INDEX);
        }
        editor.commit();

    }

    /**
     * Changes only the flag; stored colour and index are kept.
     */
    public void setOpenEye(boolean open) {

        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE_OPEN, open);
        editor.commit();

    }

}
