package com.brareno.dingsail.patriarch.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A month of a child's classes for the study calendar: one entry per day that had classes, with
 * the classes of that day grouped by class type.
 */
public class MonthInfo {

    private List<DaysBean> days;

    /**
     * Never null; a month without classes gives an empty list.
     */
    public List<DaysBean> getDays() {
        return days == null ? new ArrayList<>() : days;
    }

    /**
     * One day with classes: its date and the class types held that day.
     */
    public static class DaysBean {

        private int year;
        private int month;
        private int day;
        private ArrayList<ClassTypesBean> classTypes;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /**
         * Never null.
         */
        public ArrayList<ClassTypesBean> getClassTypes() {
            return classTypes == null ? new ArrayList<>() : classTypes;
        }
    }
}
