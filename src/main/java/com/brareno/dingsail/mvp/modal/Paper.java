/*
 * Carries one paper record between Android components as a Parcelable: its subject, area, grade,
 * school year, clip type, creator, attendee, times, questions and scrapped-question ids. The only
 * constructor reads from a Parcel in exactly the order writeToParcel writes, so a new field must
 * go in at the same position on both sides. Most getters return fields unchanged. Several
 * substitute a default or add label text, and the two list getters create an empty list on first
 * use so callers never get null from them.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brareno.util.$;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Paper implements Parcelable {

    /**
     * May hold non-digit characters; getRecordId keeps only the digits.
     */
    private String _id;

    private String name;
    private int subjectId;
    private String subjectName;

    /**
     * Kept as text and turned into an int by getState.
     */
    private String state;

    private int areaId;
    private String areaCode;
    private String areaName;

    private int gradeId;
    private String gradeName;

    private int schoolYearId;
    private String schoolYearName;

    private int subjectType;
    private String subjectTypeName;

    private int paperClipType;
    private String paperClipTypeName;
    private String paperClipUrl;

    private long createAt;
    private int questionCount;
    private int viewCount;

    private int createUserId;
    private String createUserName;
    private String attendUserId;
    private String attendUserName;

    private long attendAt;
    private String videoTime;
    private int rootOrgId;
    private String scrapReason;
    private String groupId;

    private String imgZipUrl;
    private  String instruction;

    private  ArrayList<PaperQuestion> questions;
    private  ArrayList<String> scrapQuestions;

    /**
     * Protected and the only constructor; it reads fields in the order writeToParcel writes them,
     * and a mismatch shifts every later value.
     */
    protected Paper(Parcel in) {
        _id = in.readString();
        name = in.readString();
        subjectId = in.readInt();
        subjectName = in.readString();
        state= in.readString();
        areaId = in.readInt();
        areaCode = in.readString();
        areaName = in.readString();
        gradeId= in.readInt();
        gradeName= in.readString();
        schoolYearId= in.readInt();
        schoolYearName= in.readString();
        subjectType= in.readInt();
        subjectTypeName= in.readString();
        paperClipType= in.readInt();
        paperClipTypeName= in.readString();
        paperClipUrl= in.readString();
        createAt= in.readLong();
        questionCount= in.readInt();
        viewCount= in.readInt();
        createUserId= in.readInt();
        createUserName= in.readString();
        attendUserId= in.readString();
        attendUserName= in.readString();
        attendAt= in.readLong();
        videoTime= in.readString();
        rootOrgId= in.readInt();
        scrapReason= in.readString();
        groupId= in.readString();
        imgZipUrl= in.readString();
        instruction= in.readString();
        // createTypedArrayList and createStringArrayList yield null for lists written as null,
        // which the getters at the end handle.
        questions= in.createTypedArrayList(PaperQuestion.CREATOR);
        scrapQuestions= in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeInt(subjectId);
        dest.writeString(subjectName);
        dest.writeString(state);
        dest.writeInt(areaId);
        dest.writeString(areaCode);
        dest.writeString(areaName);
        dest.writeInt(gradeId);
        dest.writeString(gradeName);
        dest.writeInt(schoolYearId);
        dest.writeString(schoolYearName);
        dest.writeInt(subjectType);
        dest.writeString(subjectTypeName);
        dest.writeInt(paperClipType);
        dest.writeString(paperClipTypeName);
        dest.writeString(paperClipUrl);
        dest.writeLong(createAt);
        dest.writeInt(questionCount);
        dest.writeInt(viewCount);
        dest.writeInt(createUserId);
        dest.writeString(createUserName);
        dest.writeString(attendUserId);
        dest.writeString(attendUserName);
        dest.writeLong(attendAt);
        dest.writeString(videoTime);
        dest.writeInt(rootOrgId);
        dest.writeString(scrapReason);
        dest.writeString(groupId);
        dest.writeString(imgZipUrl);
        dest.writeString(instruction);
        dest.writeTypedList(questions);
        dest.writeStringList(scrapQuestions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Paper> CREATOR = new Creator<Paper>() {
        @Override
        public Paper createFromParcel(Parcel in) {
            return new Paper(in);
        }

        @Override
        public Paper[] newArray(int size) {
            return new Paper[size];
        }
    };

    public String getId() {
        return _id;
    }

    public String getPaperClipUrl() {
        return paperClipUrl;
    }

    /**
     * Removes every non-digit character from _id and parses what remains, so ab12c3 gives 123. If
     * _id has no digits, Long.parseLong gets an empty string and throws NumberFormatException, as
     * it does for a digit run too long for a long.
     */
    public long getRecordId(){
        return Long.parseLong(Pattern.compile("[^0-9]").matcher(_id).replaceAll("").trim());
    }

    public String getName() {
        return $.nonNullString(name);
    }

    /**
     * Joins the name and the clip type name with one space.
     */
    public String getPaperName() {
        return $.nonNullString(name)+" "+$.nonNullString(paperClipTypeName);
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return $.nonNullString(subjectName);
    }

    /**
     * Treats a null or empty state as 1 and writes that default back into the field; any other
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public int getState() {
        if(TextUtils.isEmpty(state)){
            state="1";
        }
        return Integer.parseInt(state);
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getSchoolYearId() {
        return schoolYearId;
    }

    public String getSchoolYearName() {
        return $.nonNullString(schoolYearName);
    }

    public int getSubjectType() {
        return subjectType;
    }

    /**
     * Empty when no type name is set; otherwise wraps the name in parentheses with the 卷 suffix,
     * so X becomes (X卷).
     */
    public String getSubjectTypeName() {
        if(TextUtils.isEmpty(subjectTypeName)){
            return "";
        }
        return "("+$.nonNullString(subjectTypeName)+"卷)";
    }

    public int getPaperClipType() {
        return paperClipType;
    }

    public String getPaperClipTypeName() {
        return $.nonNullString(paperClipTypeName);
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getAttendUserId() {
        return attendUserId;
    }

    public String getAttendUserName() {
        return $.nonNullString(attendUserName);
    }

    /**
     * A zero timestamp means no attend time and yields an empty string instead of a formatted day.
     */
    public String getAttendAt() {
        if(attendAt==0){
            return "";
        }

        return $.stampToYMD(attendAt);
    }

    public String getVideoTime() {
        return videoTime;
    }

    public int getRootOrgId() {
        return rootOrgId;
    }

    /**
     * Prefixes a fixed label, so the result is never just the bare reason.
     */
    public String getScrapReason() {
        return "废弃原因："+$.nonNullString(scrapReason);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImgZipUrl() {
        return imgZipUrl;
    }

    public String getInstruction() {
        return $.nonNullString(instruction);
    }

    /**
     * Creates and stores an empty list on the first call when none was parsed, so additions by the
     * caller stay on this paper.
     */
    public ArrayList<PaperQuestion> getQuestions() {
        if(questions==null){
            questions=new ArrayList<>();
        }
        return questions;
    }

    /**
     * Creates the list on first use in the same way as getQuestions.
     */
    public ArrayList<String> getScrapQuestions() {
        if(scrapQuestions==null){
            scrapQuestions=new ArrayList<>();
        }
        return scrapQuestions;
    }
}
