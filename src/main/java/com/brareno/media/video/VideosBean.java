/*
 * Carries the display and state data of one video item, such as its name, length, url, question
 * number, resource ids, question, importance, selection and like flags, and its image lists,
 * between Android components as a Parcelable. It has no Gson annotations. Its only constructor is
 * protected and reads from a Parcel, so outside this package and its subclasses, instances come
 * from CREATOR and are then adjusted through setters. The Parcel constructor and writeToParcel
 * move the same sixteen fields in the same order.
 */
package com.brareno.media.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideosBean implements Parcelable {
    private String name;
    /**
     * An int, and this class does not implement Duration, so it cannot be passed where a Duration
     * is expected.
     */
    private int duration;
    private int questionNo;
    private String resourceVideoId;
    private String resourceVideoType;
    private String resourceId;
    private String videoUrl;
    private long createAt;
    private boolean question;
    private boolean important;
    /**
     * Every constructor overwrites this initializer with the byte read from the parcel, so the
     * parcelled value decides the selection state.
     */
    private boolean isSelected = false;
    private boolean liked;
    private String meida;
    private ArrayList<String> queImgUrl;
    private String screenshots;
    private ArrayList<String> draftScreenshots;

    /**
     * Reads fields in the exact order writeToParcel writes them. Each of the four flags is one
     * byte, where non-zero means true, and the two string lists come back as ArrayLists.
     */
    protected VideosBean(Parcel in) {
        name = in.readString();
        duration = in.readInt();
        questionNo = in.readInt();
        resourceVideoId = in.readString();
        resourceVideoType = in.readString();
        resourceId = in.readString();
        videoUrl = in.readString();
        createAt = in.readLong();
        question = in.readByte() != 0;
        important = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        liked = in.readByte() != 0;
        meida = in.readString();
        queImgUrl = in.createStringArrayList();
        screenshots = in.readString();
        draftScreenshots = in.createStringArrayList();
    }

    public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
        @Override
        public VideosBean createFromParcel(Parcel in) {
            return new VideosBean(in);
        }

        @Override
        public VideosBean[] newArray(int size) {
            return new VideosBean[size];
        }
    };

    public int getQuestionNo() {
        return questionNo;
    }

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public String getResourceVideoId() {
        return resourceVideoId;
    }

    public void setResourceVideoId(String resourceVideoId) {
        this.resourceVideoId = resourceVideoId;
    }

    /**
     * Reads and writes resourceVideoType, although the accessor names leave out the word Video.
     */
    public String getResourceType() {
        return resourceVideoType;
    }

    public void setResourceType(String resourceType) {
        this.resourceVideoType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public boolean isQuestion() {
        return question;
    }

    public void setQuestion(boolean question) {
        this.question = question;
    }

    public boolean isImportant() {
        return important;
    }

    /**
     * String form of the importance flag, "1" for true and "0" for false, alongside the boolean
     * isImportant.
     */
    public String getImportant() {
        return important ? "1" : "0";
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getMeida() {
        return meida;
    }

    public void setMeida(String meida) {
        this.meida = meida;
    }

    /**
     * When the field is null this returns a new empty list without storing it. Items added to that
     * list are therefore not kept, so callers must pass the list to setQueImgUrl.
     * Chapter.getVideos instead stores the list it creates.
     */
    public ArrayList<String> getQueImgUrl() {
        if (queImgUrl == null) {
            return new ArrayList<>();
        } else {
            return queImgUrl;
        }
    }

    public void setQueImgUrl(ArrayList<String> queImgUrl) {
        this.queImgUrl = queImgUrl;
    }

    public String getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(String screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * Falls back to a new, unstored empty list, in the same way as getQueImgUrl.
     */
    public ArrayList<String> getDraftScreenshots() {
        if (draftScreenshots == null) {
            return new ArrayList<>();
        } else {
            return draftScreenshots;
        }
    }

    public void setDraftScreenshots(ArrayList<String> draftScreenshots) {
        this.draftScreenshots = draftScreenshots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field. A field written out of order shifts
     * every read after it, and a boolean read as a string, for example, corrupts the rest of the
     * object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeInt(questionNo);
        dest.writeString(resourceVideoId);
        dest.writeString(resourceVideoType);
        dest.writeString(resourceId);
        dest.writeString(videoUrl);
        dest.writeLong(createAt);
        dest.writeByte((byte) (question ? 1 : 0));
        dest.writeByte((byte) (important ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeString(meida);
        dest.writeStringList(queImgUrl);
        dest.writeString(screenshots);
        dest.writeStringList(draftScreenshots);
    }

    @Override
    public String toString() {
        // Prints a subset of the fields, leaving out questionNo, the resource ids and type, and
        // isSelected.
        return "VideosBean{" +
                "name='" + name + '\'' +
                ", duration=" + duration +
                ", videoUrl='" + videoUrl + '\'' +
                ", createAt=" + createAt +
                ", question=" + question +
                ", important=" + important +
                ", liked=" + liked +
                ", meida='" + meida + '\'' +
                ", queImgUrl=" + queImgUrl +
                ", screenshots='" + screenshots + '\'' +
                ", draftScreenshots=" + draftScreenshots +
                '}';
    }
}
