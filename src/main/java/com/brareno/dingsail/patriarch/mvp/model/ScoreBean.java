package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One test the child took: the paper's title, when it was taken ("yyyy-MM-dd HH:mm:ss") and the
 * score (whole points, as text). testRecordId names the record for the result page. The detail
 * screen gets it as a Parcelable.
 */
public class ScoreBean implements Parcelable {

    private String testRecordId;
    private String title;
    private String score;
    private String createAt;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ScoreBean(Parcel in) {
        testRecordId = in.readString();
        title = in.readString();
        score = in.readString();
        createAt = in.readString();
    }

    public String getTestRecordId() {
        return testRecordId;
    }

    public String getTitle() {
        return title;
    }

    public String getScore() {
        return score;
    }

    public String getCreateAt() {
        return createAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(testRecordId);
        dest.writeString(title);
        dest.writeString(score);
        dest.writeString(createAt);
    }

    public static final Creator<ScoreBean> CREATOR = new Creator<ScoreBean>() {
        @Override
        public ScoreBean createFromParcel(Parcel in) {
            return new ScoreBean(in);
        }

        @Override
        public ScoreBean[] newArray(int size) {
            return new ScoreBean[size];
        }
    };
}
