package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

/**
 * How the student did on one knowledge point: how many questions were practised, how many were
 * right and the error rate in percent. The entries come in the "pointStatss" list of a point
 * report under the same keys as the parent side's DistributioInfo.PointStatssBean.
 */
public class PointStatistic {

    @SerializedName("pointName")
    private String name;

    @SerializedName("testCount")
    private int totalCount;

    private int rightCount;

    @SerializedName("errorRate")
    private String rate;

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getRightCount() {
        return rightCount;
    }

    /**
     * The error rate in percent, as the server formats it (e.g. "12.5").
     */
    public String getRate() {
        return rate;
    }
}
