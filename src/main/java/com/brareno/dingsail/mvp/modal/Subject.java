package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.brareno.dingsail.R;

/**
 * One entry of a pick list. The server sends two shapes: subjects as id and name (the user's
 * subjects, the question subjects, the class types' subjects), and the filter entries of the
 * question history (school years, terms) as key and value. getKey and getValue fall back to id and
 * name, so a subject can stand in either list: a subject {id 1, name "数学"} has key "1" and value
 * "数学".
 */
public class Subject implements Parcelable {

    private int id;
    private String name;
    private String key;
    private String value;

    public Subject(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Subject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        key = in.readString();
        value = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The key as sent, or the id as text when the entry came as id and name.
     */
    public String getKey() {
        return key != null ? key : String.valueOf(id);
    }

    /**
     * The value as sent, or the name when the entry came as id and name.
     */
    public String getValue() {
        return value != null ? value : name;
    }

    /**
     * The subject's icon, chosen by its shown name. A name without its own icon gets the Chinese
     * one.
     */
    public int getIconRes() {
        String subject = getValue();
        if (subject == null) {
            return R.drawable.icon_chat_chinese_p;
        }
        switch (subject) {
            case "数学":
                return R.drawable.icon_chat_math_p;
            case "英语":
                return R.drawable.icon_chat_english_p;
            case "物理":
                return R.drawable.icon_chat_physics_p;
            case "化学":
                return R.drawable.icon_chat_chemistry_p;
            case "生物":
                return R.drawable.icon_chat_biology_p;
            case "地理":
                return R.drawable.icon_chat_geography_p;
            case "历史":
                return R.drawable.icon_chat_history_p;
            case "政治":
                return R.drawable.icon_chat_politics_p;
            default:
                return R.drawable.icon_chat_chinese_p;
        }
    }

    @Override
    public String toString() {
        return "Subject{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
