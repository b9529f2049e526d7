/*
 * Holds one course entry's paper, class, timing and video data and passes it between Android
 * components as a Parcelable. The Parcel constructor, reached through CREATOR, reads the fields in
 * exactly the order writeToParcel writes them, so the two sequences must change together. The
 * video getter never returns null, and getImages relies on that to flatten every video's
 * screenshots into one list. getPaperName returns a combined label rather than the stored field.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.mvp.modal.Group;
import com.brareno.media.video.VideosBean;
import com.brareno.util.$;

import java.util.ArrayList;

public class CourseInfo implements Parcelable {

	private int type;
	private Group group;
	private String paperName;
	private String paperSubjectName;
	private String paperClipTypeName;
	private String paperClipUrl;

	private String imAccount;

	private String paperRuleImgUrl;
	private String paperImgZipUrl;
	private String className;
	private boolean liked;
	private int classType;
	private String classId;
	private String subjectId;
	private long begin;
	private long end;
	private ArrayList<VideosBean> videos;

	/**
	 * Reads in writeToParcel's sequence: the strings, then the Group parcelable, classType before
	 * type, the liked byte, the two longs and finally the video list. Reordering either side
	 * misaligns every later field. group is read with Group's class loader so the nested
	 * Parcelable can be resolved.
	 */
	protected CourseInfo(Parcel in) {
		paperName = in.readString();
		paperSubjectName = in.readString();
		paperClipTypeName = in.readString();
		imAccount = in.readString();
		paperClipUrl = in.readString();
		group = in.readParcelable(Group.class.getClassLoader());
		paperRuleImgUrl = in.readString();
		paperImgZipUrl = in.readString();
		className = in.readString();
		classType = in.readInt();
		type = in.readInt();
		classId = in.readString();
		subjectId = in.readString();
		// liked travels as one byte, 1 for true and 0 for false, so any non-zero byte reads back
		// as true.
		liked = in.readByte() != 0;
		begin = in.readLong();
		end = in.readLong();
		// If a null list was written, createTypedArrayList returns null here, and getVideos then
		// hides that null from callers.
		videos = in.createTypedArrayList(VideosBean.CREATOR);
	}

	public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
		@Override
		public CourseInfo createFromParcel(Parcel in) {
			return new CourseInfo(in);
		}

		@Override
		public CourseInfo[] newArray(int size) {
			return new CourseInfo[size];
		}
	};

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public String getImAccount() {
		return imAccount;
	}

	public void setImAccount(String imAccount) {
		this.imAccount = imAccount;
	}

	/**
	 * Joins paperName and paperClipTypeName with a single space after passing each through
	 * $.nonNullString, so this does not return what setPaperName stored.
	 */
	public String getPaperName() {
		return $.nonNullString(paperName) + " " + $.nonNullString(paperClipTypeName);
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getPaperSubjectName() {
		return paperSubjectName;
	}

	public void setPaperSubjectName(String paperSubjectName) {
		this.paperSubjectName = paperSubjectName;
	}

	public String getPaperClipTypeName() {
		return paperClipTypeName;
	}

	public void setPaperClipTypeName(String paperClipTypeName) {
		this.paperClipTypeName = paperClipTypeName;
	}

	public String getPaperClipUrl() {
		return paperClipUrl;
	}

	public void setPaperClipUrl(String paperClipUrl) {
		this.paperClipUrl = paperClipUrl;
	}

	public String getPaperRuleImgUrl() {
		return paperRuleImgUrl;
	}

	public void setPaperRuleImgUrl(String paperRuleImgUrl) {
		this.paperRuleImgUrl = paperRuleImgUrl;
	}

	public String getPaperImgZipUrl() {
		return paperImgZipUrl;
	}

	public void setPaperImgZipUrl(String paperImgZipUrl) {
		this.paperImgZipUrl = paperImgZipUrl;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public int getClassType() {
		return classType;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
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

	/**
	 * A null field yields a new empty list on each call, so items added to that list are not kept;
	 * use setVideos to attach a list.
	 */
	public ArrayList<VideosBean> getVideos() {
		return videos == null ? new ArrayList<>() : videos;
	}

	public void setVideos(ArrayList<VideosBean> videos) {
		this.videos = videos;
	}

	/**
	 * Walks getVideos in order. For each video it adds the single screenshot string when it is
	 * non-null, then all draft screenshots when that list is non-null. A null or empty video list
	 * gives an empty result.
	 */
	public ArrayList<String> getImages() {
		ArrayList<String> images = new ArrayList<>();
		images.clear();
		String cover;
		for (VideosBean broadcastSite : getVideos()) {
			cover = broadcastSite.getScreenshots();
			if (cover != null) {
				images.add(cover);
			}
			if (broadcastSite.getDraftScreenshots() != null) {
				images.addAll(broadcastSite.getDraftScreenshots());
			}
		}
		return images;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(paperName);
		dest.writeString(paperSubjectName);
		dest.writeString(paperClipTypeName);
		dest.writeString(imAccount);
		dest.writeString(paperClipUrl);
		dest.writeParcelable(group, flags);
		dest.writeString(paperRuleImgUrl);
		dest.writeString(paperImgZipUrl);
		dest.writeString(className);
		dest.writeInt(classType);
		dest.writeInt(type);
		dest.writeString(classId);
		dest.writeString(subjectId);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeLong(begin);
		dest.writeLong(end);
		dest.writeTypedList(videos);
	}

	/**
	 * Leaves out type, group, imAccount, classType, classId and subjectId, so log output does not
	 * show them.
	 */
	@Override
	public String toString() {
		return "CourseInfo{" +
				"paperName='" + paperName + '\'' +
				", paperSubjectName='" + paperSubjectName + '\'' +
				", paperClipTypeName='" + paperClipTypeName + '\'' +
				", paperClipUrl='" + paperClipUrl + '\'' +
				", paperRuleImgUrl='" + paperRuleImgUrl + '\'' +
				", paperImgZipUrl='" + paperImgZipUrl + '\'' +
				", className='" + className + '\'' +
				", liked=" + liked +
				", begin=" + begin +
				", end=" + end +
				", videos=" + videos +
				'}';
	}
}
