/*
 * Holds a report entry parsed by Gson. It has a level with an encouragement text, a status code
 * with a display value, and a right rate. Through reportStates, each entry can hold child entries
 * of the same type, forming a tree as deep as the payload goes.
 */
package com.brareno.dingsail.mvp.modal;

import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportState {
    /**
     * Package-private, with no members, and applied nowhere in this class.
     */
    @interface State {}

    /**
     * The status codes that getState may be compared with: 3 for none, and 0, 1 and 2 for fall,
     * rise and unchanged.
     */
    public static final int STATE_NONE = 3;
    public static final int STATE_FALL = 0;
    public static final int STATE_RISE = 1;
    public static final int STATE_UNCHANGED = 2;

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    @SerializedName("standard")
    private String level;
    @SerializedName("standardInfo")
    private String encourage;

    @SerializedName("status")
    private int state;
    @SerializedName("statusValue")
    private String stateValue;
    @SerializedName("rightRate")
    private String rightRate;

    /**
     * Uses the same "reportTestStats" key as Report's list, so each level of the tree is parsed
     * the same way. It is null at a leaf when the key is missing.
     */
    @SerializedName("reportTestStats")
    private List<ReportState> reportStates;

    public ReportState() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getEncourage() {
        return encourage;
    }

    public int getState() {
        return state;
    }

    public String getStateValue() {
        return stateValue;
    }

    public List<ReportState> getReportStates() {
        return reportStates;
    }

    /**
     * Returns the raw string after passing it through $.fixFloatNumber; the field itself is never
     * changed.
     */
    public String getRightRate() {
        return $.fixFloatNumber(rightRate);
    }
}
