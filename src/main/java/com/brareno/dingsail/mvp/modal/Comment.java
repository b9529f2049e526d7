/*
 * Maps one rating-and-text review from JSON through Gson and passes it between Android components
 * as a Parcelable that nests a full Course. Its Java names differ from the wire keys. Values are
 * read-only after creation: Gson fills the fields through the public no-arg constructor, and the
 * private Parcel constructor restores them in the order writeToParcel wrote them.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Comment implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("attendClassId")
    private long courseId;
    /**
     * The nested JSON object under attendClassResult is parsed into a Course, whose own Gson names
     * then apply.
     */
    @SerializedName("attendClassResult")
    private Course course;
    @SerializedName("star")
    private int star;
    /**
     * The JSON key access holds the comment text, exposed through getContent.
     */
    @SerializedName("access")
    private String content;
    @SerializedName("createAt")
    private String at;
    @SerializedName("icon")
    private String avatar;
    @SerializedName("userName")
    private String nickname;
    @SerializedName("userType")
    private int type;

    public Comment() {
    }

    public long getId() {
        return id;
    }

    public long getCourseId() {
        return courseId;
    }

    public Course getCourse() {
        return course;
    }

    public int getStar() {
        return star;
    }

    public String getContent() {
        return content;
    }

    public String getAt() {
        return at;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    private Comment(Parcel in) {
        id = in.readLong();
        courseId = in.readLong();
        // Course's class loader is passed so the nested Parcelable's CREATOR can be found; this
        // read must stay third, matching the write that follows courseId.
        course = in.readParcelable(Course.class.getClassLoader());
        star = in.readInt();
        content = in.readString();
        at = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(courseId);
        parcel.writeParcelable(course, i);
        parcel.writeInt(star);
        parcel.writeString(content);
        parcel.writeString(at);
        parcel.writeString(avatar);
        parcel.writeString(nickname);
        parcel.writeInt(type);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) { return new Comment(in);}

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
