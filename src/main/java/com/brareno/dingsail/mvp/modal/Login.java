package com.brareno.dingsail.mvp.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a login before a role is chosen: the session token and the roles (user types) the
 * phone has. A failed password login may carry a new captcha. A login by SMS code that has several
 * roles is built by LoginPresenter with the phone and code, so the role screen can finish it. It
 * travels to that screen as a Parcelable; the captcha is not parcelled.
 */
public class Login implements Parcelable {

    private String token;
    private int[] types;
    private String code;
    private String phone;

    @SerializedName("captchaCode")
    private VerificationCode verificationCode;

    public Login() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Login(Parcel in) {
        token = in.readString();
        types = in.createIntArray();
        code = in.readString();
        phone = in.readString();
    }

    public String getToken() {
        return token;
    }

    /**
     * The user types the phone has; null when the server sent none.
     */
    public int[] getTypes() {
        return types;
    }

    public void setTypes(int[] types) {
        this.types = types;
    }

    /**
     * The SMS code of a code login.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public VerificationCode getVerificationCode() {
        return verificationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeIntArray(types);
        dest.writeString(code);
        dest.writeString(phone);
    }

    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
