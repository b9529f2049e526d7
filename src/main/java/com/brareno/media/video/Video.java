/*
 * Represents a window from start to end laid over a list of fragments, each placed at its own at
 * time. Its duration is the part of that window that falls inside the fragments. It is parsed from
 * JSON through Gson and parcelled for Android components. The Parcel constructor is private, so
 * instances come from CREATOR or from the two public constructors.
 */
package com.brareno.media.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video implements Duration, Parcelable {
    @SerializedName("start")
    private long start;
    @SerializedName("end")
    private long end;
    @SerializedName("createAt")
    private long at;
    @SerializedName("fragments")
    private List<Fragment> fragments;

    /**
     * Field order must match writeToParcel, with fragments rebuilt through Fragment.CREATOR.
     */
    private Video(Parcel in) {
        start = in.readLong();
        end = in.readLong();
        at = in.readLong();
        fragments = in.createTypedArrayList(Fragment.CREATOR);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public long getDuration() {
        // A video with no fragments, or with a null fragment list, reports 0.
        if (fragments == null || fragments.isEmpty()) {
            return 0;
        }
        final long start = getStart();
        final long end = getEnd();
        long dur = 0;
        for (Fragment fr : fragments) {
            final long at = fr.getAt();
            final long fd = fr.getDuration();
            // Moves the window start into the fragment's own time, then clamps it to 0..fd. With
            // start 1000 and a fragment at 3000 of length 4000, s becomes -2000 and is clamped to
            // 0.
            long s = start - at;
            if (s > fd) {
                s = fd;
            } else if (s < 0) {
                s = 0;
            }
            // Clamps the window end the same way. With end 5000 and the fragment above, e is 2000,
            // so 2000 is added. A second fragment at 0 of length 2000 gives s 1000 and e 2000,
            // adding 1000 for a total of 3000.
            long e = end - at;
            if (e > fd) {
                e = fd;
            } else if (e < 0) {
                e = 0;
            }
            // Only a positive overlap counts. A fragment lying wholly before start or after end,
            // or a window with end less than or equal to start, adds nothing.
            if (e > s) {
                dur += e - s;
            }
        }
        return dur;
    }

    public Video(long start, long end, long at) {
        this.start = start;
        this.end = end;
        this.at = at;
    }

    public Video() {
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getAt() {
        return at;
    }

    public void setAt(long at) {
        this.at = at;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeLong(at);
        dest.writeTypedList(fragments);
    }

    @Override
    public String toString() {
        return "Video{" +
                "start=" + start +
                ", end=" + end +
                ", at=" + at +
                ", fragments=" + fragments +
                '}';
    }
}
