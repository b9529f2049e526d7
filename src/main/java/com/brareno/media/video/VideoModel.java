package com.brareno.media.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single video outside the chapter lists, in one of two kinds.
 * <p>
 * An explanation video of a question (the question search and the question pages): played from
 * videoUrl, second long, described by desc, with play and like counts and the ids that the like,
 * comment and share calls need (subject, attended class and its type, resource and its type).
 * <p>
 * A clip cut from a lesson (the course room and the clip list): played from url, duration
 * milliseconds long, with the clip's name, its time range in the lesson (beginTo) and when the
 * lesson was held (attendClassAt).
 * <p>
 * Lists of them travel between screens as Parcelables.
 */
public class VideoModel implements Parcelable {

    private String id;
    private String name;
    private String desc;
    private String url;
    private String videoUrl;
    private long duration;
    private int second;
    private String subjectId;
    private String attendClassId;
    private String attendClassType;
    private String attendClassAt;
    private String beginTo;
    private String resourceId;
    private String resourceType;
    private boolean liked;
    private int likedCount;
    private int playCount;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VideoModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        url = in.readString();
        videoUrl = in.readString();
        duration = in.readLong();
        second = in.readInt();
        subjectId = in.readString();
        attendClassId = in.readString();
        attendClassType = in.readString();
        attendClassAt = in.readString();
        beginTo = in.readString();
        resourceId = in.readString();
        resourceType = in.readString();
        liked = in.readByte() != 0;
        likedCount = in.readInt();
        playCount = in.readInt();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The text shown for a question video.
     */
    public String getDesc() {
        return desc;
    }

    /**
     * A clip's address.
     */
    public String getUrl() {
        return url;
    }

    /**
     * A question video's address.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * A clip's length in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * A question video's length in seconds; 0 when unknown.
     */
    public int getSecond() {
        return second;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getAttendClassId() {
        return attendClassId;
    }

    public String getAttendClassType() {
        return attendClassType;
    }

    /**
     * When the lesson a clip comes from was held.
     */
    public String getAttendClassAt() {
        return attendClassAt;
    }

    /**
     * The clip's time range in the lesson, as text.
     */
    public String getBeginTo() {
        return beginTo;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(videoUrl);
        dest.writeLong(duration);
        dest.writeInt(second);
        dest.writeString(subjectId);
        dest.writeString(attendClassId);
        dest.writeString(attendClassType);
        dest.writeString(attendClassAt);
        dest.writeString(beginTo);
        dest.writeString(resourceId);
        dest.writeString(resourceType);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeInt(likedCount);
        dest.writeInt(playCount);
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };
}
