/*
 * Holds one chapter record, with string identifiers, detail text, URL and time strings, and a
 * begin/end pair of longs, and moves it between Android components as a Parcelable. The only
 * constructor reads from a Parcel, so instances are built by CREATOR when a Parcel is unpacked and
 * are then read or changed through plain getters and setters. writeToParcel and the Parcel
 * constructor must handle the same ten fields in the same order.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterBase implements Parcelable {

    private String userId;
    private String attendClassId;
    private String prepareId;
    private String details;
    private String urls;
    private String times;
    private long begin;
    private long end;
    private String createAt;
    private String del;

    /**
     * Reads the eight strings and two longs in exactly the sequence writeToParcel writes them;
     * Parcel data carries no field names, so moving or inserting one read without the matching
     * write shifts every later value, for example putting the begin long into the wrong slot.
     */
    protected ChapterBase(Parcel in) {
        userId = in.readString();
        attendClassId = in.readString();
        prepareId = in.readString();
        details = in.readString();
        urls = in.readString();
        times = in.readString();
        begin = in.readLong();
        end = in.readLong();
        createAt = in.readString();
        del = in.readString();
    }

    /**
     * Lets the Android framework rebuild single instances and typed arrays when a Parcel holding
     * ChapterBase values is read back.
     */
    public static final Creator<ChapterBase> CREATOR = new Creator<ChapterBase>() {
        @Override
        public ChapterBase createFromParcel(Parcel in) {
            return new ChapterBase(in);
        }

        @Override
        public ChapterBase[] newArray(int size) {
            return new ChapterBase[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled values contain no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; the two longs sit
        // between times and createAt.
        dest.writeString(userId);
        dest.writeString(attendClassId);
        dest.writeString(prepareId);
        dest.writeString(details);
        dest.writeString(urls);
        dest.writeString(times);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeString(createAt);
        dest.writeString(del);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttendClassId() {
        return attendClassId;
    }

    public void setAttendClassId(String attendClassId) {
        this.attendClassId = attendClassId;
    }

    public String getPrepareId() {
        return prepareId;
    }

    public void setPrepareId(String prepareId) {
        this.prepareId = prepareId;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }
}
