/*
 * Collects four pairs of parallel lists (general, decibel, pie and guide), each pairing titles
 * with integer values, for building charts. It carries no JSON annotations, so callers fill it
 * through the setters or by adding to the lists the getters return. Nothing links the length of a
 * titles list to its values list, so callers must keep each pair aligned index by index.
 */
package com.brareno.dingsail.mvp.modal;

import java.util.ArrayList;

public class ReportData {
    private ArrayList<String> titles;
    private ArrayList<Integer> values;

    private ArrayList<String> decibelTitles;
    private ArrayList<Integer> decibelValues;

    private ArrayList<String> pieTitles;
    private ArrayList<Integer> pieValues;
    
    private ArrayList<String> guideTitles;
    private ArrayList<Integer> guideValues;

    public ReportData() {
    }

    /**
     * Creates and stores an empty list the first time it is read. Repeated calls return the same
     * list, so additions made through it persist.
     */
    public ArrayList<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    /**
     * Stores the given reference as is. Passing null is allowed, and the next getTitles call
     * replaces it with a new empty list.
     */
    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    public ArrayList<Integer> getValues() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    /**
     * Every setter in this class behaves the same way: it keeps the caller's list, so later
     * changes by the caller show up here.
     */
    public void setValues(ArrayList<Integer> value) {
        this.values = value;
    }

    public ArrayList<String> getDecibelTitles() {
        if (decibelTitles == null) {
            decibelTitles = new ArrayList<>();
        }
        return decibelTitles;
    }

    public void setDecibelTitles(ArrayList<String> decibelTitles) {
        this.decibelTitles = decibelTitles;
    }

    public ArrayList<Integer> getDecibelValues() {
        if (decibelValues == null) {
            decibelValues = new ArrayList<>();
        }
        return decibelValues;
    }

    public void setDecibelValues(ArrayList<Integer> decibelValues) {
        this.decibelValues = decibelValues;
    }

    public ArrayList<String> getPieTitles() {
        if (pieTitles == null) {
            pieTitles = new ArrayList<>();
        }
        return pieTitles;
    }

    public void setPieTitles(ArrayList<String> pieTitles) {
        this.pieTitles = pieTitles;
    }

    public ArrayList<Integer> getPieValues() {
        if (pieValues == null) {
            pieValues = new ArrayList<>();
        }
        return pieValues;
    }

    public void setPieValues(ArrayList<Integer> pieValues) {
        this.pieValues = pieValues;
    }

    public ArrayList<String> getGuideTitles() {
        if (guideTitles == null) {
            guideTitles = new ArrayList<>();
        }
        return guideTitles;
    }

    public void setGuideTitles(ArrayList<String> guideTitles) {
        this.guideTitles = guideTitles;
    }

    public ArrayList<Integer> getGuideValues() {
        if (guideValues == null) {
            guideValues = new ArrayList<>();
        }
        return guideValues;
    }

    public void setGuideValues(ArrayList<Integer> guideValues) {
        this.guideValues = guideValues;
    }
}
