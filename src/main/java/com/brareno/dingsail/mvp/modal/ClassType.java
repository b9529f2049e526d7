package com.brareno.dingsail.mvp.modal;

import java.util.ArrayList;

/**
 * A kind of class offered for sign-up (one-to-one, small group, ...) and the subjects it is
 * offered in. The sign-up screen shows one tab per class type and, under it, one tab per subject.
 */
public class ClassType {

    private int classTypeId;
    private String classTypeName;
    private ArrayList<Subject> subjects;

    public int getClassTypeId() {
        return classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    /**
     * Never null; a class type without subjects gives an empty list that is not kept.
     */
    public ArrayList<Subject> getSubjects() {
        return subjects == null ? new ArrayList<>() : subjects;
    }
}
