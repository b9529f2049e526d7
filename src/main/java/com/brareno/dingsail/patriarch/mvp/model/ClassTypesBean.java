/*
 * Groups classes under one class type, with a number, a display name, a list of URL strings and
 * its ClassesBean entries. It can be passed in a Parcel or as Serializable. The only constructor
 * reads a Parcel, so new instances come from CREATOR or from reflection rather than from new with
 * no arguments.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassTypesBean implements Parcelable, Serializable {

    private int classType;
    private String classTypeName;
    private ArrayList<String> urls;
    private List<ClassesBean> classes;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, string list, then
     * typed list. A change to one side needs the same change to the other.
     */
    protected ClassTypesBean(Parcel in) {
        classType = in.readInt();
        classTypeName = in.readString();
        urls = in.createStringArrayList();
        // Each entry is rebuilt through ClassesBean.CREATOR, so each entry's statistic comes back
        // null.
        classes = in.createTypedArrayList(ClassesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classType);
        dest.writeString(classTypeName);
        dest.writeStringList(urls);
        dest.writeTypedList(classes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel readers rebuild the bean and allocate arrays of it.
     */
    public static final Creator<ClassTypesBean> CREATOR = new Creator<ClassTypesBean>() {
        @Override
        public ClassTypesBean createFromParcel(Parcel in) {
            return new ClassTypesBean(in);
        }

        @Override
        public ClassTypesBean[] newArray(int size) {
            return new ClassTypesBean[size];
        }
    };

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public ArrayList<String> getUrls() {
        // A null urls gives a fresh, unstored empty list. The same goes for getClasses.
        return urls==null?new ArrayList<>():urls;
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public List<ClassesBean> getClasses() {
        return classes==null?new ArrayList<>():classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    @Override
    public String toString() {
        return "ClassTypesBean{" +
                "classType=" + classType +
                ", classTypeName='" + classTypeName + '\'' +
                ", urls=" + urls +
                ", classes=" + classes +
                '}';
    }
}
