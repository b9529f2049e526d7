package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The question-search history: the web page that lists it and, per subject, the school years and
 * terms it can be filtered by. It travels inside FilterResult as a Parcelable.
 */
public class QuestionHistory implements Parcelable {

    private String url;
    private List<QuestionResult> result;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected QuestionHistory(Parcel in) {
        url = in.readString();
        result = in.createTypedArrayList(QuestionResult.CREATOR);
    }

    /**
     * The history page's address, without the query that FilterResult adds.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The filter entries per subject; never null.
     */
    public List<QuestionResult> getResult() {
        return result == null ? new ArrayList<>() : result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeTypedList(result);
    }

    public static final Creator<QuestionHistory> CREATOR = new Creator<QuestionHistory>() {
        @Override
        public QuestionHistory createFromParcel(Parcel in) {
            return new QuestionHistory(in);
        }

        @Override
        public QuestionHistory[] newArray(int size) {
            return new QuestionHistory[size];
        }
    };
}
