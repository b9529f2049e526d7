/*
 * Named, timestamped group of videos found in a chapter's split list; it is mapped from JSON and
 * passed as a Parcelable.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SplitVideo implements Parcelable {
	@SerializedName("name")
	private String name;
	@SerializedName("createAt")
	private long at;
	@SerializedName("videos")
	private List<Video> videos;

	/**
	 * transient keeps Gson from reading or writing this field, and writeToParcel skips it too, so
	 * it is null after parsing or unparceling until assigned.
	 */
	public transient Chapter chapter;

	public SplitVideo() {
	}

	protected SplitVideo(Parcel in) {
		name = in.readString();
		at = in.readLong();
		videos = in.createTypedArrayList(Video.CREATOR);
	}

	public static final Creator<SplitVideo> CREATOR = new Creator<SplitVideo>() {
		@Override
		public SplitVideo createFromParcel(Parcel in) {
			return new SplitVideo(in);
		}

		@Override
		public SplitVideo[] newArray(int size) {
			return new SplitVideo[size];
		}
	};

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getAt() {
		return at;
	}

	public void setAt(long at) {
		this.at = at;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public long getDuration() {
		// A null list gives 0; otherwise video durations are summed, so 1200 and 800 give 2000.
		if (videos == null) return 0L;

		int duration = 0;
		for (Video video : videos) {
			duration += video.getDuration();
		}
		return duration;
	}

	@Override
	public SplitVideo clone() {
		try {
			// SplitVideo does not implement Cloneable, so for a plain instance Object.clone throws
			// and callers get the copy built below, in which an empty video list becomes null.
			return (SplitVideo) super.clone();
		} catch (CloneNotSupportedException ignore) {
		}

		SplitVideo splitVideo = new SplitVideo();
		splitVideo.name = name;
		splitVideo.at = at;
		splitVideo.videos = videos == null || videos.isEmpty() ? null : new ArrayList<>(videos);
		return splitVideo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeLong(at);
		dest.writeTypedList(videos);
	}
}
