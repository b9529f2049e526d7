/*
 * Holds one paper score record, filled by Gson through the SerializedName keys and passed between
 * components as a Parcel. Several fields take a different name from their JSON key; for example,
 * student comes from "name", paper from "paperName" and at from "createAt". The parcel order
 * starts with testRecordId rather than following the declaration order. The private Parcel
 * constructor and writeToParcel must therefore keep that sequence in step.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaperScore implements Parcelable {
    @SerializedName("name")
    private String student;
    @SerializedName("id")
    private String id;
    @SerializedName("paperName")
    private String paper;
    @SerializedName("subjects")
    private String subject;
    @SerializedName("testRecordId")
    private String testRecordId;
    @SerializedName("score")
    private int score;
    /**
     * Keeps the "createAt" text exactly as received; no date parsing happens here.
     */
    @SerializedName("createAt")
    private String at;
    @SerializedName("type")
    private String type;

    public String getTestRecordId() {
        return testRecordId;
    }

    public String getStudent() {
        return student;
    }

    public String getPaper() {
        return paper;
    }

    public String getSubject() {
        return subject;
    }

    public int getScore() {
        return score;
    }

    public String getId() {
        return id;
    }

    public String getAt() {
        return at;
    }

    public String getType() {
        return type;
    }

    /**
     * Reachable only through CREATOR. The reads follow writeToParcel exactly (testRecordId,
     * student, id, paper, subject, score, at, type), not the order in which the fields are
     * declared.
     */
    private PaperScore(Parcel in) {  
        testRecordId = in.readString();
        student = in.readString();
        id = in.readString();
        paper = in.readString();
        subject = in.readString();
        score = in.readInt();
        at = in.readString();
        type = in.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(testRecordId);
        dest.writeString(student);
        dest.writeString(id);
        dest.writeString(paper);
        dest.writeString(subject);
        dest.writeInt(score);
        dest.writeString(at);
        dest.writeString(type);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaperScore> CREATOR = new Creator<PaperScore>() {
        @Override
        public PaperScore createFromParcel(Parcel in) {
            return new PaperScore(in);
        }
        
        @Override
        public PaperScore[] newArray(int size) {
            return new PaperScore[size];
        }
    };
    
    /**
     * Lets Gson and other callers build an instance without a Parcel; all fields stay at their
     * defaults until deserialization sets them.
     */
    public PaperScore() {
    }

    @Override
    public String toString() {
        return "PaperScore{" +
                "student='" + student + '\'' +
                ", id='" + id + '\'' +
                ", paper='" + paper + '\'' +
                ", subject='" + subject + '\'' +
                ", testRecordId='" + testRecordId + '\'' +
                ", score=" + score +
                ", at='" + at + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
