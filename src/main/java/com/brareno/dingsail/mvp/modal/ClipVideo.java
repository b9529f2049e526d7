/*
 * Clip record of string fields (ids, names, begin and end markers, duration, type and URL) that is
 * passed between components as a Parcelable and can extract a preview frame from its URL. Its only
 * constructor reads from a Parcel.
 */
package com.brareno.dingsail.mvp.modal;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import lombok.SneakyThrows;

public class ClipVideo implements Parcelable {
	private String attendClassAt;
	private String attendClassId;
	private String attendClassName;
	private String begin;
	private String beginTo;
	private String duration;
	private String end;
	private String id;
	private String name;
	private String type;
	private String url;

	/**
	 * The field order here must match writeToParcel exactly; every field is a string, so a
	 * mismatch swaps values silently instead of failing.
	 */
	protected ClipVideo(Parcel in) {
		attendClassAt = in.readString();
		attendClassId = in.readString();
		attendClassName = in.readString();
		begin = in.readString();
		beginTo = in.readString();
		duration = in.readString();
		end = in.readString();
		id = in.readString();
		name = in.readString();
		type = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attendClassAt);
		dest.writeString(attendClassId);
		dest.writeString(attendClassName);
		dest.writeString(begin);
		dest.writeString(beginTo);
		dest.writeString(duration);
		dest.writeString(end);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(url);
	}

	public String getAttendClassAt() {
		return attendClassAt;
	}

	public void setAttendClassAt(String attendClassAt) {
		this.attendClassAt = attendClassAt;
	}

	public String getAttendClassId() {
		return attendClassId;
	}

	public void setAttendClassId(String attendClassId) {
		this.attendClassId = attendClassId;
	}

	public String getAttendClassName() {
		return attendClassName;
	}

	public void setAttendClassName(String attendClassName) {
		this.attendClassName = attendClassName;
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getBeginTo() {
		return beginTo;
	}

	public void setBeginTo(String beginTo) {
		this.beginTo = beginTo;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@SneakyThrows
	public Bitmap firstFrameBitmap() {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(url, new HashMap<String, String>());
			return mmr.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} finally {
			mmr.release();
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds clips through the Parcel constructor; newArray only creates an empty array of the
	 * requested size.
	 */
	public static final Creator<ClipVideo> CREATOR = new Creator<ClipVideo>() {
		@Override
		public ClipVideo createFromParcel(Parcel in) {
			return new ClipVideo(in);
		}

		@Override
		public ClipVideo[] newArray(int size) {
			return new ClipVideo[size];
		}
	};
}
