/*
 * Read-only result of one test, filled from JSON by Gson through the SerializedName keys; the
 * getters return stored values without any arithmetic.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

public class TestReport {
    /**
     * The JSON keys "testDate" and "testCount" land in fields named at and count.
     */
    @SerializedName("testDate")
    private String at;
    @SerializedName("testCount")
    private int count;
    @SerializedName("errorCount")
    private int errorCount;//本次错题数
    @SerializedName("rightCount")
    private int rightCount;
    /**
     * Taken as parsed and not recomputed here from rightCount and count.
     */
    @SerializedName("rightRate")
    private float rightRate;
    @SerializedName("newErrorCount")
    private int newErrorCount;
    @SerializedName("oldErrorCount")
    private int oldErrorCount;
    public String getAt() {
        return at;
    }
    public int getCount() {
        return count;
    }
    public int getRightCount() {
        return rightCount;
    }
    public float getRightRate() {
        return rightRate;
    }
    public int getErrorCount() {
        return errorCount;
    }
    public int getOldErrorCount() {
        return oldErrorCount;
    }
    public int getNewErrorCount() {
        return newErrorCount;
    }
}
