/*
 * Pairs a time text and a description with an optional CourseInfo, and passes them between
 * components as a Parcel. The two-argument constructor leaves the course null, and the getters
 * return the text fields through $.nonNullString.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.patriarch.mvp.model.CourseInfo;
import com.brareno.util.$;

public class ProcessData implements Parcelable {
    private String time;
    private String des;
    private CourseInfo mCourseInfo;

    public ProcessData(CourseInfo courseInfo, String time, String des) {
        this.time = time;
        this.des = des;
        mCourseInfo = courseInfo;
    }

    /**
     * Leaves mCourseInfo null; writeToParcel still writes it, and reading the parcel back yields
     * null again.
     */
    public ProcessData(String time, String des) {
        this.time = time;
        this.des = des;
    }

    protected ProcessData(Parcel in) {
        time = in.readString();
        des = in.readString();
        // Uses CourseInfo's class loader so the nested Parcelable can be rebuilt. This read must
        // stay third to match the write order.
        mCourseInfo = in.readParcelable(CourseInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(des);
        // writeParcelable records the object's class name before its data, so a null course is
        // written and later read back as null.
        dest.writeParcelable(mCourseInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessData> CREATOR = new Creator<ProcessData>() {
        @Override
        public ProcessData createFromParcel(Parcel in) {
            return new ProcessData(in);
        }

        @Override
        public ProcessData[] newArray(int size) {
            return new ProcessData[size];
        }
    };

    public ProcessData() {
    }

    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.mCourseInfo = courseInfo;
    }

    /**
     * Passes the raw field through $.nonNullString, so the stored value itself may still be null.
     */
    public String getTime() {
        return $.nonNullString(time);
    }

    public String getDes() {
        return $.nonNullString(des);
    }
}
