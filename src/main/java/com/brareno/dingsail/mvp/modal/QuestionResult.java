package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The question-history filters of one subject: the middle-school years and the middle- and
 * high-school terms, each a list of key/value entries (Subject). Part of QuestionHistory.
 */
public class QuestionResult implements Parcelable {

    private String subjectName;
    private List<Subject> middleSchoolYears;
    private List<Subject> middleSchoolTerms;
    private List<Subject> highSchoolTerms;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected QuestionResult(Parcel in) {
        subjectName = in.readString();
        middleSchoolYears = in.createTypedArrayList(Subject.CREATOR);
        middleSchoolTerms = in.createTypedArrayList(Subject.CREATOR);
        highSchoolTerms = in.createTypedArrayList(Subject.CREATOR);
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Never null, like the two term lists.
     */
    public List<Subject> getMiddleSchoolYears() {
        return middleSchoolYears == null ? new ArrayList<>() : middleSchoolYears;
    }

    public List<Subject> getMiddleSchoolTerms() {
        return middleSchoolTerms == null ? new ArrayList<>() : middleSchoolTerms;
    }

    public List<Subject> getHighSchoolTerms() {
        return highSchoolTerms == null ? new ArrayList<>() : highSchoolTerms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectName);
        dest.writeTypedList(middleSchoolYears);
        dest.writeTypedList(middleSchoolTerms);
        dest.writeTypedList(highSchoolTerms);
    }

    public static final Creator<QuestionResult> CREATOR = new Creator<QuestionResult>() {
        @Override
        public QuestionResult createFromParcel(Parcel in) {
            return new QuestionResult(in);
        }

        @Override
        public QuestionResult[] newArray(int size) {
            return new QuestionResult[size];
        }
    };
}
