/*
 * Holds the result of one knowledge point, parsed by Gson. It records the structure and
 * sub-structure it belongs to, a level with an encouragement text, a status code with a display
 * value, and a right rate. The four STATE_ constants name the status codes that getState may be
 * compared with.
 */
package com.brareno.dingsail.mvp.modal;

import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

public class PointState {
    /**
     * Declared with no members and no retention, and applied nowhere in this class.
     */
    public @interface State {}

    /**
     * STATE_NONE is 3, and fall, rise and unchanged take 0, 1 and 2. Compare these against
     * getState, not against the ordering of the values.
     */
    public static final int STATE_NONE = 3;
    public static final int STATE_FALL = 0;
    public static final int STATE_RISE = 1;
    public static final int STATE_UNCHANGED = 2;

    @SerializedName("structId")
    private int id;
    @SerializedName("structName")
    private String name;

    @SerializedName("smallStructId")
    private int partId;
    @SerializedName("smallStructName")
    private String partName;
    @SerializedName("standard")
    private String level;

    @SerializedName("standardInfo")
    private String encourage;

    /**
     * Filled from "status"; the matching text for display arrives separately in stateValue.
     */
    @SerializedName("status")
    private int state;
    @SerializedName("statusValue")
    private String stateValue;
    @SerializedName("rightRate")
    private String rightRate;

    @SerializedName("pointName")
    private String pointName;

    public PointState() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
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

    /**
     * The raw string is kept as parsed, and each call returns the result of passing it through
     * $.fixFloatNumber.
     */
    public String getRightRate() {
        return $.fixFloatNumber(rightRate);
    }

    public String getPointName() {
        return pointName;
    }
}
