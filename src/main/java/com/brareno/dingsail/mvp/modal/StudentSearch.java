/*
 * Holds one record of content, path, result, read statuses and user, subject and structure ids,
 * and moves it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same fifteen fields in the same order, and CREATOR links the
 * constructor to the framework; the remaining methods are plain getters and setters that do no
 * checking.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentSearch implements Parcelable {
    private String content;
    private String createAt;
    private int id;
    private int parentReadStatus;
    private String path;
    private int readStatus;
    private String result;
    private int rootOrgId;
    private int structDirId;
    private int structId;
    private int subjectId;
    /**
     * Kept as a String while the other ids here are ints, and parcelled with writeString and
     * readString to match.
     */
    private String targetId;
    private int type;
    private int userId;
    private String userName;
    /**
     * The only declared constructor, so Java supplies no no-arg one; it reads fields in the
     * sequence writeToParcel writes them, and a change to either list must be mirrored in the
     * other or later fields are read with the wrong type.
     */
    protected StudentSearch(Parcel in) {
        this.content = in.readString();
        this.createAt = in.readString();
        this.id = in.readInt();
        this.parentReadStatus = in.readInt();

        this.path = in.readString();
        this.readStatus = in.readInt();
        this.result = in.readString();
        this.rootOrgId = in.readInt();
        this.structDirId = in.readInt();
        this.structId = in.readInt();
        this.subjectId = in.readInt();
        this.targetId = in.readString();
        this.type = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.createAt);
        dest.writeInt(this.id);
        dest.writeInt(this.parentReadStatus);

        dest.writeString(this.path);
        dest.writeInt(this.readStatus);
        dest.writeString(this.result);
        dest.writeInt(this.rootOrgId);
        dest.writeInt(this.structDirId);
        dest.writeInt(this.structId);
        dest.writeInt(this.subjectId);
        dest.writeString(this.targetId);
        dest.writeInt(this.type);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
    }
    /**
     * Public static field that Android looks up to rebuild StudentSearch instances, and arrays of
     * them, from a Parcel.
     */
    public static final Parcelable.Creator<StudentSearch> CREATOR = new Parcelable.Creator<StudentSearch>() {
        @Override
        public StudentSearch createFromParcel(Parcel source) {
            return new StudentSearch(source);
        }
        @Override
        public StudentSearch[] newArray(int size) {
            return new StudentSearch[size];
        }
    };

    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getCreateAt() {
        return createAt;
    }
    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getParentReadStatus() {
        return parentReadStatus;
    }
    public void setParentReadStatus(int parentReadStatus) {
        this.parentReadStatus = parentReadStatus;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public int getReadStatus() {
        return readStatus;
    }
    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public int getRootOrgId() {
        return rootOrgId;
    }
    public void setRootOrgId(int rootOrgId) {
        this.rootOrgId = rootOrgId;
    }
    public int getStructDirId() {
        return structDirId;
    }
    public void setStructDirId(int structDirId) {
        this.structDirId = structDirId;
    }
    public int getStructId() {
        return structId;
    }
    public void setStructId(int structId) {
        this.structId = structId;
    }
    public int getSubjectId() {
        return subjectId;
    }
    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
    public String getTargetId() {
        return targetId;
    }
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
