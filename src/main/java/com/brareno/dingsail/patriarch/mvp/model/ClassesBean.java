/*
 * Describes one class: its id, name, times count, IM account, Group, icon URL, classAt text,
 * classType and type numbers, year, month and day ints with a ymd string, and an optional
 * StatisticBean of chart data. It is passed through a Parcel field by field in a fixed order that
 * the constructor and writeToParcel both follow. The statistic is set only through setStatistic
 * and is not written to the parcel, so an unparcelled bean has no statistic. StatisticBean returns
 * copies or empty lists from some getters and pads one-entry title and value lists.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.mvp.modal.Group;

import java.util.ArrayList;

public class ClassesBean implements Parcelable {

    private int classId;
    private String className;
    private int classTimes;
    private String imAccount;
    private Group group;
    private String iconUrl;
    private String classAt;
    private int classType;
    /**
     * Not parcelled, so it lives only on the instance it was set on.
     */
    private StatisticBean statistic;
    private int type;
    private int year;
    private int month;
    private int day;
    private String ymd;

    // statistic is not written to the parcel
    protected ClassesBean(Parcel in) {
        // Thirteen values are read here, matching the thirteen writes below one for one. Inserting
        // a field on only one side shifts every later read onto the wrong value.
        classId = in.readInt();
        className = in.readString();
        classTimes = in.readInt();
        imAccount = in.readString();
        // Group's class loader is passed so readParcelable can load the Group class whose name
        // writeParcelable stored. A null group writes and reads back as null.
        group = in.readParcelable(Group.class.getClassLoader());
        iconUrl = in.readString();
        classAt = in.readString();
        classType = in.readInt();
        type = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        ymd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeInt(classTimes);
        dest.writeString(imAccount);
        // flags are passed on to Group's own writeToParcel.
        dest.writeParcelable(group, flags);
        dest.writeString(iconUrl);
        dest.writeString(classAt);
        dest.writeInt(classType);
        dest.writeInt(type);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeString(ymd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a bean through the protected Parcel constructor. ClassTypesBean uses it to read its
     * typed list of classes.
     */
    public static final Creator<ClassesBean> CREATOR = new Creator<ClassesBean>() {
        @Override
        public ClassesBean createFromParcel(Parcel in) {
            return new ClassesBean(in);
        }

        @Override
        public ClassesBean[] newArray(int size) {
            return new ClassesBean[size];
        }
    };

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassTimes() {
        return classTimes;
    }

    public void setClassTimes(int classTimes) {
        this.classTimes = classTimes;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getClassAt() {
        return classAt;
    }

    public void setClassAt(String classAt) {
        this.classAt = classAt;
    }

    /**
     * Returns null when no statistic was set, including on any bean read from a Parcel.
     */
    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    @Override
    public String toString() {
        return "ClassesBean{" +
                "classId=" + classId +
                ", className='" + className + '\'' +
                ", classTimes=" + classTimes +
                ", imAccount='" + imAccount + '\'' +
                ", group=" + group +
                ", iconUrl='" + iconUrl + '\'' +
                ", classAt='" + classAt + '\'' +
                ", classType=" + classType +
                ", statistic=" + statistic +
                ", type=" + type +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", ymd='" + ymd + '\'' +
                '}';
    }

    /**
     * Chart series held as paired title and value lists for pie, decibel and guide data plus a
     * general titles and values pair. It is not Parcelable, which fits its being left out of the
     * parent's parcel.
     */
    public static class StatisticBean {
        private ArrayList<String> pieTitles;
        private ArrayList<Integer> pieValues;
        private ArrayList<String> decibelTitles;
        private ArrayList<Integer> decibelValues;
        private ArrayList<String> guideTitles;
        private ArrayList<Integer> guideValues;
        private ArrayList<String> titles;
        private ArrayList<Integer> values;


        /**
         * A null field returns a new, unstored empty list. The guide getters behave the same way.
         */
        public ArrayList<String> getPieTitles() {
            return pieTitles==null?new ArrayList<>():pieTitles;
        }

        public void setPieTitles(ArrayList<String> pieTitles) {
            this.pieTitles = pieTitles;
        }

        public ArrayList<Integer> getPieValues() {
            return pieValues==null?new ArrayList<>():pieValues;
        }

        public void setPieValues(ArrayList<Integer> pieValues) {
            this.pieValues = pieValues;
        }

        /**
         * Has no null guard, so it returns null when unset. getDecibelValues is the same.
         */
        public ArrayList<String> getDecibelTitles() {
            return decibelTitles;
        }

        public void setDecibelTitles(ArrayList<String> decibelTitles) {
            this.decibelTitles = decibelTitles;
        }

        public ArrayList<Integer> getDecibelValues() {
            return decibelValues;
        }

        public void setDecibelValues(ArrayList<Integer> decibelValues) {
            this.decibelValues = decibelValues;
        }

        public ArrayList<String> getGuideTitles() {
            return guideTitles==null?new ArrayList<>():guideTitles;
        }

        public void setGuideTitles(ArrayList<String> guideTitles) {
            this.guideTitles = guideTitles;
        }

        public ArrayList<Integer> getGuideValues() {
            return guideValues==null?new ArrayList<>():guideValues;
        }

        public void setGuideValues(ArrayList<Integer> guideValues) {
            this.guideValues = guideValues;
        }

        // A single entry is padded with five blank titles
        public ArrayList<String> getTitles() {
            // The result is always a new list, so changes made by the caller never reach the
            // titles field, and a null field becomes an empty result.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.clear();
            arrayList.addAll(titles==null?new ArrayList<>():titles);
            // Only an exact size of 1 is padded: ["Mon"] becomes ["Mon", " ", " ", " ", " ", " "]
            // with six entries, while empty lists and lists of two or more are returned as copies.
            if(arrayList.size() == 1){
                for (int i = 0; i < 5; i++) {
                    arrayList.add(" ");
                }
            }
            return arrayList;
        }

        public void setTitles(ArrayList<String> titles) {
            this.titles = titles;
        }

        // A single entry is padded with five zero values
        public ArrayList<Integer> getValues() {
            // Also a new list, so the caller may change it freely. Titles and values are padded
            // separately: one title and two values give six titles and two values.
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.clear();
            arrayList.addAll(values==null?new ArrayList<>():values);
            // [7] becomes [7, 0, 0, 0, 0, 0]. A null field gives an empty list, which is not
            // padded.
            if(arrayList.size() == 1){
                for (int i = 0; i < 5; i++) {
                    arrayList.add(0);
                }
            }
            return arrayList;
        }

        public void setValues(ArrayList<Integer> values) {
            this.values = values;
        }
    }
}
