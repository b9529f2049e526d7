/*
 * Holds a search result with its URL, matched question, reason and similar-question ids, and a
 * teacher flag, and passes it between components as a Parcel. The fields have no SerializedName
 * annotations, so a JSON mapper would match keys to the field names as written. getUrl builds the
 * URL to open by adding the user's token, API version, app type, app version and a timestamp to
 * the stored url.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brareno.dingsail.App;
import com.brareno.dingsail.manager.UserManager;

public class Search implements Parcelable {
    private String id;
    private String url;
    /**
     * 精准题目
     */
    private String accurateQue;
    /**
     * 匹配知识点Id
     */
    private String reasonId;



    /**
     * Starts at 0; isHasTeacher treats only 1 as true.
     */
    private int hasSubjectTeacher = 0;

    /**
     * 相似题Id
     */
    private String similarQues;

    /**
     * Reads in the same order that writeToParcel writes, and hasSubjectTeacher is the one int
     * among five strings.
     */
    protected Search(Parcel in) {
        id = in.readString();
        url = in.readString();
        accurateQue = in.readString();
        reasonId = in.readString();
        hasSubjectTeacher = in.readInt();
        similarQues = in.readString();
    }

    public static final Creator<Search> CREATOR = new Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel in) {
            return new Search(in);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };

    public String getReasonId() {
        return reasonId;
    }

    /**
     * Counts as having a reason only when reasonId is neither null nor empty.
     */
    public boolean hasReason() {
        return !TextUtils.isEmpty(reasonId);
    }

    public  String getId() {
        return id;
    }

    /**
     * getUrl joins strings without checking the url, so a null url produces a result starting with
     * "null&token=".
     */
    public boolean isUrl() {
        return !TextUtils.isEmpty(url);
    }

    public boolean isHasTeacher() {
        return hasSubjectTeacher == 1;
    }

    public String getUrl() {
        // Each parameter is appended after "&", so the stored url is expected to already contain a
        // query. The trailing l value is the current time in milliseconds, so two calls return
        // different strings.
        return url + "&token=" + UserManager.getInstance().getToken() + "&ApiVersion=" + UserManager.getInstance().getApiVersion() + "&AppType=22&AppVersion=" + App.getVersionName() + "&l=" + System.currentTimeMillis();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(accurateQue);
        dest.writeString(reasonId);
        dest.writeInt(hasSubjectTeacher);
        dest.writeString(similarQues);
    }
}
