package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news sub-category on the parent's news page, in the order the parent arranged them, with the
 * id of the category it belongs to. Each tab's fragment gets it as a Parcelable.
 */
public class NewsSub implements Parcelable {

    private String subClassId;
    private String subClassName;
    private String classId;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NewsSub(Parcel in) {
        subClassId = in.readString();
        subClassName = in.readString();
        classId = in.readString();
    }

    public String getSubClassId() {
        return subClassId;
    }

    public String getSubClassName() {
        return subClassName;
    }

    /**
     * The id of the category the sub-category belongs to.
     */
    public String getClassId() {
        return classId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subClassId);
        dest.writeString(subClassName);
        dest.writeString(classId);
    }

    public static final Creator<NewsSub> CREATOR = new Creator<NewsSub>() {
        @Override
        public NewsSub createFromParcel(Parcel in) {
            return new NewsSub(in);
        }

        @Override
        public NewsSub[] newArray(int size) {
            return new NewsSub[size];
        }
    };
}
