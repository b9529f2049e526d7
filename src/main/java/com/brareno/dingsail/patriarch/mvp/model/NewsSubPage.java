package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One news article in a sub-category's list on the parent side: title, up to three images, the
 * source ("souce", spelled so by the server), the date and whether it was read (1) or not (0).
 * The article screen gets it as a Parcelable.
 */
public class NewsSubPage implements Parcelable {

    private String id;
    private String title;
    private List<String> imgUrls;
    private String pushDate;
    private String souce;
    private int isRead;
    private String detailUrl;
    private String shareUrl;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected NewsSubPage(Parcel in) {
        id = in.readString();
        title = in.readString();
        imgUrls = in.createStringArrayList();
        pushDate = in.readString();
        souce = in.readString();
        isRead = in.readInt();
        detailUrl = in.readString();
        shareUrl = in.readString();
    }

    /**
     * The article's id, also the page mark for loading the next page.
     */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never null.
     */
    public List<String> getImgUrls() {
        return imgUrls == null ? new ArrayList<>() : imgUrls;
    }

    public String getPushDate() {
        return pushDate;
    }

    public String getSouce() {
        return souce;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * The article's web page.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeStringList(imgUrls);
        dest.writeString(pushDate);
        dest.writeString(souce);
        dest.writeInt(isRead);
        dest.writeString(detailUrl);
        dest.writeString(shareUrl);
    }

    public static final Creator<NewsSubPage> CREATOR = new Creator<NewsSubPage>() {
        @Override
        public NewsSubPage createFromParcel(Parcel in) {
            return new NewsSubPage(in);
        }

        @Override
        public NewsSubPage[] newArray(int size) {
            return new NewsSubPage[size];
        }
    };
}
