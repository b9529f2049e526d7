/*
 * Represents one completed class record with many display fields, filled either by Gson from JSON
 * or by the Map constructor, and passed between Android components as a Parcelable. set and getMap
 * walk the fields that carry SerializedName annotations by reflection, so a Course can be turned
 * into a string map keyed by the JSON names and rebuilt from it; begin, end and isSelected have no
 * annotation and travel only through the Parcel. Several int fields act as 0/1 flags read through
 * boolean accessors, and some getters reshape values, such as getName adding the clip type for
 * type 3.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.util.$;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 完成课程内容表
 * 字段分析：
 * <p>
 * id -- 完成课程表的 id
 * name -- 课程名称
 * access -- 课堂评价
 * area -- 校区
 * className -- 班级名称
 * times -- 课逐数，1 即第一课逐，2 即第二课逐
 * duration -- 课时，小数形式
 * at -- 上课时间，完整时间，年，月，日
 * gradeName -- 年级
 * subject -- 科目，物理、化学之类
 * cover -- 课程封面图
 * im -- 所属老师 IM
 */
public class Course implements Parcelable {

    /**
     * Several JSON keys differ from the Java names, e.g. areaName maps to area, classHours to
     * duration, userName to teacher and zam to like; set and getMap use the JSON names as map
     * keys.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("access")
    private String access;
    /**
     * These initial values stay when Gson or set finds no value for the key, since both fill an
     * instance that was first built by a constructor.
     */
    @SerializedName("hasAnalysis")
    private int hasAnalysis = 0;
    @SerializedName("del")
    private int del = 0;
    @SerializedName("areaName")
    private String area;
    @SerializedName("attendClassDetail")
    private String attendClassDetail;
    @SerializedName("classHours")
    private float duration = 0;
    @SerializedName("className")
    private String className;
    @SerializedName("classTimes")
    private int times = 0;
    @SerializedName("createAt")
    private String at;
    @SerializedName("gradeName")
    private String gradeName;
    @SerializedName("schoolYearName")
    private String gradeYear;
    @SerializedName("studentNo")
    private String studentId;
    @SerializedName("studentName")
    private String studentName;
    @SerializedName("subjectsName")
    private String subject;
    @SerializedName("userName")
    private String teacher;
    @SerializedName("firstImgUrl")
    private String cover;
    @SerializedName("imaccount")
    private String im;
    @SerializedName("classChecked")
    private int classChecked = 0;
    @SerializedName("reportChecked")
    private int reportChecked = 0;
    @SerializedName("testTime")
    private String testTime;
    @SerializedName("iconUrl")
    private String iconUrl;
    @SerializedName("testScore")
    private String testScore;
    @SerializedName("testRecordId")
    private String testRecordId;
    @SerializedName("paperId")
    private String paperId;
    @SerializedName("type")
    private int type = 0;

    /**
     * Selection flag with no SerializedName, so set and getMap ignore it while the Parcel still
     * carries it; isSelected treats only 1 as selected.
     */
    private int isSelected = 0;

    @SerializedName("showGoodClass")
    private int showGoodClass = 0;

    /**
     * Stored as 0 or 1 by setLike; isLike reports true only for 1.
     */
    @SerializedName("zam")
    private int like;
    @SerializedName("paperClipId")
    private String paperClipId;
    @SerializedName("subjectsId")
    private String subjectId;
    @SerializedName("paperClipTypeName")
    private String paperClipTypeName;
    /**
     * begin and end are unannotated longs kept only through the Parcel round trip and their
     * getters.
     */
    private long begin;
    private long end;

    public Course() {
    }

    /**
     * Builds a Course from string values keyed by JSON names, the form getMap produces, so getMap
     * followed by new Course(map) carries every annotated field across; missing keys leave the
     * field defaults.
     */
    public Course(Map<String, String> map) {
        set(map);
    }

