/*
 * Holds one period of test statistics: year, month, ym, a test count, and an overall series of x
 * labels paired with y values, plus one such series per type in TypesBean. The fields are plain,
 * filled through setters, and the getters hand them back with a null guard on some lists only.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;
import java.util.List;

public class AnalysisBean {

    private String year;
    private String month;
    private String ym;
    private int testCount;
    private List<String> xvalues;
    private List<Integer> yvalues;
    private List<TypesBean> types;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    /**
     * A null field gives a new empty list that is not stored, so items added to it are lost. Keep
     * a list through setTypes.
     */
    public List<TypesBean> getTypes() {
        return types==null?new ArrayList<>():types;
    }

    public List<String> getXvalues() {
        return xvalues==null?new ArrayList<>():xvalues;
    }

    public void setXvalues(List<String> xvalues) {
        this.xvalues = xvalues;
    }

    /**
     * Unlike getXvalues this has no null guard, so it returns null when unset, and the two lists
     * can differ in length.
     */
    public List<Integer> getYvalues() {
        return yvalues;
    }

    public void setYvalues(List<Integer> yvalues) {
        this.yvalues = yvalues;
    }

    public void setTypes(List<TypesBean> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset list shows as null here even though getXvalues and
        // getTypes return empty lists.
        return "AnalysisBean{" +
                "year='" + year + '\'' +
                ", month='" + month + '\'' +
                ", ym='" + ym + '\'' +
                ", testCount=" + testCount +
                ", xvalues=" + xvalues +
                ", yvalues=" + yvalues +
                ", types=" + types +
                '}';
    }

    /**
     * One named series: getXvalues returns an empty list for null, while getYvalues may return
     * null.
     */
    public static class TypesBean {

        private String type;
        private List<String> xvalues;
        private List<Integer> yvalues;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getXvalues() {
            return xvalues==null?new ArrayList<>():xvalues;
        }

        public void setXvalues(List<String> xvalues) {
            this.xvalues = xvalues;
        }

        public List<Integer> getYvalues() {
            return yvalues;
        }

        public void setYvalues(List<Integer> yvalues) {
            this.yvalues = yvalues;
        }
    }
}
