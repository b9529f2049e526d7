package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reason why a question was answered wrong, from the server's list of error reasons. The reason
 * pickers keep the user's choice in selected. Id -1 stands for "all reasons" in the history filter
 * and for "no reason chosen" in the reason picker. It travels inside FilterResult as a Parcelable.
 */
public class Reason implements Parcelable {

    private int id;
    private String name;
    private boolean selected;

    public Reason() {
    }

    public Reason(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Reason(Parcel in) {
        id = in.readInt();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Reason> CREATOR = new Creator<Reason>() {
        @Override
        public Reason createFromParcel(Parcel in) {
            return new Reason(in);
        }

        @Override
        public Reason[] newArray(int size) {
            return new Reason[size];
        }
    };
}
