package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The IM chat group of a class. grougId (spelled so by the server) is the IM group's id, used to
 * open the group conversation. It travels inside CourseInfo and ClassesBean as a Parcelable.
 */
public class Group implements Parcelable {

    private long grougId;

    /**
     * Reads the field writeToParcel writes.
     */
    protected Group(Parcel in) {
        grougId = in.readLong();
    }

    public long getGrougId() {
        return grougId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(grougId);
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
