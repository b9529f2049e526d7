/*
 * Maps one test record from JSON through Gson and passes it between Android components as a
 * Parcelable; Gson or the private Parcel constructor sets the fields, and the getters only read
 * them afterwards.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExamResult implements Parcelable {

    @SerializedName("type")
    private String type;
    /**
     * The server's testRecordId becomes this object's id, and infoUrl below becomes testUrl.
     */
    @SerializedName("testRecordId")
    private long id;
    @SerializedName("createAt")
    private String at;
    @SerializedName("name")
    private String name;
    @SerializedName("paperId")
    private int paperId;
    @SerializedName("paperUrl")
    private String paperUrl;
    @SerializedName("infoUrl")
    private String testUrl;
    @SerializedName("score")
    private int score;

    public ExamResult() {
    }

    public String getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public String getAt() {
        return at;
    }

    public String getName() {
        return name;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPaperUrl() {
        return paperUrl;
    }

    public String getTestUrl() {
        return testUrl;
    }

    public int getScore() {
        return score;
    }

    /**
     * Parcel order is id, at, type and then the rest, not the declaration order; writeToParcel
     * writes the same sequence, and both must change together, otherwise the at string, for
     * example, would be read into type.
     */
    private ExamResult(Parcel in) {
        id = in.readLong();
        at = in.readString();
        type = in.readString();
        name = in.readString();
        paperId = in.readInt();
        paperUrl = in.readString();
        testUrl = in.readString();
        score = in.readInt();
    }

    public static final Creator<ExamResult> CREATOR = new Creator<ExamResult>() {
        @Override
        public ExamResult createFromParcel(Parcel in) {
            return new ExamResult(in);
        }

        @Override
        public ExamResult[] newArray(int size) {
            return new ExamResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled values contain no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(at);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeInt(paperId);
        dest.writeString(paperUrl);
        dest.writeString(testUrl);
        dest.writeInt(score);
    }

}
