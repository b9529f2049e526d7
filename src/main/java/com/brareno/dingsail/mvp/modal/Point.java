/*
 * Groups one chart statistic with a list of per-point statistics, both read from JSON by Gson.
 * With no setters, the values come only from deserialization.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Point {
    @SerializedName("statistic")
    private PointStatisticData pointStatisticData;

    public List<PointStatistic> getPointStatistics() {
        return pointStatistics;
    }

    public PointStatisticData getPointStatisticData() {
        return pointStatisticData;
    }

    /**
     * Only this annotation ties the field to the payload key, so the key string must match the
     * payload exactly, even if the field is renamed.
     */
    @SerializedName("pointStatss")
    private List<PointStatistic> pointStatistics;
}
