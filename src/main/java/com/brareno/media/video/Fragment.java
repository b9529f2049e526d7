/*
 * Describes one media piece by its url, its length and its creation time, read from JSON through
 * Gson and passed between components as a Parcelable. Video.getDuration reads each fragment's at
 * and duration to clip the fragment against the video's start–end window.
 */
package com.brareno.media.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Fragment implements Duration, Parcelable {

    @SerializedName("url")
    private String url;
    /**
     * Package-private, like at, so classes in this package can read and write it without the
     * accessors.
     */
    @SerializedName("duration")
    long duration;
    @SerializedName("createAt")
    long at;

    public Fragment(String url, long duration, long at) {
        this.url = url;
        this.duration = duration;
        this.at = at;
    }

    public Fragment() {
    }

    /**
     * Copies field by field into a new instance. Setting duration or at on the copy leaves the
     * original unchanged, and the url string is shared because strings cannot change.
     */
    public Fragment copy() {
        Fragment f = new Fragment();
        f.url = url;
        f.duration = duration;
        f.at = at;
        return f;
    }

    /**
     * Reads url, duration and at in the same order as writeToParcel writes them.
     */
    protected Fragment(Parcel in) {
        url = in.readString();
        duration = in.readLong();
        at = in.readLong();
    }

    public static final Creator<Fragment> CREATOR = new Creator<Fragment>() {
        @Override
        public Fragment createFromParcel(Parcel in) {
            return new Fragment(in);
        }

        @Override
        public Fragment[] newArray(int size) {
            return new Fragment[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(duration);
        dest.writeLong(at);
    }

    @Override
    public String toString() {
        return "Fragment{" +
                "url='" + url + '\'' +
                ", duration=" + duration +
                ", at=" + at +
                '}';
    }
}
