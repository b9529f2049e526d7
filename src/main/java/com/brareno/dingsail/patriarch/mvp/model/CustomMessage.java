/*
 * Carries a custom message whose fields fall into two groups, course fields and homework fields,
 * plus msgType, which starts at 1 and stuName. Each field constructor fills one group. getMap
 * reflects over every field annotated with SerializedName and turns it into a string map keyed by
 * the annotation name. The map constructor feeds such a map to set, which parses each string back
 * into the field's type. The class also travels as a Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order.
 */
package com.brareno.dingsail.patriarch.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CustomMessage implements Parcelable {

	@SerializedName("msgType")
	private int msgType = 1;

	/*
	    本次课程
	 */
	@SerializedName("name")
	private String name;
	@SerializedName("type")
	private String type;
	@SerializedName("createAt")
	private String createAt;
	@SerializedName("classTimes")
	private String classTimes;
	@SerializedName("subjectsId")
	private String subjectsId;
	@SerializedName("id")
	private String id;

	/*
	    作业
	 */
	@SerializedName("homeworkType")
	private int homeworkType;
	@SerializedName("endDate")
	private String endDate;
	@SerializedName("homeworkName")
	private String homeworkName;

	@SerializedName("stuName")
	private String stuName;

	/**
	 * Course fields stay null here, so getMap leaves them out.
	 */
	public CustomMessage(int msgType, int homeworkType, String endDate, String homeworkName, String stuName) {
		this.msgType = msgType;
		this.homeworkType = homeworkType;
		this.endDate = endDate;
		this.homeworkName = homeworkName;
		this.stuName = stuName;
	}

	/**
	 * homeworkType stays 0 and the homework strings stay null, so getMap still emits homeworkType
	 * as "0".
	 */
	public CustomMessage(int msgType, String name, String type, String createAt, String classTimes, String subjectsId, String id) {
		this.msgType = msgType;
		this.name = name;
		this.type = type;
		this.createAt = createAt;
		this.classTimes = classTimes;
		this.subjectsId = subjectsId;
		this.id = id;
	}

	/**
	 * Must read in writeToParcel's order: msgType, the six course strings, homeworkType, then
	 * endDate, homeworkName and stuName.
	 */
	protected CustomMessage(Parcel in) {
		msgType = in.readInt();
		name = in.readString();
		type = in.readString();
		createAt = in.readString();
		classTimes = in.readString();
		subjectsId = in.readString();
		id = in.readString();
		homeworkType = in.readInt();
		endDate = in.readString();
		homeworkName = in.readString();
		stuName = in.readString();
	}

	public static final Creator<CustomMessage> CREATOR = new Creator<CustomMessage>() {
		@Override
		public CustomMessage createFromParcel(Parcel in) {
			return new CustomMessage(in);
		}

		@Override
		public CustomMessage[] newArray(int size) {
			return new CustomMessage[size];
		}
	};

	/**
	 * The field initializer runs before set, so a map without a msgType key leaves msgType at 1.
	 * Other missing keys leave fields at null or 0. For example,
	 * {"msgType":"2","homeworkName":"Reading"} gives msgType 2, homeworkName "Reading" and nothing
	 * else set.
	 */
	public CustomMessage(Map<String, String> map) {
		set(map);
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

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getClassTimes() {
		return classTimes;
	}

	public void setClassTimes(String classTimes) {
		this.classTimes = classTimes;
	}

	public String getSubjectsId() {
		return subjectsId;
	}

	public void setSubjectsId(String subjectsId) {
		this.subjectsId = subjectsId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(int homeworkType) {
		this.homeworkType = homeworkType;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(msgType);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(createAt);
		dest.writeString(classTimes);
		dest.writeString(subjectsId);
		dest.writeString(id);
		dest.writeInt(homeworkType);
		dest.writeString(endDate);
		dest.writeString(homeworkName);
		dest.writeString(stuName);
	}

	/**
	 * Only annotated fields count, so the static CREATOR is skipped. Null strings are omitted, but
	 * int fields box to non-null values, so msgType and homeworkType always appear. For example,
	 * msgType 2 and homeworkType 1 give "msgType"→"2" and "homeworkType"→"1".
	 */
	public Map<String, String> getMap() {
		Map<String, String> map = new HashMap<>();
		Field[] declaredFields = getClass().getDeclaredFields();
		SerializedName serializedName;
		for (Field f : declaredFields) {
			serializedName = f.getAnnotation(SerializedName.class);
			if (serializedName != null) {
				String keyName = serializedName.value();

				try {
					Object value = f.get(this);
					if (value != null) {
						// Concatenation with an empty string turns ints into their decimal text.
						map.put(keyName, value + "");
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}

	private void set(Map<String, String> map) {
		Set<String> keys = map.keySet();
		Iterator<String> keys_iterator = keys.iterator();
		Field[] declaredFields = getClass().getDeclaredFields();
		Map<Field, String> field_map = new HashMap<>();
		String keyName;
		SerializedName serializedName;
		for (Field f : declaredFields) {
			serializedName = f.getAnnotation(SerializedName.class);
			if (serializedName != null) {
				keyName = serializedName.value();
				// The primary name is tried first. Alternate names are tried in order only when it
				// is absent, and the first non-null value wins. No field here declares alternates,
				// so only primary names match.
				String value = map.get(keyName);
				if (value == null) {
					String[] alternate = serializedName.alternate();
					for (String a_keyName : alternate) {
						value = map.get(a_keyName);
						if (value != null) {
							break;
						}
					}
				}
				if (value != null) {
					try {
						// The parser is chosen from the field's declared type, and fields of other
						// types are left unchanged. A value that does not parse, such as "abc" for
						// msgType, throws NumberFormatException. That exception is not caught here
						// and propagates out of the map constructor.
						if (f.getType().equals(int.class)) {
							f.set(this, Integer.parseInt(value));
						} else if (f.getType().equals(long.class)) {
							f.set(this, Long.parseLong(value));
						} else if (f.getType().equals(double.class)) {
							f.set(this, Double.parseDouble(value));
						} else if (f.getType().equals(float.class)) {
							f.set(this, Float.parseFloat(value));
						} else if (f.getType().equals(String.class)) {
							f.set(this, value);
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public String toString() {
		return "CustomMessage{" +
				"msgType=" + msgType +
				", name='" + name + '\'' +
				", type='" + type + '\'' +
				", createAt='" + createAt + '\'' +
				", classTimes='" + classTimes + '\'' +
				", subjectsId='" + subjectsId + '\'' +
				", id='" + id + '\'' +
				", homeworkType=" + homeworkType +
				", endDate='" + endDate + '\'' +
				", homeworkName='" + homeworkName + '\'' +
				", stuName='" + stuName + '\'' +
				'}';
	}
}