    /**
     * Reads all 35 values in the order writeToParcel writes them, including the unannotated
     * isSelected, begin and end; a field added to one method must be added at the same position in
     * the other.
     */
    protected Course(Parcel in) {
        id = in.readLong();
        name = in.readString();
        access = in.readString();
        hasAnalysis = in.readInt();
        del = in.readInt();
        area = in.readString();
        attendClassDetail = in.readString();
        duration = in.readFloat();
        className = in.readString();
        times = in.readInt();
        at = in.readString();
        gradeName = in.readString();
        gradeYear = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        subject = in.readString();
        teacher = in.readString();
        cover = in.readString();
        im = in.readString();
        classChecked = in.readInt();
        reportChecked = in.readInt();
        testTime = in.readString();
        iconUrl = in.readString();
        testScore = in.readString();
        testRecordId = in.readString();
        paperId = in.readString();
        type = in.readInt();
        isSelected = in.readInt();
        showGoodClass = in.readInt();
        like = in.readInt();
        paperClipId = in.readString();
        subjectId = in.readString();
        paperClipTypeName = in.readString();
        begin = in.readLong();
        end = in.readLong();
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must mirror the Parcel constructor value for value; duration goes as a
        // float, and isSelected, showGoodClass and like follow type.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(access);
        dest.writeInt(hasAnalysis);
        dest.writeInt(del);
        dest.writeString(area);
        dest.writeString(attendClassDetail);
        dest.writeFloat(duration);
        dest.writeString(className);
        dest.writeInt(times);
        dest.writeString(at);
        dest.writeString(gradeName);
        dest.writeString(gradeYear);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(subject);
        dest.writeString(teacher);
        dest.writeString(cover);
        dest.writeString(im);
        dest.writeInt(classChecked);
        dest.writeInt(reportChecked);
        dest.writeString(testTime);
        dest.writeString(iconUrl);
        dest.writeString(testScore);
        dest.writeString(testRecordId);
        dest.writeString(paperId);
        dest.writeInt(type);
        dest.writeInt(isSelected);
        dest.writeInt(showGoodClass);
        dest.writeInt(like);
        dest.writeString(paperClipId);
        dest.writeString(subjectId);
        dest.writeString(paperClipTypeName);
        dest.writeLong(begin);
        dest.writeLong(end);
    }

