/*
 * Keeps app settings in a private SharedPreferences file named "commons", reached through a lazily
 * created singleton with typed getters and setters for login, push, first-run, eye-mode colour and
 * timing values. The constructor runs once inside getInstance and stores the preferences in a
 * static field that every accessor reads, so an instance from getInstance is the only way in. Each
 * setter opens its own editor and calls commit, which writes synchronously, so the value is on
 * disk when the call returns. Readers never fail on a missing key; each supplies its own default
 * instead.
 */
package com.brareno.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brareno.app.BaseApplication;

public final class CommonManager {


    /**
     * Set by the private constructor and read by every getter and setter through
     * getSharedPreferences.
     */
    private volatile static SharedPreferences mSharedPreferences;

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile CommonManager sCommonManager;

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

    public static CommonManager getInstance() {
        // The unsynchronized check serves every call after the first without taking the lock.
        if (sCommonManager != null) {
            return sCommonManager;
        }
        synchronized (CommonManager.class) {
            // Checked again under the lock so two threads racing on the first call do not each
            // build an instance.
            if (sCommonManager == null)
                sCommonManager = new CommonManager();
        }
        return sCommonManager;
    }

    /**
     * Needs BaseApplication.getInstance() to be ready before the first getInstance call; the file
     * name and private mode fix where every key of this class is stored.
     */
    private CommonManager() {
        mSharedPreferences = BaseApplication.getInstance().getSharedPreferences("commons", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public boolean isLogin() {
        return getSharedPreferences().getBoolean(KEY_LOGIN, false);
    }

    public boolean isJpush() {
        return getSharedPreferences().getBoolean(KEY_JPUSH, false);
    }

    public boolean isFirstEye() {
        // An absent key reads as true, so this stays true until setFirstEye(false) is stored;
        // isFirst works the same way with KEY_FIRST.
        return getSharedPreferences().getBoolean(KEY_EYE, true);
    }

    public boolean isFirst() {
        return getSharedPreferences().getBoolean(KEY_FIRST, true);
    }

    /**
     * 读取护眼模式是否开启
     *
     * @return boolean
     */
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
        // Alpha defaults to 130, unlike the colour channels that default to 0, so an unset alpha
        // is never zero.
        return getSharedPreferences().getInt(KEY_EYE_ALPHA, 130);
    }

    public String eyeLeft() {
        // Both eye strings fall back to "--" when nothing is stored.
        return getSharedPreferences().getString(KEY_EYE_LEFT, "--");
    }

    public String eyeRight() {
        return getSharedPreferences().getString(KEY_EYE_RIGHT, "--");
    }

    public int studyTime() {
        // Study and rest times are stored as int, pause and end times as long; reading a key
        // through the getter of the other type throws ClassCastException.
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

    /**
     * Removes every key in the commons file, including login and eye settings, not only the keys
     * this class names.
     */
    public void clear() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Removes only the two like keys in one commit and leaves every other setting in place.
     */
    public void clearLike() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(KEY_LIKE_ID);
        editor.remove(KEY_LIKE);
        editor.commit();
    }

    public void setFirst(boolean isFirst) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_FIRST, isFirst);
        editor.commit();
    }

    public void setLogin(boolean isLogin) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_LOGIN, isLogin);
        editor.commit();
    }

    public void setJpush(boolean isJpush) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_JPUSH, isJpush);
        editor.commit();
    }

    public void setFirstEye(boolean isFirstEye) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE, isFirstEye);
        editor.commit();
    }

    public void setStudyTime(int time) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_STUDY_TIME, time);
        editor.commit();
    }

    public void setPauseTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(KEY_PAUSE_TIME, time);
        editor.commit();
    }

    public void setEndTime(long time) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(KEY_END_TIME, time);
        editor.commit();
    }

    public void setRestTime(int time) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_REST_TIME, time);
        editor.commit();
    }

    public void setEyeLeft(String eyeLeft) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_EYE_LEFT, eyeLeft);
        editor.commit();
    }

    public void setEyeRight(String eyeRight) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_EYE_RIGHT, eyeRight);
        editor.commit();
    }

    public void setEyeAlpha(int eyeAlpha) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_EYE_ALPHA, eyeAlpha);
        editor.commit();
    }

    /**
     * Writes red alone; green and blue change only through the five-argument setOpenEye.
     */
    public void setEyeRed(int eyeRed) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(KEY_EYE_RED, eyeRed);
        editor.commit();
    }

    /**
     * Turning eye mode on stores the index and the three channels together in one commit; turning
     * it off removes them, so eyeRed, eyeGreen, eyeBlue and eyeIndex then read 0. Alpha and the
     * left and right strings stay as they were either way.
     */
    public void setOpenEye(boolean openEye, int index, int red, int green, int blue) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE_OPEN, openEye);
        if (openEye) {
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
     * Changes only the on/off flag and keeps any stored colours and index, unlike the overload
     * above, which removes them when switching off.
     */
    public void setOpenEye(boolean openEye) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(KEY_EYE_OPEN, openEye);
        editor.commit();
    }
}
