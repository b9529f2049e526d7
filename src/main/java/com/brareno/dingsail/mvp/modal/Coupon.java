package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon of the user: its value, until when it can be used and how many days are left. On the
 * order screen the user ticks the coupons to use; checked holds that choice and is not sent by the
 * server. An order line (SignUp) carries the coupons used on it as Parcelables.
 */
public class Coupon implements Parcelable {

    private String id;
    private float price;
    private String expireAt;

    /**
     * Days until the coupon expires; read directly by the coupon list to count the ones that
     * expire within a week.
     */
    public int leftDays;

    private transient boolean checked;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        price = in.readFloat();
        expireAt = in.readString();
        leftDays = in.readInt();
        checked = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    /**
     * The amount the coupon takes off, in yuan.
     */
    public float getPrice() {
        return price;
    }

    public String getExpireAt() {
        return expireAt;
    }

    /**
     * Whether the user ticked this coupon for the order.
     */
    public boolean mIsCheck() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(price);
        dest.writeString(expireAt);
        dest.writeInt(leftDays);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