    // Fills annotated fields from the map, matching keys by their serialized names
    private void set(Map<String, String> map) {
        map.keySet().iterator();
        Map<String, String> maplongger = new HashMap<>();
        Class cla = getClass();
        // getDeclaredFields on the runtime class also lists private fields; those without
        // SerializedName are skipped below.
        Field[] php = cla.getDeclaredFields();
        for (Field field : php) {
            SerializedName clase = field.getAnnotation(SerializedName.class);
            if (clase == null)
                continue;
            String key = clase.value();
            // The primary JSON name is tried first, then any alternate names in declared order,
            // stopping at the first key present; no field here declares alternates, so in practice
            // only the primary name matters.
            String value = map.get(key);
            if (value == null) {
                String[] ent = clase.alternate();
                for (String k : ent) {
                    value = map.get(k);
                    if (value != null)
                        break;
                }
            }
            if (value != null) {
                // Only IllegalAccessException is caught here; a value that does not parse as the
                // field's number type, such as "abc" for classTimes, lets NumberFormatException
                // escape to the caller of the Map constructor.
                try {
                    // The string is parsed by the field's declared type: for a map
                    // {"id":"42","classTimes":"2","name":"Math"}, id becomes 42L, times becomes 2
                    // and name stays "Math"; types outside int, long, double, float and String are
                    // left unchanged.
                    if (field.getType().equals(int.class)) {
                        field.set(this, Integer.parseInt(value));
                    } else if (field.getType().equals(long.class)) {
                        field.set(this, Long.parseLong(value));
                    } else if (field.getType().equals(double.class)) {
                        field.set(this, Double.parseDouble(value));
                    } else if (field.getType().equals(float.class)) {
                        field.set(this, Float.parseFloat(value));
                    } else if (field.getType().equals(String.class)) {
                        field.set(this, value);
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the annotated fields as strings keyed by their primary JSON name; primitive fields
     * are boxed, so they always appear, e.g. times 2 gives "classTimes" -> "2" and duration 1.5f
     * gives "1.5", while null String fields are left out.
     */
    public Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        for (Field field : getClass().getDeclaredFields()) {
            SerializedName cla = field.getAnnotation(SerializedName.class);
            if (cla != null) {
                String key = cla.value();
                try {
                    Object value = field.get(this);
                    if (value != null)
                        map.put(key, value + "");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        // For type 3 the display name adds a space and the paper clip type name, e.g. "Unit 1" and
        // "Quiz" give "Unit 1 Quiz"; every other type returns only the name, passed through the $
        // helper.
        if (getType() == 3)
            return $.nonNullString(name) + " " + $.nonNullString(getPaperClipTypeName());
        else
            return $.nonNullString(name);
    }

    public String getPaperId() {
        return paperId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getArea() {
        return area;
    }

    public String getDuration() {
        // The float is first turned into Java's text form, so 2f reaches the helper as "2.0" and
        // 1.5f as "1.5".
        return $.removeTrim(String.valueOf(duration));
    }

    public int getTimes() {
        return times;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasAnalysis() {
        // Returns true only while the stored value is 0, its default, and false for any other
        // value set through setHasAnalysis or the data.
        return hasAnalysis == 0;
    }

    public void setHasAnalysis(int hasAnalysis) {
        this.hasAnalysis = hasAnalysis;
    }

    public String getAt() {
        return at;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeYear() {
        return gradeYear;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getSubject() {
        return subject;
    }

    public String getAttendClassDetail() {
        return attendClassDetail;
    }

    public boolean hasGoodClass() {
        // Only a showGoodClass value of 1 counts; 0, the default, and any other number give false.
        return showGoodClass == 1;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }

    public String getPaperClipId() {
        return paperClipId;
    }

    public String getPaperClipTypeName() {
        return $.nonNullString(paperClipTypeName);
    }

    public String getTeacher() {
        return teacher;
    }

    public String getCover() {
        return cover;
    }

    public String getIm() {
        return im;
    }

    public int getClassChecked() {
        return classChecked;
    }

    public void setClassChecked(int classChecked) {
        this.classChecked = classChecked;
    }

    public int getReportChecked() {
        return reportChecked;
    }

    public void setReportChecked(int reportChecked) {
        this.reportChecked = reportChecked;
    }

    public String getTestTime() {
        return testTime;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public boolean isSelected() {
        return isSelected == 1;
    }

    public void setSelected(int selected) {
        isSelected = selected;
    }

    public String getTestScore() {
        return testScore;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTestRecordId() {
        return testRecordId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDel() {
        // Only 1 counts as deleted; the default 0 does not.
        return del == 1;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public boolean isLike() {
        return like == 1;
    }

    public void setLike(boolean like) {
        this.like = like ? 1 : 0;
    }

    @Override
    public String toString() {
        // Debug text listing most fields; attendClassDetail, showGoodClass, begin and end are not
        // part of it.
        return "Course{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", access='" + access + '\'' +
                ", hasAnalysis=" + hasAnalysis +
                ", del=" + del +
                ", area='" + area + '\'' +
                ", duration=" + duration +
                ", className='" + className + '\'' +
                ", times=" + times +
                ", at='" + at + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", gradeYear='" + gradeYear + '\'' +
                ", studentId='" + studentId + '\'' +
                ", studentName='" + studentName + '\'' +
                ", subject='" + subject + '\'' +
                ", teacher='" + teacher + '\'' +
                ", cover='" + cover + '\'' +
                ", im='" + im + '\'' +
                ", classChecked=" + classChecked +
                ", reportChecked=" + reportChecked +
                ", testTime='" + testTime + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", testScore='" + testScore + '\'' +
                ", testRecordId='" + testRecordId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", type=" + type +
                ", isSelected=" + isSelected +
                ", like=" + like +
                ", paperClipId='" + paperClipId + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", paperClipTypeName='" + paperClipTypeName + '\'' +
                '}';
    }
}
