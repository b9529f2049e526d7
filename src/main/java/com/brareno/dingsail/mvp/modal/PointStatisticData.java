/*
 * Holds one chart series parsed by Gson: x labels as strings, y values as floats, and an int
 * remark array. The accessors return the arrays themselves, so a caller that changes an element
 * changes this object. Any array is null if its key is missing.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

public class PointStatisticData {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("xValues")
    private String[] xValues;
    @SerializedName("yValues")
    private float[] yValues;
    @SerializedName("yRemarks")
    private int[] remarks;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike getId and getName, these three accessors have no get prefix.
     */
    public String[] xValues() {
        return xValues;
    }

    public float[] yValues() {
        return yValues;
    }

    public int[] remarks() {
        return remarks;
    }
}
