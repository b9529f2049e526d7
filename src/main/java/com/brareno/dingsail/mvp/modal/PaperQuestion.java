/*
 * Holds one question of a paper along with its video explanation fields and image URLs, and
 * carries it between Android components as a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so the two methods must always be edited together.
 * getState and getQuestionUrls fill in defaults on first read and store them back into the fields,
 * so a later writeToParcel or toString sees the filled value.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperQuestion implements Parcelable {
    private String _id;
    private int questionNo;
    /**
     * 视频解析
     */
    private String videoDesc;
    private String state;
    private int videoTime;

    private long videoAt;
    /**
     * 视频链接
     */
    private String videoUrl;

    private String afterShareUrl;
    private String resourceVideoId;
    /**
     * Kept as an int so it travels with readInt/writeInt; isZam treats only 1 as true, and setZam
     * stores 1 or 0.
     */
    private int zam;
    private String questionUrl;

    private List<String> questionUrls;

    /**
     * Each read mirrors one write in writeToParcel, in the same order. If two string reads are
     * swapped, values silently land in the wrong fields instead of failing.
     */
    protected PaperQuestion(Parcel in) {
        _id = in.readString();
        questionNo = in.readInt();
        resourceVideoId = in.readString();
        videoDesc = in.readString();
        state = in.readString();
        videoTime = in.readInt();
        zam = in.readInt();  
        videoAt = in.readLong();
        questionUrl = in.readString();  
        videoUrl = in.readString();
        afterShareUrl = in.readString();
        // A list written as null comes back null here; getQuestionUrls then replaces it with an
        // empty list on first access.
        questionUrls = in.createStringArrayList();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeInt(questionNo);
        dest.writeString(resourceVideoId);
        dest.writeString(videoDesc);
        dest.writeString(state);
        dest.writeInt(videoTime);
        dest.writeInt(zam);
        dest.writeLong(videoAt);
        dest.writeString(questionUrl);
        dest.writeString(videoUrl);
        dest.writeString(afterShareUrl);
        dest.writeStringList(questionUrls);
    }
    
    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<PaperQuestion> CREATOR = new Creator<PaperQuestion>() {
        @Override
        public PaperQuestion createFromParcel(Parcel in) {
            return new PaperQuestion(in);
        }
        
        @Override
        public PaperQuestion[] newArray(int size) {
            return new PaperQuestion[size];
        }
    };

    public void setQuestionNo(int questionNo) {
        this.questionNo = questionNo;
    }

    public boolean isZam() {
        return zam == 1;
    }

    public void setZam(boolean zam) {
        this.zam = zam ? 1 : 0;
    }

    public String getAfterShareUrl() {
        return afterShareUrl;
    }

    public String getResourceVideoId() {
        return resourceVideoId;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public PaperQuestion() {
    }

    public String get_id() {
        return _id;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public long getVideoAt() {
        return videoAt;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * A null or empty state is replaced by "1" and stored in the field. For example, a state of ""
     * returns "1", and every later call returns "1" without re-checking.
     */
    public String getState() {
        if (TextUtils.isEmpty(state)) {
            state = "1";
        }
        return state;
    }

    /**
     * Never returns null. It returns the live list rather than a copy, so items a caller adds
     * become part of this object and are written by writeToParcel.
     */
    public List<String> getQuestionUrls() {
        if (questionUrls == null) {
            questionUrls = new ArrayList<>();
        }
        return questionUrls;
    }

    public void setQuestionUrls(List<String> questionUrls) {
        this.questionUrls = questionUrls;
    }

    /**
     * Prints only some fields and reads state directly, so it shows null or "" until getState has
     * stored the default.
     */
    @Override
    public String toString() {
        return "PaperQuestion{" +
                "_id='" + _id + '\'' +
                ", questionNo=" + questionNo +
                ", videoDesc='" + videoDesc + '\'' +
                ", state='" + state + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoAt='" + videoAt + '\'' +
                ", questionUrls=" + questionUrls +
                '}';
    }
}
