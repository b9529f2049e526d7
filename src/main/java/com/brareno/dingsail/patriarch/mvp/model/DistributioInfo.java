package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The error distribution of one month ("yyyy-MM" in ym) for one subject: a chart of the error rate
 * over the month and, per knowledge point, how many questions were practised and answered right.
 */
public class DistributioInfo {

    private String ym;
    private StatisticBean statistic;
    private List<PointStatssBean> pointStatss;

    public String getYm() {
        return ym;
    }

    public StatisticBean getStatistic() {
        return statistic;
    }

    /**
     * Never null; without points an empty list is returned.
     */
    public List<PointStatssBean> getPointStatss() {
        return pointStatss == null ? new ArrayList<>() : pointStatss;
    }

    /**
     * The chart's points: one x label and one y value (an error rate from 0 to 100) per point.
     */
    public static class StatisticBean {

        private List<String> xValues;
        private List<Float> yValues;

        /**
         * Never null.
         */
        public List<String> getXValues() {
            return xValues == null ? new ArrayList<>() : xValues;
        }

        /**
         * Never null.
         */
        public List<Float> getYValues() {
            return yValues == null ? new ArrayList<>() : yValues;
        }
    }

    /**
     * One knowledge point: its name, the error rate in percent and the practised and right counts.
     */
    public static class PointStatssBean {

        private String pointName;
        private String errorRate;
        private int testCount;
        private int rightCount;

        public String getPointName() {
            return pointName;
        }

        /**
         * As the server formats it, e.g. "12.5".
         */
        public String getErrorRate() {
            return errorRate;
        }

        public int getTestCount() {
            return testCount;
        }

        public int getRightCount() {
            return rightCount;
        }
    }
}
