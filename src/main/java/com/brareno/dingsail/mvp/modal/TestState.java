/*
 * Describes one test entry parsed by Gson, with a date, a status value, a right rate and a nested
 * list of entries of the same type; the four int constants name state codes.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestState {
    public static final int STATE_FALL = 0;//跌
    public static final int STATE_RISE = 1;//涨
    public static final int STATE_UNCHANGED = 2;//不变
    public static final int STATE_NONE = 3;//无
    @SerializedName("testDate")
    private String date;
    /**
     * The JSON key "statusValue" fills stateValue.
     */
    @SerializedName("statusValue")
    private float stateValue;
    @SerializedName("rightRate")
    private float rightRate;
    /**
     * Self-referencing list, so JSON under "reportTestStats" can nest entries of this same class.
     */
    @SerializedName("reportTestStats")
    private List<TestState> reportStates;
}
