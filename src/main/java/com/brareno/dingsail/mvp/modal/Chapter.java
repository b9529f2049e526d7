/*
 * Chapter record that Gson parses from JSON and that is passed between components as a Parcelable.
 * It holds videos, split videos, question strings and screenshot data. Static helpers parse a JSON
 * array of chapters, sum split-video durations over a list, and count video fragments while
 * pruning videos that have none. One lazily created Gson instance is shared by all parsing.
 */
package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Chapter implements Cloneable, Parcelable {
	/**
	 * Created by getGson on the first parse and reused afterwards.
	 */
	private static Gson sGson;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("important")
	private boolean isImportant;
	@SerializedName("createAt")
	private long at;
	@SerializedName("structId")
	private String structId;
	@SerializedName("question")
	private List<String> question;
	@SerializedName("videos")
	private List<Video> videos;
	@SerializedName("splitVideos")
	private List<SplitVideo> splitVideos;
	@SerializedName("screenshots")
	private String screenshots;
	@SerializedName("draftScreenshots")
	private List<String> draftScreenshots;

	@SerializedName("merge")
	private boolean isMerge;

	public Chapter() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with isMerge between question
	 * and videos; any change to one method must be mirrored in the other.
	 */
	protected Chapter(Parcel in) {
		id = in.readString();
		name = in.readString();
		isImportant = in.readByte() != 0;
		at = in.readLong();
		structId = in.readString();
		question = in.createStringArrayList();
		isMerge = in.readByte() != 0;
		videos = in.createTypedArrayList(Video.CREATOR);
		splitVideos = in.createTypedArrayList(SplitVideo.CREATOR);
		screenshots = in.readString();
		draftScreenshots = in.createStringArrayList();
	}

	public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
		@Override
		public Chapter createFromParcel(Parcel in) {
			return new Chapter(in);
		}

		@Override
		public Chapter[] newArray(int size) {
			return new Chapter[size];
		}
	};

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

	public boolean isImportant() {
		return isImportant;
	}

	public void setImportant(boolean important) {
		isImportant = important;
	}

	public String getStructId() {
		return structId;
	}

	public void setStructId(String structId) {
		this.structId = structId;
	}

	public long getAt() {
		return at;
	}

	public void setAt(long at) {
		this.at = at;
	}

	public List<String> getQuestion() {
		return question;
	}

	public void setQuestion(List<String> question) {
		this.question = question;
	}

	public boolean isQuestion() {
		return question != null && !question.isEmpty();
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public boolean isMerge() {
		return isMerge;
	}

	public void setMerge(boolean merge) {
		isMerge = merge;
	}

	public List<SplitVideo> getSplitVideos() {
		return splitVideos;
	}

	public void setSplitVideos(List<SplitVideo> splitVideos) {
		this.splitVideos = splitVideos;
	}

	public String getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(String screenshots) {
		this.screenshots = screenshots;
	}

	public List<String> getDraftScreenshots() {
		return draftScreenshots;
	}

	public void setDraftScreenshots(List<String> draftScreenshots) {
		this.draftScreenshots = draftScreenshots;
	}

	/**
	 * Adds up getDuration of every video; for videos of 1000, 2500 and 500 the result is 4000.
	 */
	public long getDuration() {
		int duration = 0;
		for (Video video : getVideos()) {
			duration += video.getDuration();
		}
		return duration;
	}

	@Override
	public Chapter clone() {
		try {
			// Chapter is Cloneable, so this path normally succeeds. Plain fields are copied, the
			// two video lists become new lists holding the same Video and SplitVideo objects, and
			// question and draftScreenshots stay shared with the original.
			Chapter copy = (Chapter) super.clone();
			if (videos != null) copy.videos = new ArrayList<>(videos);
			if (splitVideos != null) copy.splitVideos = new ArrayList<>(splitVideos);
			return copy;
		} catch (CloneNotSupportedException ignore) {
		}

		// This fallback builds the copy by hand, with the same sharing as above.
		Chapter chapter = new Chapter();

		chapter.setId(id);
		chapter.setAt(at);
		chapter.setStructId(structId);
		chapter.setImportant(isImportant);
		chapter.setName(name);
		chapter.setQuestion(question);
		chapter.setMerge(isMerge);
		chapter.setVideos(new ArrayList<>(videos));
		chapter.setSplitVideos(new ArrayList<>(splitVideos));
		chapter.setScreenshots(screenshots);
		chapter.setDraftScreenshots(draftScreenshots);

		return chapter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		// Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
		// reads back as true.
		dest.writeByte((byte) (isImportant ? 1 : 0));
		dest.writeLong(at);
		dest.writeString(structId);
		dest.writeStringList(question);
		dest.writeByte((byte) (isMerge ? 1 : 0));
		dest.writeTypedList(videos);
		dest.writeTypedList(splitVideos);
		dest.writeString(screenshots);
		dest.writeStringList(draftScreenshots);
	}

	public static long allSplitDuration(List<Chapter> chapters) {
		long allDuration = 0;

		for (Chapter chapter : chapters) {
			List<SplitVideo> splitVideos = chapter.getSplitVideos();

			// A chapter with a null or empty split list adds zero; for the rest, each split's own
			// video list is summed by Video.allVideoDuration.
			if (splitVideos == null || splitVideos.isEmpty()) continue;

			for (SplitVideo splitVideo : splitVideos) {
				allDuration += Video.allVideoDuration(splitVideo.getVideos());
			}
		}

		return allDuration;
	}

	public static int fragmentCount(Chapter chapter) {
		int count = 0;

		// An explicit iterator lets videos be removed during the loop without a
		// ConcurrentModificationException; the chapter's video list must support removal.
		for (Iterator<Video> iterator = chapter.getVideos().iterator(); iterator.hasNext(); ) {
			Video video = iterator.next();
			List<Video.Fragment> fragments = video.getFragments();

			int size = fragments == null ? 0 : fragments.size();
			// videos without fragments are dropped from the chapter
			if (size == 0) iterator.remove();

			// For videos with 3, 0 and 2 fragments the result is 5, and the middle video is
			// removed from the chapter.
			count += size;
		}

		return count;
	}

	public static ArrayList<Chapter> fromString(String json) {
		try {
			ArrayList<Chapter> chapters = getGson().fromJson(json, new TypeToken<ArrayList<Chapter>>() {
			}.getType());
			// A null parse result and any parse failure both become an empty, mutable list, so
			// callers never receive null.
			return chapters == null ? new ArrayList<>() : chapters;
		} catch (Exception ignore) {
		}
		return new ArrayList<>();
	}

	private static Gson getGson() {
		if (sGson != null) {
			return sGson;
		}

		// The unsynchronized read serves later calls, and the recheck under the lock keeps two
		// first callers from each creating an instance.
		synchronized (Chapter.class) {
			if (sGson == null) {
				sGson = new Gson();
			}
		}

		return sGson;
	}
}
