/*
 * Holds a recorded video as a list of timed fragments plus start and end bounds, readable from
 * JSON through the Gson field names and passable between Android components as a Parcelable.
 * getDuration sums the fragment lengths, then trims the part of the first fragment before start
 * and the part of the last fragment after end. allVideoDuration adds those trimmed results over a
 * list. Fragment carries each piece's url, length and creation time. Both classes write and read
 * their fields in one fixed parcel order.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Video implements Cloneable, Parcelable {
    /**
     * Lower bound of the kept range, on the same time scale as Fragment.at; getDuration measures
     * how far it lies into the first fragment.
     */
    @SerializedName("start")
    private long                    start;
    /**
     * Upper bound of the kept range, compared with the last fragment's at to cut that fragment's
     * tail.
     */
    @SerializedName("end")
    private long                    end;
    @SerializedName("createAt")
    private long                    at;
    @SerializedName("fragments")
    private List<Fragment>          fragments;

    public Video() {}

    protected Video(Parcel in) {
        this.start = in.readLong();
        this.end = in.readLong();
        this.at = in.readLong();
        // Paired with writeTypedList in writeToParcel, so the list comes back as new Fragment
        // objects built by Fragment.CREATOR.
        this.fragments = in.createTypedArrayList(Fragment.CREATOR);
    }

    /**
     * Example: fragments A (at 1000, duration 500) and B (at 2000, duration 800) with start 1200
     * and end 2500 sum to 1300. The start offset is 200 and the end offset is 800 - 500 = 300, so
     * the result is 800.
     */
    public long getDuration() {
        if (fragments == null || fragments.isEmpty()) return 0;

        Fragment first = fragments.get(0);
        Fragment last = fragments.get(fragments.size() - 1);

        long duration = 0;
        for (Fragment fragment : fragments) {
            duration += fragment.getDuration();
        }

        // The head cut is capped at the first fragment's whole length but has no lower bound, so a
        // start before first.at gives a negative offset that adds time back.
        long startOffset = this.start - first.at;
        if (startOffset > first.getDuration()) {
            startOffset = first.getDuration();
        }

        long end = this.end;
        long endOffset = end - last.getAt();

        // When end falls inside the last fragment, the rest of that fragment is cut; when end
        // reaches or passes the fragment's end, nothing is cut.
        if (endOffset < last.getDuration()) {
            endOffset = last.getDuration() - endOffset;
        } else {
            endOffset = 0;
        }

        return duration - startOffset - endOffset;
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
        // Write order must match the read order in the Parcel constructor, or the values land in
        // the wrong fields.
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeLong(this.at);
        dest.writeTypedList(this.fragments);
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
    public Video clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same fragments list
            // and Fragment objects.
            Video video = (Video) super.clone();
            return video;
        } catch (CloneNotSupportedException e) {
            // The fallback copies field by field and gives the copy its own list, though the
            // Fragment objects in it are still shared.
            Video video = new Video();
            video.setAt(at);
            video.setStart(start);
            video.setEnd(end);
            video.setFragments(new ArrayList<>(this.fragments));
            return video;
        }
    }

    /**
     * A null list yields 0; otherwise each video's trimmed duration is added.
     */
    public static long allVideoDuration(List<Video> videos) {
        long duration = 0;
        if (videos != null) {
            for (Video video : videos) {
                duration += video.getDuration();
            }
        }

        return duration;
    }

    public static class Fragment implements Cloneable, Parcelable {
        @SerializedName("url")
        private String url;
        @SerializedName("duration")
        private long duration;
        @SerializedName("createAt")
        private long at;

        public Fragment() {}

        protected Fragment(Parcel in) {
            this.url = in.readString();
            this.duration = in.readLong();
            this.at = in.readLong();
        }

        @Override
        public Fragment clone() {
            try {
                // Fragment has only primitive and String fields, so the shallow copy shares
                // nothing mutable.
                Fragment fragment = (Fragment) super.clone();
                return fragment;
            } catch (CloneNotSupportedException e) {
                Fragment fragment = new Fragment();
                fragment.setAt(at);
                fragment.setUrl(url);
                fragment.setDuration(duration);
                return fragment;
            }
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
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
            dest.writeString(this.url);
            dest.writeLong(this.duration);
            dest.writeLong(this.at);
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
    }
}
